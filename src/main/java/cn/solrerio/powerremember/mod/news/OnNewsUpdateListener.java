/*
 * Callback that receives each news item NewsManager parses from Umeng data.
 */
package cn.solrerio.powerremember.mod.news;

public interface OnNewsUpdateListener {
	void onNewsUpdate(LocalNewsItem newestItem);
}
