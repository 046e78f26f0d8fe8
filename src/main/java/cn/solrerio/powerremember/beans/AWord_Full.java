/*
 * Extends the word record with a sentence list and a speak URL, both plain references the caller
 * stores and reads back.
 */
package cn.solrerio.powerremember.beans;

import java.util.ArrayList;

public class AWord_Full extends AWord {

	private ArrayList<ASentence> sentences;
	private String speakUrl;

	/**
	 * Copies id through rightTimes by reference, so both objects share the same String instances.
	 * lastStudyTimeTrue and memo are not copied and keep whatever this object already held.
	 */
	public void setWordInfo(AWord word) {
		this.id = word.id;
		this.word = word.word;
		this.phonetic = word.phonetic;
		this.meaning = word.meaning;
		this.difficulty = word.difficulty;
		this.startnum = word.startnum;
		this.lastStudyTime = word.lastStudyTime;
		this.wrongTimes = word.wrongTimes;
		this.rightTimes = word.rightTimes;
	}

	// getter and setter
	public ArrayList<ASentence> getSentences() {
		return sentences;
	}

	public void setSentences(ArrayList<ASentence> sentences) {
		this.sentences = sentences;
	}

	public String getSpeakUrl() {
		return speakUrl;
	}

	public void setSpeakUrl(String speakUrl) {
		this.speakUrl = speakUrl;
	}

	@Override
	public String toString() {
		// super.toString() here gives Object's class-and-hash form, because AWord defines no
		// toString. The sentences list prints each ASentence through its own toString.
		return "AWord_Full [sentences=" + sentences + ", speakUrl=" + speakUrl
				+ ", getId()=" + getId() + ", getWord()=" + getWord()
				+ ", getPhonetic()=" + getPhonetic() + ", getMeaning()="
				+ getMeaning() + ", getDifficulty()=" + getDifficulty()
				+ ", getStartnum()=" + getStartnum() + ", getLastStudyTime()="
				+ getLastStudyTime() + ", getWrongTimes()=" + getWrongTimes()
				+ ", getRightTimes()=" + getRightTimes() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}
}
