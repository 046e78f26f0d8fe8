/*
 * Holds one dictionary entry (word, pronunciation, meaning and example sentences) as strings,
 * filled either through the setters or by parseFromCoreDict from a database row.
 */
package cn.solrerio.powerremember.dict;

import android.database.Cursor;

public class AWordFromCoreDict
{
	private String word;/* 单词 */
	private String pron;/* 音标 */
	private String meaning;/* 释义 */
	private String sentences;/* 例句 */

	public String getWord() {
		return word;
	}

	public String getPron() {
		return pron;
	}

	public String getMeaning() {
		return meaning;
	}

	public String getSentences() {
		return sentences;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public void setPron(String pron) {
		this.pron = pron;
	}

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

	public void setSentences(String sentences) {
		this.sentences = sentences;
	}

	/**
	 * Returns null for a null cursor. Otherwise it reads the word, meaning, pronounce and
	 * sentences columns from the row the cursor already points at, so the caller must move the
	 * cursor there first, as the query parser does with moveToFirst; pron comes from the pronounce
	 * column.
	 */
	public static AWordFromCoreDict parseFromCoreDict(Cursor c)
	{
		if (c == null)
		{
			return null;
		}

		AWordFromCoreDict result = new AWordFromCoreDict();
		result.word = c.getString(c.getColumnIndex("word"));
		result.meaning = c.getString(c.getColumnIndex("meaning"));
		result.pron = c.getString(c.getColumnIndex("pronounce"));
		result.sentences = c.getString(c.getColumnIndex("sentences"));

		return result;
	}

	@Override
	public String toString()
	{
		return "AWordFromCoreDict [word=" + word + ", pron=" + pron + ", meaning=" + meaning + ", sentences=" + sentences + "]";
	}

}
