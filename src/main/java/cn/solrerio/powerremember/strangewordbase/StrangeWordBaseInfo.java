/*
 * Serializable summary of one vocabulary book: database id, name, intro and word count.
 */
package cn.solrerio.powerremember.strangewordbase;

import java.io.Serializable;

public class StrangeWordBaseInfo implements Serializable
{
	public int _id;
	
	public String name;

	public String intro;
	
	/**
	 * 该生词本下的单词总数
	 */
	public int count;
	
}
