/*
 * Binds a list of Endorsement records to list rows, one inflated item_violation view per record
 * with ten text fields. getView reuses recycled rows by keeping their TextView lookups in a
 * ViewHolder stored as the row's tag, so findViewById runs only when a row is first inflated.
 */
package com.lorderex.violationquery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dzyj.R;

import java.util.ArrayList;
import java.util.List;

public class ViolateAdapter extends BaseAdapter {
	/**
	 * Holds whatever list reference the constructor or setRecords received. The list is not
	 * copied, so the adapter reads that same list object.
	 */
	private List<Endorsement> Records = new ArrayList<Endorsement>();

	public List<Endorsement> getRecords() {
		return Records;
	}

	public void setRecords(List<Endorsement> records) {
		Records = records;
	}

	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ViolateAdapter(List<Endorsement> records, Context context) {
		super();
		this.Records = records;
		this.context = context;
	}
	@Override
	public int getCount() {
		// The row count follows the list size, so an empty list yields no rows.
		return Records.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_violation, null);
			viewholder = new ViewHolder();
			viewholder.item_violation_number = (TextView) convertView.findViewById(R.id.item_violation_number);
			viewholder.item_violation_id = (TextView) convertView.findViewById(R.id.item_violation_id);
			viewholder.item_violation_date = (TextView) convertView.findViewById(R.id.item_violation_date);
			viewholder.item_violation_postcode = (TextView) convertView.findViewById(R.id.item_violation_postcode);
			viewholder.item_violation_city = (TextView) convertView.findViewById(R.id.item_violation_city);
			viewholder.item_violation_fine = (TextView) convertView.findViewById(R.id.item_violation_fine);
			viewholder.item_violation_points = (TextView) convertView.findViewById(R.id.item_violation_points);
			viewholder.item_violation_code = (TextView) convertView.findViewById(R.id.item_violation_code);
			viewholder.item_violation_position = (TextView) convertView.findViewById(R.id.item_violation_position);
			viewholder.item_violation_action = (TextView) convertView.findViewById(R.id.item_violation_action);
			// Storing the holder in the tag lets the else branch get back all ten lookups when the
			// list hands this row back for reuse.
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		Endorsement endorsement = Records.get(position);
		// Rows are numbered from 1: position 0 shows "违章记录1" and position 4 shows "违章记录5".
		viewholder.item_violation_number.setText("违章记录" + (position + 1));
		// Every field is rewritten on each call, because a reused row still shows the values of
		// the record it held before.
		viewholder.item_violation_id.setText(endorsement.getDataSourceID());
		viewholder.item_violation_date.setText(endorsement.getTime());
		viewholder.item_violation_postcode.setText(endorsement.getLocationid());
		viewholder.item_violation_city.setText(endorsement.getLocationName());
		viewholder.item_violation_fine.setText(endorsement.getCount());
		viewholder.item_violation_points.setText(endorsement.getDegree());
		viewholder.item_violation_code.setText(endorsement.getCode());
		viewholder.item_violation_position.setText(endorsement.getLocation());
		viewholder.item_violation_action.setText(endorsement.getReason());
		return convertView;
	}

	/**
	 * A non-static inner class that caches one row's ten TextViews, so recycled rows can skip the
	 * lookups.
	 */
	class ViewHolder {
		TextView item_violation_number;
		TextView item_violation_id;
		TextView item_violation_date;
		TextView item_violation_postcode;
		TextView item_violation_city;
		TextView item_violation_fine;
		TextView item_violation_points;
		TextView item_violation_code;
		TextView item_violation_position;
		TextView item_violation_action;
	}

}
