/*
 * Holds a list of QueBean items, which starts empty rather than null until setList replaces it.
 */
package com.lorderex.activities.entity;

import java.util.ArrayList;
import java.util.List;

public class GetQueListBean {

	private List<QueBean> list = new ArrayList<QueBean>();

	public List<QueBean> getList() {
		return list;
	}

	public void setList(List<QueBean> list) {
		this.list = list;
	}

}
