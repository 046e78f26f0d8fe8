/*
 * Describes one word-building element (a root, prefix or suffix chosen by type) with its text and
 * description. It also collects the WordSence objects that contain the element. The list of senses
 * stays null until the first addWordSence call or until setWordSences is called.
 */
package cn.solrerio.remembermethod.beans.sence.formationelement;

import cn.solrerio.remembermethod.beans.AbstractRemItem;
import cn.solrerio.remembermethod.beans.sence.WordSence;

import java.util.ArrayList;

public class WordFormationElement extends AbstractRemItem{

    private int id;
    /**
     * 词根  or 前缀 or 后缀
     */
    private WordFormationType type;
    /**
     * 内容
     */
    private String elementStr;
    /**
     * 描述
     */
    private String elementDescription;
    /**
     * 包含此词缀的单词
     */
    private ArrayList<WordSence> wordSences;

    public WordFormationElement(int id,WordFormationType type, String elementStr,String elementDescription) {
	super();
	this.id=id;
	this.type = type;
	this.elementStr = elementStr;
	this.elementDescription=elementDescription;
    }


    /**
     * Creates the list lazily, so getWordSences returns null until a sense is added; the same
     * sense can be added more than once.
     */
    public void addWordSence(WordSence ws) {
	if (wordSences == null)
	    wordSences = new ArrayList<WordSence>();

	wordSences.add(ws);
    }


    public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }


    public WordFormationType getType() {
	return type;
    }

    public void setType(WordFormationType type) {
	this.type = type;
    }

    public String getElementStr() {
	return elementStr;
    }

    public void setElementStr(String elementStr) {
	this.elementStr = elementStr;
    }


    public String getElementDescription() {
        return elementDescription;
    }


    public void setElementDescription(String elementDescription) {
        this.elementDescription = elementDescription;
    }


    public ArrayList<WordSence> getWordSences() {
	return wordSences;
    }

    public void setWordSences(ArrayList<WordSence> wordSences) {
	this.wordSences = wordSences;
    }


    /**
     * Leaves out wordSences so the output stays short and does not recurse into WordSence, whose
     * toString prints this element.
     */
    @Override
    public String toString() {
	return "WordFormationElement [id=" + id + ", type=" + type + ", elementStr=" + elementStr + ", elementDescription="
		+ elementDescription + "]";
    }
}
