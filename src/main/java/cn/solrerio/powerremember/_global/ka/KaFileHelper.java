/*
 * Resolves the location of a database file named "slog.data" inside a directory taken from the
 * Conf file configuration. A lazily created singleton builds the File in its constructor. init()
 * and getFileOfDb() rebuild it only if it is still null.
 */
package cn.solrerio.powerremember._global.ka;

import cn.solrerio.powerremember.adcontrol.demo.Conf;

import java.io.File;

public class KaFileHelper
{
    /**
     * Static and shared by every caller. The private constructor sets it, so it is non-null once
     * getInstance has returned.
     */
    private static File file_db;

    public static KaFileHelper getInstance()
    {
	if ( helper == null )
	{
	    helper = new KaFileHelper();
	}
	return helper;
    }

    private static KaFileHelper helper;

    private KaFileHelper()
    {
	initFileObj();
    }

    private void initFileObj()
    {
	File dir = Conf.getInstance().getFileConfig().getFileOfMorenx();

	file_db = new File(dir, "slog.data");
    }

    private void initFileOfDb()
    {
	if ( file_db == null )
	{
	    file_db = new File(Conf.getInstance().getFileConfig()
		    .getFileOfMorenx(), "slog.data");

	}
    }

    public void init()
    {
	initFileOfDb();
    }

    public File getFileOfDb()
    {
	if ( file_db == null )
	{
	    initFileObj();
	}
	return file_db;
    }
}
