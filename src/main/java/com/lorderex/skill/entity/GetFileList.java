/*
 * Wraps a list of FileBean entries behind one getter.
 */
package com.lorderex.skill.entity;

import java.util.List;

public class GetFileList {

	private List<FileBean> list;

	public List<FileBean> getList() {
		return list;
	}
}
