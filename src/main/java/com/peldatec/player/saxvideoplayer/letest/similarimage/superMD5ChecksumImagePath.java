/*
 * A plain holder that pairs a file path with an MD5 checksum string, an image resolution string
 * and a long date-time value. It has only getters and setters, with no checks, so every field
 * stays null or 0 until set.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

public class superMD5ChecksumImagePath {
	private String md5Checksum;
	private String filePath;
	private String imageResolution;
	private long dateAndTime;

	public long getDateAndTime() {
		return dateAndTime;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getImageResolution() {
		return imageResolution;
	}

	public String getMd5Checksum() {
		return md5Checksum;
	}

	public void setDateAndTime(long dateAndTime) {
		this.dateAndTime = dateAndTime;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setImageResolution(String imageResolution) {
		this.imageResolution = imageResolution;
	}

	public void setMd5Checksum(String md5Checksum) {
		this.md5Checksum = md5Checksum;
	}
}
