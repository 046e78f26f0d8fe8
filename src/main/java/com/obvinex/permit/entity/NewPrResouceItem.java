/*
 * Plain data read by Gson, with no setters. allToString gives every field, while toString gives
 * only the base name, so a list that prints the items shows just that name.
 */
package com.obvinex.permit.entity;

/**
 * One resource of the resource market as the server lists it (queryPrShare), read with Gson:
 * {"baseName":..,"fileName":..,"downUrl":..,"fileSize":KB}. The file name decides the importer
 * (.wpr word base, .spr sentence base) and the local file name.
 */
public class NewPrResouceItem {
	private String baseName;
	private String fileName;
	private String downUrl;
	private int fileSize;

	public String getBaseName() {
		return baseName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getDownUrl() {
		return downUrl;
	}

	/**
	 * In KB.
	 */
	public int getFileSize() {
		return fileSize;
	}

	/**
	 * Gives the full record, since toString is taken by the list text.
	 */
	public String allToString() {
		return "NewPrResouceItem [baseName=" + baseName + ", fileName=" + fileName
				+ ", downUrl=" + downUrl + ", fileSize=" + fileSize + "]";
	}

	/**
	 * The text the market's list shows.
	 */
	@Override
	public String toString() {
		return baseName;
	}
}
