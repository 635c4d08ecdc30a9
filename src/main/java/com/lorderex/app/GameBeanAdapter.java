/*
 * Feeds a list of GameBean items to a list view, one game_item row each, showing the title beside
 * a fixed icon over a divider background.
 */
package com.lorderex.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dzyj.R;

import java.util.List;

public class GameBeanAdapter extends BaseAdapter {

	private List<GameBean> gamelist;
	private LayoutInflater inflater = null;
	private Context context;

	public GameBeanAdapter(Context context, List<GameBean> gamelist) {
		this.gamelist = gamelist;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return gamelist.size();
	}

	@Override
	public Object getItem(int position) {
		return gamelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position.
		return position;
	}

	/**
	 * Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only when
	 * convertView is null. Every call then resets the icon, title and divider, so a reused row
	 * shows the current position's data.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.game_item, null);
			holder.iv_gameimg = (ImageView) convertView
					.findViewById(R.id.iv_gameimg);
			holder.tv_gametitle = (TextView) convertView
					.findViewById(R.id.tv_gametitle);
			holder.view = convertView
					.findViewById(R.id.view);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		holder.iv_gameimg.setImageResource(R.drawable.icon_dzyj);
		holder.tv_gametitle.setText(gamelist.get(position).getGametitle());
		holder.view.setBackgroundResource(R.drawable.home_menu_breakline);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_gameimg;
		TextView tv_gametitle;
		View view;
	}
}
