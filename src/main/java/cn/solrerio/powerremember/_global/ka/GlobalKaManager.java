/*
 * Builds share text for a ka and saves each successful ka. getKaWords reads the stored KaStatInfo
 * and writes a first-time or streak message from it and from GlobalStudyStation's counters.
 * logKaSuccess then inserts or updates that stat, writes a KaRecord through KaDataOperator, sends
 * the stats as an event and uploads both through KaServer. The two paths share the fields stat and
 * daysBetweenLastTime, so saving uses the day gap from the last message build.
 */
package cn.solrerio.powerremember._global.ka;

import cn.solrerio.powerremember._global.GlobalStudyStation;
import cn.solrerio.powerremember.share.CommonShareContent;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.powerremember.umeng.UserStatistics;
import cn.solrerio.tools.appFrame.util.DatetimeTool;
import cn.solrerio.tools.appFrame.util.MathTool;
import cn.solrerio.tools.appFrame.util.StrTool;

import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import java.util.HashMap;

public class GlobalKaManager {

	private static GlobalKaManager instance;

	private KaStatInfo kaInfo;

	private KaStatInfo stat;

	/**
	 * Stays -1 until getKaWords_byStat sets it; with -1, updateStat_modify adds no day and keeps
	 * the stored streak.
	 */
	private int daysBetweenLastTime = -1;

	private GlobalKaManager() {
		if (kaInfo == null) {
			kaInfo = KaStatInfo.freashData();
		}
	}

	public static GlobalKaManager getInstance() {

		if (instance == null) {
			instance = new GlobalKaManager();
		}

		return instance;
	}

	public CommonShareContent getCommonKaContent() {
		String title = "有爱的背单词神器！"+getDayStr();

		CommonShareContent csc = new CommonShareContent();
		csc.setTitle(title);
		csc.setContent(getShareContentStr());
		csc.setLinkUrl("http://word.app.example");
		csc.setImageUri("http://p18.qhimg.com/t016403f940eb2c1db7.png");
		return csc;
	}

	private String getShareContentStr() {
		String head = "安卓版给力背单词,";
		String beauty = getBeautyWords();
		String kaWords = getKaWords();

		return head + beauty + kaWords;
	}

	private String getKaWords() {
		stat = KaStatInfo.getKaStatInfo();
		logi("getkaW: stat:" + stat);

		// The loaded stat is also kept in the field; a null stat picks the first-ka text.
		return stat == null ? getKaWords_firstKa() : getKaWords_byStat( stat );
	}

	private String getKaWords_byStat(KaStatInfo stat) {
		StringBuffer sb = new StringBuffer();

		int cnt = GlobalStudyStation.getInstance().getLearnedWordsCnt();
		int cnts = GlobalStudyStation.getInstance().getLearnedWordsTimesCnt();
		
		// Counts appear only after 10 learn calls. Distinct words are shown if there are at least
		// 10, otherwise the call count: 15 calls over 6 words gives "学习15词次.".
		if(cnts >= 10){
			if (cnt >= 10) {
				sb.append("学习").append(cnt).append("单词.");
			} else {
				sb.append("学习").append(cnts).append("词次.");
			}	
		}
		

		// kaTimesCnt
		sb.append("第").append(stat.getKaTimesCnt()+1).append("次打卡,");

		// recentcontiKaDayCnt;
		daysBetweenLastTime = DatetimeTool.daysBetween(stat.getLastKaTime(), System.currentTimeMillis());
		logi("daysBetween:" + daysBetweenLastTime);

		int conti = getContiKaDays(stat);
		if (conti > 1) {
			sb.append("连续打卡第" + conti + "天,");
		}
		// The record appears only when it beats both the current streak and 3: a max of 5 with a
		// streak of 2 is shown, a max of 3 is not.
		if (stat.getMaxContKaDays() > Math.max(conti, 3) ) {
			sb.append("最高纪录连续打卡" + stat.getMaxContKaDays() + "天.");
		}

		sb.append("每天进步一点,贵在坚持！ 请朋友们监督啦！点我查看");

		return sb.toString();
	}

	private String getKaWords_firstKa() {
		StringBuffer sb = new StringBuffer();

		int cnt = GlobalStudyStation.getInstance().getLearnedWordsCnt();
		int cnts = GlobalStudyStation.getInstance().getLearnedWordsTimesCnt();
		// Same counting rule as getKaWords_byStat, without the trailing periods.
		if(cnts>=10){
			if (cnt >= 10) {
				sb.append("学习").append(cnt).append("单词");
			} else {
				sb.append("学习").append(cnts).append("词次");

			}			
		}

		sb.append(",第1次打卡，贵在坚持，求伙伴们监督啦！点我详情");

		return sb.toString();
	}

	private String getBeautyWords() {
		return Beauties.getRandom();
	}

	static class Beauties {

		static String[] beauts = { "超有爱的记单词工具！", "超级专业的记单词工具！", "超级智能的记单词工具！", "超级人性化的记单词工具！",
				"超级个性化体验记单词工具！" };

		static String getRandom() {
			Object result = MathTool.getRandomOfArray(beauts);

			// Falls back to the fourth slogan when the helper returns null or a non-string.
			if (result != null && result instanceof String) {

			} else {
				result = beauts[3];
			}

			return (String) result;
		}

	}

	private String getDayStr() {
		return DatetimeTool.change2Date_MMDD_hhss(System.currentTimeMillis());
	}

