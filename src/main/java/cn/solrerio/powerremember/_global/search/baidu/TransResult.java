/*
 * One pair from trans_result: src is the text that was sent and dst is its translation, both
 * read-only.
 */
package cn.solrerio.powerremember._global.search.baidu;

/**
 * One translated piece of a translation answer: the source text and its translation.
 */
public class TransResult {
	private String src;
	private String dst;

	public String getSrc() {
		return src;
	}

	public String getDst() {
		return dst;
	}
}
