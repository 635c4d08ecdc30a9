/*
 * Read-only wrapper exposing merchantRightList, a list of RightsResponseBean entries, with no
 * setter.
 */
package com.lorderex.response.entity;

import java.util.List;

public class GetRightsResponseBean {

	private List<RightsResponseBean> merchantRightList;

	public List<RightsResponseBean> getMerchantRightList() {
		return merchantRightList;
	}
}
