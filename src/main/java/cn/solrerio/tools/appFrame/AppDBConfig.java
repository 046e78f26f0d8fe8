/*
 * Constants that choose how App.prepareDBFile installs the bundled database: which dbType branch
 * runs, the target file name and version, and how many numbered zip parts are rejoined.
 */
package cn.solrerio.tools.appFrame;

public class AppDBConfig {
	public static final int DBTYPE_DOTDB = 10;
	public static final int DBTYPE_ZIP = 20;
	public static final int DBTYPE_GATHERTHENZIP = 30;

	public static final String DBFILENAME = "powerremember.db";
	public static final String DBFILENAME_adwo = "adwo_cache.db";
	public static final String DBFILENAME_dom = "domob_ads.db";

	public static final boolean isNeedDB = true;

	public static int dbType = DBTYPE_ZIP;

	public static int DBVERSION = 1;

	public static String DBFILENAME_ZIPEXTNAME = ".zip";

	public static int splitFileCountOfDB = 8;
}
