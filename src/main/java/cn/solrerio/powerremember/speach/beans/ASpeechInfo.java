/*
 * Immutable, serializable location of one speech clip: an offset in the speech data file and a
 * length, which readers return with offsets already adjusted.
 */
package cn.solrerio.powerremember.speach.beans;

import java.io.Serializable;

public class ASpeechInfo implements Serializable {
	private static final long serialVersionUID = -7050120607922817649L;
	private long offset;
	private int length;

	public ASpeechInfo(long offset, int length) {
		this.offset = offset;
		this.length = length;
	}
 
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public long getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	@Override
	public String toString() {
		return "ASpeechInfo [offset=" + offset + ", length=" + length + "]";
	}

}
