/*
 * Binds a list of ShopInfo entries to rows that show each shop's title, address and phone in one
 * given typeface. getView inflates search_shop_item only when no recycled row is offered and
 * caches the row's three TextViews in a ViewHolder stored as the row's tag. On every call it
 * re-applies the typeface and the text for the requested position.
 */
package com.lorderex.app;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dzyj.R;

import java.util.List;

public class ShopInformationAdapter extends BaseAdapter {

	private List<ShopInfo> list;
	private Context context;
	private Typeface face;
	
	
	public ShopInformationAdapter(Context context, List<ShopInfo> list,
			Typeface face) {
		super();
		this.context = context;
		this.list = list;
		this.face = face;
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
		// The position doubles as the id, so ids follow the order of the list rather than any
		// shop.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			// Inflating with a null parent means the row's root layout parameters from the XML are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.search_shop_item, null);
			holder.tv_title = (TextView)convertView.findViewById(R.id.shop_title);
			holder.tv_address = (TextView)convertView.findViewById(R.id.shop_address);
			holder.tv_phone = (TextView)convertView.findViewById(R.id.shop_phone);
			convertView.setTag(holder);
		}
		// Read back from the tag on both paths, so a recycled row reuses the TextViews found when
		// it was first built.
		holder = (ViewHolder)convertView.getTag();
		holder.tv_title.setTypeface(face);
		holder.tv_address.setTypeface(face);
		holder.tv_phone.setTypeface(face);
		holder.tv_title.setText(list.get(position).getTitle());
		holder.tv_address.setText(list.get(position).getAddress());
		holder.tv_phone.setText(list.get(position).getPhone());
		return convertView;
	}

	class ViewHolder{
		public TextView tv_title;
		public TextView tv_address;
		public TextView tv_phone;
	}
}
