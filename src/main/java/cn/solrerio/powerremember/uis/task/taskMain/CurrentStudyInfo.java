/*
 * Singleton that gathers facts about the current study session: the base name, the range and study
 * types, the set of learned words, the time study was entered and a right rate. Callers fill it
 * through the setters and addLearnedWord. log2Server then copies the current values, together with
 * the machine id, into a UserStudyInfo and hands it to UserStudyLoger. log2Server resets nothing,
 * so values carry over into the next report unless callers overwrite them.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

import cn.solrerio.powerremember.uis.userstudyinfo.UserStudyLoger;

import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.entity.UserStudyInfo;

import java.util.HashSet;

/**
 *记录用户当前正在学习的信息，为了得到用户足够的信息，需要积累到这个东西里
 *单词的学习情况（某个单词是否学习了，这个要靠外面了）不在这里记录了
 *
 */
public class CurrentStudyInfo {

	private static CurrentStudyInfo instance;
	
	private CurrentStudyInfo(){};
	public static CurrentStudyInfo getInstance()
	{
		if( instance == null )
		{
			instance = new CurrentStudyInfo();
		}
		return instance;
	}
	
	private String rangeType;	//分组标准类别
	private String studyType;	//随机还是顺序
	
	private String baseName;
	
	/**
	 * A set, so a word added twice is counted once in the reported word number.
	 */
	private HashSet<String> wordSet = new HashSet<>();
	
	private long lastGotoStudyTime;		//最后一次进入学习的时间
	
	/**
	 * Stays -1 until a caller sets it, and that -1 is what gets reported.
	 */
	private int rightRateOfW = -1;					//词正确率
	
	public String getRangeType() {
		return rangeType;
	}
	public void setRangeType(String rangeType) {
		this.rangeType = rangeType;
	}
	public String getStudyType() {
		return studyType;
	}
	public void setStudyType(String studyType) {
		this.studyType = studyType;
	}
	public String getBaseName() {
		return baseName;
	}
	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}
	
	public HashSet<String> getWordSet() {
		// setWordSet may store null, so the set is recreated here and in addLearnedWord rather
		// than assumed present.
		if( wordSet == null )
		{
			wordSet = new HashSet<>();
		}
		return wordSet;
	}
	public void setWordSet(HashSet<String> wordSet) {
		this.wordSet = wordSet;
	}
	
	public void addLearnedWord( String word )
	{
		if( wordSet == null )
		{
			wordSet = new HashSet<>();;
		}
		wordSet.add( word );
	}
	
	public long getLastGotoStudyTime() {
		return lastGotoStudyTime;
	}
	public void setLastGotoStudyTime(long lastGotoStudyTime) {
		this.lastGotoStudyTime = lastGotoStudyTime;
	}
	
	public int getRightRateOfW() {
		return rightRateOfW;
	}
	public void setRightRateOfW(int rightRateOfW) {
		this.rightRateOfW = rightRateOfW;
	}
	
	/**
	 * 汇报这次学习信息
	 */
	public void log2Server()
	{
		UserStudyInfo usi = new UserStudyInfo();
		usi.setMid( LocalDataFetcher.getInstance().getMachineId() );
		
		// Reads go through getInstance(), which is the same object when log2Server is called on
		// the singleton.
		usi.setBasename( getInstance().getBaseName() );
		usi.setRangetype( getInstance().getRangeType() );
		usi.setStudytype( getInstance().getStudyType() );
		
		usi.setWordnum( getInstance().getWordSet().size() );
		
		// Elapsed milliseconds, assuming lastGotoStudyTime came from System.currentTimeMillis;
		// entering at 1000 and logging at 61000 gives 60000. If the time was never set it is 0,
		// and the whole current epoch time is reported.
		usi.setCosttime( System.currentTimeMillis() - getInstance().getLastGotoStudyTime());
		
		usi.setRightrate( getInstance().getRightRateOfW() );
		
		UserStudyLoger.getInstance().logStudyInfo2Server( usi );
	}
	
	
	
}
