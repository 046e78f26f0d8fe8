/*
 * Application subclass that holds the app's shared objects: the database holder, table holders,
 * exam engine, task manager and the bound background service. onCreate stores the instance for
 * getApp and initialises the Frontia and Bmob SDKs. prepareStartWhenLogo installs the database
 * file if it is absent, opens it, adds missing tables and loads the remaining modules. It reports
 * progress to a Handler as what=10 status text, what=100 errors and what=200 completion. Most
 * getters create their object lazily on first use, and destroy releases these resources before
 * exiting the process.
 */
package cn.solrerio.tools.appFrame;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.solrerio.powerremember.AppVersionInfo;
import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember._global.GlobalStudyStation;
import cn.solrerio.powerremember._global.ka.KaDataOperator;
import cn.solrerio.powerremember.adcontrol.demo.Conf;
import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.powerremember.db.AllTableHolders;
import cn.solrerio.powerremember.db.AllTables;
import cn.solrerio.powerremember.dict.DictManager;
import cn.solrerio.powerremember.frontia.FrontiaHelper;
import cn.solrerio.powerremember.mod.task.TasksManager;
import cn.solrerio.powerremember.pullMsg.beans.OnlineParam_Umeng;
import cn.solrerio.powerremember.speech.SpeechManager;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_KillAd;
import cn.solrerio.powerremember.uis.sentencebases.localfetch.LocalSentenceBaseManager;
import cn.solrerio.powerremember.uis.task.done.exam.ExamListener;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.ExamEngine;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.database.DBService;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.resouces.typeface.TypefaceManager;
import cn.solrerio.tools.appFrame.util.FileTool;
import cn.solrerio.tools.appFrame.util.STool;
import cn.solrerio.tools.appFrame.util.ZipTools4Dir;
import cn.solrerio.tools.appFrame.util.android.SystemUtil;