	/**
	 * 打卡成功后调用
	 */
	public void logKaSuccess() {

		// Any exception is swallowed, so a failed save also skips the event and the upload.
		try {
			// Set first because updateStat_firstTime, updateStat_modify and getThisKaRecord all
			// read it.
			kaTime_Current = System.currentTimeMillis();
			stat = KaStatInfo.getKaStatInfo();
			KaResult kaResult = doLogKaAfterSuccess(stat);

			logi("save 2 umeng ");
			UmengWorker.onEvent("kastat", getHashMapOfStat(kaResult.kaStateInfo));

			KaServer.getInstance().uploadKa(kaResult.kaRecord,
					kaResult.kaStateInfo);
		} catch (Exception e) {
			logi("ex:" + e.getMessage());
		}
	}

	private long kaTime_Current;

	private HashMap<String, String> getHashMapOfStat(KaStatInfo state) {
		// Starts from the map UserStatistics returns and adds the stat fields; devicename is added
		// only for a non-empty user name.
		HashMap<String, String> result = UserStatistics.getInstance()
				.getUserStatisticMap();
		result.put("id", "" + state.getId());
		result.put("kaTimesCnt", "" + state.getKaTimesCnt());
		result.put("kaDaysCnt", "" + state.getKaDaysCnt());
		result.put("maxContKaDays", "" + state.getMaxContKaDays());
		result.put("recentContKaDays", "" + state.getRecentContKaDays());
		String uname = UserManager.getInstance().getUserName();
		if (!StrTool.isEmpty(uname)) {
			result.put("devicename", uname);
		}
		return result;
	}

	class KaResult {
		KaRecord kaRecord;
		KaStatInfo kaStateInfo;
	}

	private KaResult doLogKaAfterSuccess(KaStatInfo stat) {
		KaResult result = new KaResult();
		
		// With no stored stat a new row is inserted, otherwise the existing one is updated; a
		// record is written in both cases.
		if(stat == null){
			result.kaStateInfo = updateStat_firstTime();
		}else{
			result.kaStateInfo = updateStat_modify(stat);
		}
		
		KaRecord record = getThisKaRecord();
		KaDataOperator.getInstance().writeAKaRecord(record);
		
		result.kaRecord = record;
		
		return result;
	}
	
	
	/**
	 * The streak with this check-in, daysBetweenLastTime after the last one. Example: with a
	 * stored streak of 4, a last check-in 1 day ago gives 5, the same day keeps 4, and a gap of 2
	 * or more starts again at 1.
	 */
	private int getContiKaDays(KaStatInfo stat) {
		return daysBetweenLastTime > 1 ? 1
				: stat.getRecentContKaDays() + (daysBetweenLastTime == 1 ? 1 : 0);
	}

	private KaStatInfo updateStat_modify(KaStatInfo stat){
		logi("old stat:"+stat);
		// Builds a fresh stat instead of editing the old one, carrying over the first ka time and
		// fixing the id at 1.
		KaStatInfo kaStatInfo = new KaStatInfo();
		kaStatInfo.setFirstKaTime(stat.getFirstKaTime());
		kaStatInfo.setId(1);
		
		logi( "daysBetween:"+daysBetweenLastTime );
		// A day is added only for a positive gap, so several ka on one day count once: 7 days with
		// a gap of 0 stays 7.
		int daysCnt = stat.getKaDaysCnt() + ( daysBetweenLastTime > 0 ? 1 : 0 );
		kaStatInfo.setKaDaysCnt(daysCnt);
		kaStatInfo.setKaTimesCnt(stat.getKaTimesCnt() + 1);
		kaStatInfo.setLastKaDualTime(kaTime_Current
				- GlobalStudyStation.getInstance().getStartAppTime());
		kaStatInfo.setLastKaTime(kaTime_Current);
		logi( "old recentconti:"+stat.getRecentContKaDays() );
		
		// The max streak becomes max(old max, new streak).
		int recentConti = getContiKaDays(stat);
		
		logi( "new recnticonti:"+recentConti );
		
		kaStatInfo.setMaxContKaDays( Math.max(stat.getMaxContKaDays(),
				recentConti) );
		kaStatInfo.setMemo("");
		kaStatInfo.setRecentContKaDays(recentConti);
		
		logi("newKastat:"+kaStatInfo);
		
		KaDataOperator.getInstance().updateKaStatInfo(kaStatInfo);
		
		return kaStatInfo;
	}
	
	private void logi(String message){
		
	}

	private KaStatInfo updateStat_firstTime() {
		KaStatInfo kaStatInfo = new KaStatInfo();
		kaStatInfo.setFirstKaTime(kaTime_Current);
		kaStatInfo.setId(-1);
		kaStatInfo.setKaDaysCnt(1);
		// All counters start at 1 because this call is itself the first ka.
		kaStatInfo.setKaTimesCnt(1);
		kaStatInfo.setLastKaDualTime(kaTime_Current
				- GlobalStudyStation.getInstance().getStartAppTime());
		kaStatInfo.setLastKaTime(kaTime_Current);
		kaStatInfo.setMaxContKaDays(1);
		kaStatInfo.setMemo("");
		kaStatInfo.setRecentContKaDays(1);

		KaDataOperator.getInstance().insertKaStatInfo(kaStatInfo);

		// Caches the new stat so the field matches what was saved.
		stat = kaStatInfo;

		return kaStatInfo;
	}

	private KaRecord getThisKaRecord() {
		KaRecord result = new KaRecord();

		// Word counts and start time are read from GlobalStudyStation at the moment of saving.
		result.setId(-1);
		result.setDualTime(kaTime_Current
				- GlobalStudyStation.getInstance().getStartAppTime());
		result.setKaState(1);
		result.setMediaCode(0);
		result.setStartTime(GlobalStudyStation.getInstance().getStartAppTime());
		result.setWordsCnt(GlobalStudyStation.getInstance().getLearnedWordsCnt());
		result.setWordsTimesCnt(GlobalStudyStation.getInstance().getLearnedWordsTimesCnt());

		return result;
	}

}
