/*
 * Extends the full word record with the vocabulary-book id it belongs to, a memo and an add time,
 * and packs example sentences into one string for storage.
 */
package cn.solrerio.powerremember.strangewordbase;

import cn.solrerio.powerremember.beans.ASentence;
import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.beans.AWord_Full;

import java.util.ArrayList;

public class AStrangeWord extends AWord_Full
{
	/**
	 * 属于哪个生词本
	 */
	private int strangeBaseId;
	
	private String memo;
	
	private long addTime;
	
	public AStrangeWord()
	{
	
	}
	
	public AStrangeWord(AWord word)
	{
		copy(word);
	}

	public int getStrangeBaseId()
	{
		return strangeBaseId;
	}

	public void setStrangeBaseId(int strangeBaseId)
	{
		this.strangeBaseId = strangeBaseId;
	}
	
	/**
	 * Memo reads and writes go to this class's own field.
	 */
	@Override
	public String getMemo()
	{
		return memo;
	}

	@Override
	public void setMemo(String memo)
	{
		this.memo = memo;
	}

	public long getAddTime()
	{
		return addTime;
	}

	public void setAddTime(long addTime)
	{
		this.addTime = addTime;
	}
	
	/**
	 * en|ch||en|ch
	 */
	public static String makeSentencesStr(ArrayList<ASentence> sentences)
	{
		// A null list gives an empty string, and so does an empty list; otherwise each sentence
		// becomes en|ch and neighbours are joined by ||, so [(Hi, 你好), (Bye, 再见)] gives
		// Hi|你好||Bye|再见.
		if (sentences != null)
		{
			StringBuilder sen = new StringBuilder();
			// Stays false for the first sentence, so no separator leads the string.
			boolean insertJX = false;
			for (ASentence asen : sentences)
			{
				if (insertJX)
				{
					sen.append("||");
				}
				
				// A null sentence_en or sentence_ch is written as the text null by string
				// concatenation.
				sen.append(asen.sentence_en + "|" + asen.sentence_ch);
				insertJX = true;
			}
			return sen.toString();
		}
		else
		{
			return "";
		}
	}
}
