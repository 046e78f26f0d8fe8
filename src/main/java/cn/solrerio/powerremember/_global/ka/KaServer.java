/*
 * Uploads one check-in record and a statistics snapshot to Baidu Frontia cloud storage under the
 * current user name. uploadKa checks that a user name exists and then calls doUpload. doUpload
 * converts both objects into FrontiaData tagged "kr" and "ks" and inserts each one asynchronously.
 * Outcomes only reach logi, whose body is empty, so nothing is reported back to the caller.
 */
package cn.solrerio.powerremember._global.ka;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaData;
import com.baidu.frontia.api.FrontiaStorage;
import com.baidu.frontia.api.FrontiaStorageListener;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

public class KaServer
{
    private static KaServer instance;

    private KaServer()
    {
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static KaServer getInstance()
    {
	if ( instance == null )
	{
	    instance = new KaServer();
	}
	return instance;
    }

    /**
     * Nothing is uploaded when no user name is set. Any exception thrown while building or sending
     * the data is caught here, so it does not reach the caller.
     */
    public void uploadKa(KaRecord kaRecord, KaStatInfo statInfo)
    {
	try
	{
	    if ( UserManager.getInstance().getUserName() != null )
		doUpload(UserManager.getInstance().getUserName(), kaRecord,
			statInfo);
	}
	catch (Exception e)
	{
	    logi("ex:" + e.getMessage());
	}
    }

    /**
     * Both inserts are issued back to back. Each insert has its own listener, so a failure of one
     * does not prevent the other. Results arrive later through the callbacks, not as a return
     * value.
     */
    private void doUpload(String userName, KaRecord kaRecord,
	    KaStatInfo statInfo)
    {
	FrontiaData dataOfKr = getFrotiaData(userName, kaRecord);// kr
	FrontiaData dataOfKs = getFrotiaData(userName, statInfo);// ks

	FrontiaData[] datas =
	{ dataOfKr, dataOfKs };
	// 存储管理器
	FrontiaStorage mCloudStorage = Frontia.getStorage();

	for (int i = 0; i < datas.length; i++)
	{
	    logi("insert " + i + ":" + datas[i]);
	    // 向云存储插入一条记录
	    mCloudStorage.insertData(datas[i], new FrontiaStorageListener.DataInsertListener()
	    {

		@Override
		public void onSuccess()
		{
		    logi("success!@#!");

		}

		@Override
		public void onFailure(int errCode, String errMsg)
		{
		    logi("errCode:" + errCode + " ," + " errMsg:" + errMsg);
		}
	    });
	}
    }

    /**
     * The "kr" value in dataTypeStr separates check-in records from statistics ("ks") stored in
     * the same cloud storage. The remaining keys match the klog column names.
     */
    private FrontiaData getFrotiaData(String userName, KaRecord kaRecord)
    {
	FrontiaData result = new FrontiaData();

	result.put("userName", userName);
	result.put("dataTypeStr", "kr");
	result.put("id", kaRecord.getId());
	result.put("startTime", kaRecord.getStartTime());
	result.put("dualTime", kaRecord.getDualTime());
	result.put("wordsTimesCnt", kaRecord.getWordsTimesCnt());
	result.put("wordsCnt", kaRecord.getWordsCnt());
	result.put("mediaCode", kaRecord.getMediaCode());
	result.put("kaState", kaRecord.getKaState());
	result.put("memo", kaRecord.getMemo());

	return result;
    }

    /**
     * The keys mirror the kastate columns. "ks" marks this entry as the statistics snapshot.
     */
    private FrontiaData getFrotiaData(String userName, KaStatInfo statInfo)
    {
	FrontiaData result = new FrontiaData();

	result.put("userName", userName);
	result.put("dataTypeStr", "ks");
	result.put("id", statInfo.getId());
	result.put("lastKaTime", statInfo.getLastKaTime());
	result.put("lastKaDualTime", statInfo.getLastKaDualTime());

	result.put("firstKaTime", statInfo.getFirstKaTime());
	result.put("kaTimesCnt", statInfo.getKaTimesCnt());
	result.put("kaDaysCnt", statInfo.getKaDaysCnt());
	result.put("maxContKaDays", statInfo.getMaxContKaDays());
	result.put("recentContKaDays", statInfo.getRecentContKaDays());

	result.put("memo", statInfo.getMemo());

	return result;
    }

    /**
     * The body is empty, so every log message in this class is discarded.
     */
    private void logi(String msg)
    {
    }
}
