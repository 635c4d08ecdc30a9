/*
 * Read-only wrapper exposing records, a list of Endorsement entries from the violationquery
 * package.
 */
package com.lorderex.response.entity;

import com.lorderex.violationquery.Endorsement;
import java.util.List;

public class GetViolationResponseBean {

	private List<Endorsement> records;

	public List<Endorsement> getRecords() {
		return records;
	}
}
