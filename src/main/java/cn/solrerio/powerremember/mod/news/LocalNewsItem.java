/*
 * News item with a read flag. It can compare content while ignoring that flag. It saves itself
 * into two SharedPreferences files, both keyed by the item number.
 */
package cn.solrerio.powerremember.mod.news;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalNewsItem extends NewsItem {

	protected boolean readed = false;

	public boolean isReaded() {
		return readed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}

	/**
	 * except readed field
	 */
	public boolean isContentEqual(LocalNewsItem item2) {

		// Compares the number and the string fields, treating nulls as equal to each other. The
		// jsonExtral field is not part of this check.
		return this.no == item2.no && equalString(title, item2.title) && equalString(subTitle, item2.subTitle)
				&& equalString(msgHtml, item2.msgHtml) && equalString(fullPageUrl, item2.fullPageUrl)
				&& equalString(getImgUrl(), item2.getImgUrl()) && equalString(getDateStr(), item2.getDateStr());
	}

	/**
	 * Two nulls count as equal; a null never equals a non-null string.
	 */
	private boolean equalString(String str1, String str2) {
		if (str1 == null) {
			return str2 == null;
		} else {
			return str1.equals(str2);
		}
	}

	public void save2Local(Context context) {
		// The '#'-joined text from NewsItem leaves out the read flag, which is stored separately
		// below.
		String str = super.toString();
		SharedPreferences sp;
		{
			sp = context.getSharedPreferences(NewsManager.SPName_NEWS, Context.MODE_PRIVATE);
			// The key is the number as decimal text, so saving an item with the same number
			// overwrites the earlier entry.
			sp.edit().putString(no + "", str).commit();
		}
		{
			sp = context.getSharedPreferences(NewsManager.SPName_News_STATE, Context.MODE_PRIVATE);
			sp.edit().putBoolean(no + "", readed).commit();
		}

	}

	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * true if the title is the hide tag
	 * 
	 * @return
	 */
	public boolean isHideItem() {
		// Matches regardless of case; NewsManager skips such items when it loads them from local
		// storage.
		return "hide".equalsIgnoreCase(title);
	}

}
