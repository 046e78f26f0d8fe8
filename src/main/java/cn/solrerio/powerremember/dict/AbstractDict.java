/*
 * Defines what every dictionary source provides: descriptive fields set once in the constructor,
 * plus abstract install check, lookup and release operations. Callers run initCheck before query
 * and releaseSource when done, as DictManager does.
 */
package cn.solrerio.powerremember.dict;

import android.os.Handler;

public abstract class AbstractDict
{
	protected String dbFilePath;
	protected String type = "sqlite";/* sqlite, */
	protected String name;
	protected String memo;

	protected boolean inExtMemory = true;/* 是否安装在外存上，如sd卡 */

	protected int version;/* 本词典的版本号 */

	public AbstractDict(String dbFilePath, String type, String name, String memo)
	{
		super();
		this.dbFilePath = dbFilePath;
		// The constructor replaces the field's sqlite default with whatever type is passed, even
		// null.
		this.type = type;
		this.name = name;
		this.memo = memo;
	}

	public int getVersion() {
		return version;
	}

	public boolean isInExtMemory() {
		return inExtMemory;
	}

	public String getDbFilePath() {
		return dbFilePath;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getMemo() {
		return memo;
	}

	public abstract boolean canWork();/* 调用本方法并不能保证一定可以工作，请测试后再执行过多的代码。 */

	public abstract boolean initCheck(Handler handler) throws Exception;

	public abstract AWordFromCoreDict query(String word) throws Exception;

	public abstract void releaseSource();

}
