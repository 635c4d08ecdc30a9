package com.lorderex.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** lists gas stations by name */
public class AddressInformationAdapter extends BaseAdapter {

	private Context context;
	private List<AddressBean> list;

	public AddressInformationAdapter(Context context, List<AddressBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		view.setText(list.get(position).getName());
		return view;
	}
}
