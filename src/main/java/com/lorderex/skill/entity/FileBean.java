/*
 * Holds a file's name and content description behind two getters.
 */
package com.lorderex.skill.entity;

public class FileBean {

	private String fileName;
	private String contentDesc;

	public String getFileName() {
		return fileName;
	}

	public String getContentDesc() {
		return contentDesc;
	}
}
