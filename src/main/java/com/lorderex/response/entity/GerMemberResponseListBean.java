/*
 * Read-only wrapper exposing memberActivityList, a list of GetMemberBean entries; it has no
 * setter, so only reflection fills it.
 */
package com.lorderex.response.entity;

import java.util.List;

public class GerMemberResponseListBean {

	private List<GetMemberBean> memberActivityList;

	public List<GetMemberBean> getMemberActivityList() {
		return memberActivityList;
	}
}
