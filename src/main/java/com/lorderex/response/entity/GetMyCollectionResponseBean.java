/*
 * Read-only wrapper exposing userCollectionList, a list of MyCollectionResponseBean entries, with
 * no way to set it.
 */
package com.lorderex.response.entity;

import java.util.List;

public class GetMyCollectionResponseBean {

	private List<MyCollectionResponseBean> userCollectionList;

	public List<MyCollectionResponseBean> getUserCollectionList() {
		return userCollectionList;
	}
}
