/*
 * Lists strings in a ListView, one procity_item row per entry with the text and a divider line.
 */
package com.lorderex.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dzyj.R;

import java.util.List;

public class ProCityAdapter extends BaseAdapter {

	private Context context;
	private List<String> procitylist;
	private LayoutInflater inflater=null;
	
	
	public ProCityAdapter(List<String> procitylist, Context context) {
		super();
		this.context = context;
		this.procitylist = procitylist;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count follows the list's current size, and row ids are the positions.
		return procitylist.size();
	}

	@Override
	public Object getItem(int position) {
		
		return procitylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view; otherwise its holder is
		// reused, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.procity_item, null);
			holder.tv_procity = (TextView) convertView.findViewById(R.id.tv_procity);
			holder.view = convertView.findViewById(R.id.view);		
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_procity.setText(procitylist.get(position));
		// The divider background is set on every bind, reused rows included.
		holder.view.setBackgroundResource(R.drawable.home_menu_breakline);
		return convertView;
	}

	class ViewHolder{
		TextView tv_procity;
		View  view;
	}
}
