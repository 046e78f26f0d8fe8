/*
 * Plain data holder for one sense of a word: its id, the word, a style, a meaning, a text memory
 * aid based on word formation, and the formation element it links to. It offers a no-argument
 * constructor for filling fields later and a full constructor that sets all six.
 */
package cn.solrerio.remembermethod.beans.sence;

import cn.solrerio.remembermethod.beans.AbstractRemItem;
import cn.solrerio.remembermethod.beans.sence.formationelement.WordFormationElement;

/**
 * 单词释义
 * 一个单词 会有 很多 词义
 * 这个是 其中之一的词义
 *
 */
public class WordSence extends AbstractRemItem{
	
	private int id;
	private String word;
	private String style;
	private String meaning;
	private String formationRememberMethod;
	/**
	 * Link to a root or affix; WordFormationElement keeps the reverse list, but nothing here adds
	 * this sense to that list, so callers must keep both sides in step.
	 */
	private WordFormationElement wordFormationElement;

	public WordSence() {
		super();
	}
	
	public WordSence(int id, String word, String style, String meaning,
			String formationRememberMethod,
			WordFormationElement wordFormationElement) {
		super();
		this.id = id;
		this.word = word;
		this.style = style;
		this.meaning = meaning;
		this.formationRememberMethod = formationRememberMethod;
		this.wordFormationElement = wordFormationElement;
	}


	/**
	 * Prints the linked element through its toString, which leaves out that element's senses, so
	 * the two types do not recurse into each other.
	 */
	@Override
	public String toString() {
		return "WordSence [id=" + id + ", word=" + word + ", style=" + style
				+ ", meaning=" + meaning + ", formationRememberMethod="
				+ formationRememberMethod + ", wordFormationElement="
				+ wordFormationElement + "]";
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getMeaning() {
		return meaning;
	}
	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}
	public String getFormationRememberMethod() {
		return formationRememberMethod;
	}
	public void setFormationRememberMethod(String formationRememberMethod) {
		this.formationRememberMethod = formationRememberMethod;
	}
	public WordFormationElement getWordFormationElement() {
		return wordFormationElement;
	}
	public void setWordFormationElement(
			WordFormationElement wordFormationElement) {
		this.wordFormationElement = wordFormationElement;
	}
	
	
}
