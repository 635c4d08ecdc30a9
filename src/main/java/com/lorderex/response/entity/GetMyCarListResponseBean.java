/*
 * Read-only wrapper exposing vehicleInfoList, the list of MyCarResponseBean entries, without a
 * setter.
 */
package com.lorderex.response.entity;

import java.util.List;

public class GetMyCarListResponseBean {

	private List<MyCarResponseBean> vehicleInfoList;

	public List<MyCarResponseBean> getVehicleInfoList() {
		return vehicleInfoList;
	}
}