import com.baidu.frontia.FrontiaApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class App extends Application {

	/**
	 * Assigned in onCreate, so getApp returns null until the Application has been created.
	 */
	private static App app = null;
	private DBHolder dbHolder = null;
	private AllTableHolders allTableHolders;
	private TasksManager tasksManager;

	public static final String APP_SPNAME_SETTINGS = "AppSettings";

	/**
	 * Created lazily by getExamEngine or replaced by initExam during startup; each new engine is
	 * wired to the shared ExamListener.
	 */
	private ExamEngine _engine = null;

	private void initExam() {
		_engine = new ExamEngine(this);
		_engine.setExamListener(ExamListener.getInstance());
	}

	public ExamEngine getExamEngine() {
		if (_engine == null) {
			initExam();
		}
		return _engine;
	}

	public static App getApp() {
		return app;
	}

	/**
	 * Reads column 0 of the first row as a count and turns it into a presence flag. A count above
	 * zero gives an empty non-null list, while zero, no rows or a null cursor give null. For
	 * example, COUNT(*) = 1 yields an empty list, which hasStrangeBase takes to mean the table
	 * exists.
	 */
	private CursorParser<Object> parser = new CursorParser<Object>() {
		public List<Object> parseCursor(Cursor cursor) {
			if (cursor == null || cursor.getCount() == 0)
				return null;
			cursor.moveToFirst();

			int cnt = cursor.getInt(0);

			if (cnt > 0) {
				return new ArrayList<Object>();
			}

			return null;
		}
	};

	/**
	 * Returns true when the database file already exists or was installed, and false when
	 * installation failed or dbType is unknown. The branch taken depends on AppDBConfig.dbType,
	 * which defaults to DBTYPE_ZIP.
	 */
	public boolean prepareDBFile(Handler handler) {
		boolean isReady = true;
		handleNewMsg(handler, getString(R.string.checkingDb));
		File dbFile = getDatabasePath(AppDBConfig.DBFILENAME);
		UserData uData = UserData.getInstance();
		// Called on every invocation, whether or not installation is needed.
		uData.logStartApp();
		boolean isExist = dbFile.exists();
		logi("isExist?:" + isExist);

		// Existence of the file is the only test, so an existing file is never replaced here.
		if (!isExist) {
			handleNewMsg(handler, getString(R.string.firstUseSetupDB));
			logi("not Exist,to copy  dbType:" + AppDBConfig.dbType);
			switch (AppDBConfig.dbType) {
			case AppDBConfig.DBTYPE_DOTDB:
				handleNewMsg(handler, getString(R.string.dbCopying));
				logi("copy db file");
				try {
					FileTool.copyFileFromAssets(this, "powerremember.jet", dbFile);
				} catch (IOException e) {
					handleErrMsg(handler, "无法初始化数据库");
					logi("excep:" + e.getMessage());
					isReady = false;
				}
				break;
			case AppDBConfig.DBTYPE_GATHERTHENZIP:
				handleNewMsg(handler, getString(R.string.dbCopying));
				int i = 1;
				// With splitFileCountOfDB = 8 this copies assets powerremember.db.zip_1 through
				// powerremember.db.zip_8 into the databases directory. getDatabasePath("text") is
				// used only to reach that directory.
				for (; i <= AppDBConfig.splitFileCountOfDB; i++) {
					try {
						logi("copy ing: " + AppDBConfig.DBFILENAME
								+ AppDBConfig.DBFILENAME_ZIPEXTNAME + "_" + i
								+ "  --  "
								+ getDatabasePath("text").getParentFile().getAbsolutePath());
						boolean isCopyOk = FileTool.copyFileFromAssets(this,
								
								AppDBConfig.DBFILENAME
										+ AppDBConfig.DBFILENAME_ZIPEXTNAME
										+ "_" + i,
								getDatabasePath("text").getParentFile().getAbsolutePath()
										+ "/", null);
						// A failed part returns false at once, without joining or deleting the
						// parts already copied.
						if (!isCopyOk) {
							isReady = false;
							return isReady;
						}
					} catch (IOException e) {
						isReady = false;
						return isReady;
					}
				}
				handleNewMsg(handler, getString(R.string.fileGathering));
				// Joins the numbered parts into powerremember.db.zip; this must happen before the
				// loop below deletes the parts.
				FileTool.reorganization(getDatabasePath(AppDBConfig.DBFILENAME)
						+ AppDBConfig.DBFILENAME_ZIPEXTNAME,
						AppDBConfig.splitFileCountOfDB);
				handleNewMsg(handler, getString(R.string.tempFileDeling));

				for (i = 1; i <= AppDBConfig.splitFileCountOfDB; i++) {
					logi("del="
							+ getDatabasePath(AppDBConfig.DBFILENAME)
							+ AppDBConfig.DBFILENAME_ZIPEXTNAME + "_" + i);
					new File(getDatabasePath(AppDBConfig.DBFILENAME)
							+ AppDBConfig.DBFILENAME_ZIPEXTNAME + "_" + i)
							.delete();
				}
				handleNewMsg(handler, getString(R.string.dbUnziping));
				// Extracts the joined archive into the databases directory and then removes the
				// archive.
				FileTool.Ectract(getDatabasePath(AppDBConfig.DBFILENAME)
						+ ".zip", getDatabasePath("text").getParentFile().getAbsolutePath()
						+ "/");
				handleNewMsg(handler, getString(R.string.tempFileDeling));
				new File(getDatabasePath(AppDBConfig.DBFILENAME)
						+ AppDBConfig.DBFILENAME_ZIPEXTNAME).delete();

				break;
				
			case AppDBConfig.DBTYPE_ZIP:
				handleNewMsg(handler, getString(R.string.dbCopying));
				try {

					String path = getDatabasePath(AppDBConfig.DBFILENAME)
							.getParent();
					String dest = path + "";

					// getParent returns the directory without a trailing separator, so one is
					// appended before unzipping into it.
					if (!dest.endsWith(File.separatorChar + "")) {
						dest += File.separatorChar;
					}

					ZipTools4Dir.unzipAssertFile(this,
							"powerremember.jet", dest);

				} catch (Exception e) {
					e.printStackTrace();
					isReady = false;
					break;
				}
				break;
			// An unrecognised dbType installs nothing and reports failure.
			default:
				isReady = false;
			}

		}
		return isReady;
	}

	/**
	 * Builds the holders on first use with a null handler, so no progress messages are sent.
	 * Exceptions are only printed, so this can still return null.
	 */
	public AllTableHolders getAllTableHolders() {

		if (allTableHolders == null) {
			try {
				prepareDbAndTbHolder(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return allTableHolders;
	}

	private volatile UserData userData = null;

	private boolean enableCompatibleMode = false;

	/**
	 * Creates the DBHolder if needed, then adds the word-list tables if they are missing and runs
	 * the exam-table SQL. Only after that does it build AllTableHolders from the holder. Failures
	 * in the two schema steps are reported to the handler but do not stop the table holders from
	 * being built.
	 */
	private void prepareDbAndTbHolder(Handler handler) throws Exception {

		if (dbHolder == null) {
			dbHolder = new DBHolder(this, AppDBConfig.DBFILENAME,
					AppDBConfig.DBVERSION, null);
		}

		try {
			update4StrangeWordbase(handler);
		} catch (Exception e) {
			logi("升级生词本 exception=" + e.getMessage());
			handleErrMsg(handler, "生词本升级功能失败");
		}
		
		try{
			
			handleNewMsg(handler, "正在检查测试模块");
			if(dbHolder==null){
				return;
			}
			DBService dbService = dbHolder.getDbService();
			if(dbService==null){
				return;
			}
			// Runs on every call, not only when the database was just installed.
			String sql = AllTables.getTbCreateSQL_examinfo();
			dbService.execSql(sql);
			
		}catch(Exception e){
			handleErrMsg(handler, "测试功能检查失败");
		}
		
		allTableHolders = AllTableHolders.initOnce_AllTableHolders(dbHolder);

		logi("prepareDB dbholder=" + dbHolder);
	}

	/**
	 * Returns true when the strangebaseinfo table already exists, otherwise creates the tables and
	 * returns makeStrangeBase's result.
	 */
	private boolean update4StrangeWordbase(Handler handler) {
		if (hasStrangeBase(handler)) {
			return true;
		} else {
			handleNewMsg(handler, "正在升级生词本...");
			return makeStrangeBase(handler);
		}
	}

	/**
	 * Creates strangebaseinfo, inserts the default base row and then creates strangewords with its
	 * indexes, in that order. It returns true even when there is no holder or service. Exceptions
	 * from execSql propagate to prepareDbAndTbHolder's catch.
	 */
	private boolean makeStrangeBase(Handler handler) {

		logi("makeStrangeBase in ");

		if (dbHolder != null) {
			DBService dbService = dbHolder.getDbService();
			if (dbService != null) {

				logi("10");
				String s1 = "CREATE TABLE [strangebaseinfo] ("
						+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "[name] TEXT," + "[intro] TEXT,"
						+ "[wordscount] INTEGER);";
				
				dbService.execSql(s1);

				logi("20");
				logi("sql=" + AllTables.getSQL_CreateSrangebaseInfo("零幺生词本", "自动创建"));
				dbService.execSql(AllTables.getSQL_CreateSrangebaseInfo("零幺生词本", "自动创建"));
				logi("300");
				String s4 = "CREATE TABLE [strangewords] ("
						+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "[strangebaseid] INTEGER NOT NULL DEFAULT (0),"
						+ "[word] TEXT NOT NULL," + "[pronounce] TEXT,"
						+ "[meaning] TEXT NOT NULL," + "[sentences] TEXT,"
						+ "[remembered] INTEGER," + "[difficulty] INTEGER,"
						+ "[memo] TEXT," + "[addtime] INTEGER,"
						+ "[laststudytime] INTEGER,"
						+ "[wrongtimes] INTEGER,"
						+ "[laststudytimetrue] INTEGER,"
						+ "[starnum] INTEGER,"
						+ "[righttimes] INTEGER);"
						+ 
						"CREATE INDEX [stangewords_index_strangebaseid] ON [strangewords] ([strangebaseid]);"
						+ "CREATE INDEX [stangewords_index_word] ON [strangewords] ([word]);"
						+ "CREATE INDEX [stangewords_index_diffiulty] ON [strangewords] ([difficulty]);"
						+ "CREATE INDEX [stangewords_index_remembered] ON [strangewords] ([remembered]);"
						+ "CREATE INDEX [strangewords_index_laststudytime] ON [strangewords] ([laststudytime]);"
						+ "CREATE INDEX [strangewords_index_laststudytime_true] ON [strangewords] ([laststudytimetrue]);"
						+ "CREATE INDEX [strangewords_index_righttimes] ON [strangewords] ([righttimes]);"
						+ "CREATE INDEX [strangewords_index_wrongtimes] ON [strangewords] ([wrongtimes]);"
						+ "CREATE INDEX [strangewords_index_addtime] ON [strangewords] ([addtime]);";

				// The table and all nine CREATE INDEX statements are passed to execSql as one
				// string.
				dbService.execSql(s4);
				logi("400");
				
				logi("makeStrangeBase out ");
			}
		}

		return true;
	}

	/**
	 * Returns false only when the sqlite_master count query yields zero. A missing holder or
	 * service counts as present, so no creation is attempted.
	 */
	private boolean hasStrangeBase(Handler handler) {

		if (dbHolder != null) {
			DBService dbService = dbHolder.getDbService();
			if (dbService != null) {
				String sql = "SELECT COUNT(*)  as CNT FROM sqlite_master where type='table'  and name='strangebaseinfo'";
				List<Object> bases = dbService.query(sql, null, parser);

				if (bases == null)
					return false;
			}
		}

		return true;

	}

	/**
	 * Falls back to the UserData singleton while the field is null.
	 */
	public UserData getUserData() {
		if (userData == null) {
			return UserData.getInstance();
		} else {
			return userData;
		}
	}

	public boolean isEnableCompatibleMode() {
		return enableCompatibleMode;
	}
	
	/**
	 * Runs the startup steps in a fixed order. Most steps have their own try block, so a failure
	 * sends an error message and startup continues. The database file must be installed before the
	 * holders are opened. The handler finally receives the what=200 completion message.
	 */
	public void prepareStartWhenLogo(Handler handler) {
		logi("start prepareStartWhenLogo");
				
		UmengWorker.onError(this);
		try{
			printVersionInfo();
		}catch(Exception e){
			
		}
		handleNewMsg(handler, "启动中");
		
		logi("read online parm");
		try{
			UmengWorker.updateOnlineConfig(this);
		}catch(Exception e){
			
		}
		try{
			// when the check fails, startup never continues past this loop
			if(!STool.isSiOk()){
				String s = "";
				while(true){
					s+=getString(R.string.sup);
					handleNewMsg(handler, s);
					try {
						Thread.sleep(1*1000);
					} catch (Exception e) {
					}
				}
			}
		}catch(Exception e){
			
		}
		

		// Set only once the check above has passed.
		enableCompatibleMode = true;

		try{
			
			handleNewMsg(handler, "加载数据库...");
			logi("load db");
			// An installation failure is reported, but opening the database is still attempted.
			if (!prepareDBFile(handler)) {
				handleNewMsg(handler, getString(R.string.cannotpreparedb));
				handleErrMsg(handler, getString(R.string.cannotpreparedb));
			}
			try {
				handleNewMsg(handler, "读取数据库...");
				prepareDbAndTbHolder(handler);
			} catch (Exception e) {
				e.printStackTrace();
				logi("prepareDbAndTb Exception");
				handleNewMsg(handler, "数据库读取异常代码：1023");
				handleErrMsg(handler, "数据库读取异常代码：1023");
			}
			
			
		}catch(Exception e){
			handleErrMsg(handler, "加载数据库异常1013");
		}
		
		//语音准备
		try{
			handleNewMsg(handler, "检查真人语音...");
		}catch(Exception e){
			handleErrMsg(handler, "加载真人语音异常1014");
		}
		
		try {
			logi("init Exam");
			// Replaces any engine that getExamEngine created earlier.
			initExam();
		} catch (Exception e) {

		}
		
		try{
			handleNewMsg(handler, "加载音标支持...");
			TypefaceManager.getInstance().initLoad();
		}catch(Exception e){
			handleErrMsg(handler, "加载音标支持异常1015");
		}

		try {
			getTasksManager().updateStudyTimeOnce();
		} catch (Exception e) {

		}
		
		
		try{
			handleNewMsg(handler, "正在检查数据版本");
			getTasksManager().updateLastStudyTimeTrueOnce(handler,10);
		}catch(Exception e){
			
		}

		try{
			startAppService();
		}catch(Exception e){
			handleErrMsg(handler, "加载后台服务异常1023");
		}
		try {
			GlobalStudyStation.getInstance();
			logi("initKadataopener");
		} catch (Exception e) {
			logi("initKaex:" + e.getMessage());
		}
		
		try{
			FrontiaHelper.getInstance().init(this);
		}catch(Exception e){
			logi("init Frontia ex:"+e.getMessage());
		}
		
		try{
			boolean isIncludeDict = Conf.getInstance().isIncludeDict();
			if(isIncludeDict){
				handleNewMsg(handler, "词典检查...初次启动时间稍长，请稍等");
				DictManager.getDictManager().checkDicts(handler);
				handleNewMsg(handler, "词典检查...complete");
			}
		}catch(Exception e){
			handleErrMsg(handler, "加载词典异常1025.\nmore:"+e.getMessage());
		}
		
		// The letter speech system is initialised only when external storage is writable.
		if (SystemUtil.isSdcardCanWrite()) {
			
			LetterSpeekSystem.getInstance().init();

		}
		
		
		InputStream myInput = null;
		try {
			// When the cet4 sentence base is missing, the bundled scet4.jet archive is extracted
			// into the databases directory. Any exception skips this step silently.
			if (!WordBase.checkSentencebase("cet4")) {
				handleNewMsg(handler, "初始化例句库...");
				
			
				myInput  = getAssets().open("scet4.jet");
				
				FileTool.Ectract(myInput,
						getDatabasePath("x").getParent() + File.separator);
			}
				
		
		} catch (Exception e) {
		}finally{
			// The asset stream is closed in finally, whether the extraction succeeded or not.
			if(myInput!=null){
				try {
					myInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		handleCompleteMsg(handler, "complete");
	}

	public TasksManager getTasksManager() {
		if (tasksManager == null) {
			tasksManager = TasksManager.getInstance();
		}

		return tasksManager;
	}

	/**
	 * Sends what=200 to signal that startup is finished. Unlike the other two senders it does not
	 * check handler for null, so callers must pass one.
	 */
	private void handleCompleteMsg(Handler handler, String msgStr) {
		Message msg = new Message();
		msg.what = 200;
		msg.obj = msgStr;

		handler.sendMessage(msg);
	}

	/**
	 * Sends what=100 with the error text; it does nothing when the handler is null.
	 */
	public void handleErrMsg(Handler handler, String msgStr) {
		if (handler == null) {
			return;
		}
		Message msg = new Message();
		msg.what = 100;
		msg.obj = msgStr;

		handler.sendMessage(msg);
	}

	/**
	 * Sends what=10 progress text through a pooled message from obtainMessage. A null handler or
	 * null text sends nothing.
	 */
	public void handleNewMsg(Handler handler, String msgStr) {

		if (handler == null) {
			return;
		}
		if (msgStr == null)
			return;
		Message msg = handler.obtainMessage();
		msg.what = 10;
		msg.obj = msgStr;

		handler.sendMessage(msg);
	}

	/**
	 * Logs the version code, channel and sub-version at error level so they appear in the log.
	 * Failures are only logged.
	 */
	private void printVersionInfo() {
		try {
			String subVersion = AppVersionInfo.getSubVersion();
			String channel = AppVersionInfo.getChannelName();

			PackageManager packageManager = this.getPackageManager();
			int versionCode = packageManager.getPackageInfo(
					this.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;

			Log.e("ver", "versionCode:" + versionCode + "  ,channel:"+channel+"  ,subVersion:"+subVersion);

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("ver", "ex:" + ex);
		}
	}

	/**
	 * Creates the holder on first use. If construction throws, it shows a toast and returns null,
	 * and the next call tries again.
	 */
	public DBHolder getDBHolder() {
		if (dbHolder == null) {
			logi("reget DBHolder");

			try {
				dbHolder = new DBHolder(this, AppDBConfig.DBFILENAME,
						AppDBConfig.DBVERSION, null);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "数据读取异常", Toast.LENGTH_LONG).show();
			}
		}
		return dbHolder;
	}

	/**
	 * Passing true drops the current reference so getDBHolder builds a new holder; unlike
	 * reLoadDbHolder, it does not call closeDB first.
	 */
	public DBHolder getDbHolder(boolean reinit) {
		if (reinit) {
			dbHolder = null;
		}
		return getDBHolder();
	}
	
	/**
	 * Replaces the shared holder with one for the given file, so later getDBHolder calls return
	 * this holder too.
	 */
	public DBHolder getDBHolder(String dbfileName) throws Exception {
		dbHolder = new DBHolder(this, dbfileName, AppDBConfig.DBVERSION, null);
		return dbHolder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			Debuger.modifyState();
		} catch (Exception e) {
		}
		logi("onCreate" + this);

		app = this;
		try{
			FrontiaApplication.initFrontiaApplication(this.getApplicationContext());
		}catch(Exception e){
			logi("frontia ex:"+e.getMessage());
		}
		
		
		try{
	        Bmob.initialize(this, "YOUR_BMOB_APP_ID");
		}catch(Exception e){
		}
	}

	private OnlineParam_Umeng umengOnlineParam;

	/**
	 * Created on first request and reused afterwards.
	 */
	public OnlineParam_Umeng getOnlineParam_Umeng() {
		if (umengOnlineParam == null) {
			umengOnlineParam = new OnlineParam_Umeng();
		}
		return umengOnlineParam;
	}

	private void logi(String str) {
		Log.i("app", str);
	}

	public static enum Notification {
		CALL,
	}

	

	/**
	 * Releases the debug tool, Ka data, database, dictionaries, service, speech and sentence
	 * bases, then ends the process with System.exit(0). Nothing after this call runs.
	 */
	public void destroy() {
		logi("call destroy");
		
		Debuger.releaseResouce();
		
		KaDataOperator.getInstance().release();
		UserData.getInstance().logLeftApp();
		if (dbHolder != null) {
			dbHolder.closeDB();
		}

		DictManager.getDictManager().destroy();

		stopAppService();

		SpeechManager.shutDown();
		
		LocalSentenceBaseManager.getInstance().destroy();
		
		System.exit(0);
	}

	private Function_KillAd wapsPointManager;

	public Function_KillAd getPointManager() {
		if (wapsPointManager == null) {
			wapsPointManager = new Function_KillAd(this);
		}

		return wapsPointManager;
	}

	private IAppService appService;

	/**
	 * Stores the service object when the bind completes; this cast requires AppService to return
	 * its DataBinder from onBind.
	 */
	private ServiceConnection sc = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			logi("service onServiceDisconnected");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			logi("service onServiceConnected");
			appService = ((AppService.DataBinder) service).getService();
		}
	};

	/**
	 * Binding is asynchronous and appService is set only when onServiceConnected runs later, so
	 * the call that starts the service can still return null.
	 */
	public IAppService getAppService() {
		if (appService == null) {
			startAppService();
		}
		return appService;
	}

	/**
	 * startService keeps the service running, and bindService with BIND_AUTO_CREATE delivers its
	 * binder to sc.
	 */
	private void startAppService() {
		logi("startAppService");
		Intent intent = new Intent(this, AppService.class);
		startService(intent);
		bindService(intent, sc, BIND_AUTO_CREATE);
	}

	/**
	 * unbindService throws when sc was never bound; that exception is ignored so stopService still
	 * runs.
	 */
	private void stopAppService() {
		try {
			unbindService(sc);
		} catch (Exception e) {
		}
		
		Intent intent = new Intent(this, AppService.class);
		stopService(intent);
	}

	public void restartPackage() {
		ActivityManager activityMgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		activityMgr.restartPackage(this.getPackageName());
	}

	/**
	 * Closes the current holder, ignoring close errors, then opens a new one and rebuilds
	 * AllTableHolders from it. Errors from opening the new holder propagate to the caller.
	 */
	public void reLoadDbHolder() throws Exception {
		try{
			if(dbHolder!=null){
				dbHolder.closeDB();
			}
		}catch(Exception e){
			
		}
		
		dbHolder = new DBHolder(this, AppDBConfig.DBFILENAME,
				AppDBConfig.DBVERSION, null);

		allTableHolders = AllTableHolders
				.initOnce_AllTableHolders(dbHolder);

	}
}
