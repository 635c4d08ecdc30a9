/*
 * Read-only wrapper exposing messageInfoList, a list of MessageResponseBean entries, with no
 * setter.
 */
package com.lorderex.response.entity;

import java.util.List;

public class GetMessageResponseBean {

	private List<MessageResponseBean> messageInfoList;

	public List<MessageResponseBean> getMessageInfoList() {
		return messageInfoList;
	}
}
