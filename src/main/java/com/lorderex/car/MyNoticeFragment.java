/*
 * Fragment listing reminders stored through CacheUtil. On each resume it rebuilds a SimpleAdapter
 * with the thing, the date and a days-left label from leftDays. The add button opens
 * MyNoticeCreatActivity, and the reload on return picks up anything saved there.
 */
package com.lorderex.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragment;
import com.lorderex.car.entity.MyNoticeBean;
import com.lorderex.utils.CacheUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提醒: the member's reminders kept on the device, with their date and the days left.
 */
public class MyNoticeFragment extends BaseFragment {

	private ListView lv_notice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notice, null);
		lv_notice = (ListView) view.findViewById(R.id.lv_notice);
		view.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MyNoticeCreatActivity.class));
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Null means nothing is stored yet; the list then gets an empty adapter.
		List<MyNoticeBean> noticeList = CacheUtil.getInstance().queryList(MyNoticeBean.class);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		if (noticeList != null) {
			for (MyNoticeBean bean : noticeList) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("thing", bean.getNoticeThing());
				row.put("date", bean.getNoticeDate());
				row.put("left", leftDays(bean.getNoticeDate()));
				rows.add(row);
			}
		}
		// Keys map by position to the three views: thing, date and days left.
		lv_notice.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.list_notice_item, new String[] { "thing",
				"date", "left" }, new int[] { R.id.tv_noticething1, R.id.tv_noticedate1, R.id.tv_leftdays }));
	}

	/** 距提醒日期的天数, the date as MyDateChooseDlg gives it (2020/3/5) */
	private String leftDays(String date) {
		Calendar today = Calendar.getInstance();
		// Today is cut back to midnight so the difference counts whole days whatever the current
		// hour.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		try {
			// The parsed date is also at midnight, and Math.round absorbs an hour gained or lost
			// to a daylight-saving change. With today 2020/3/5: 2020/3/8 gives 3 → 还剩3天, 2020/3/5
			// gives 0 → 还剩0天, and 2020/3/4 gives -1 → 已过期.
			long days = Math.round((new SimpleDateFormat("yyyy/M/d").parse(date).getTime() - today.getTimeInMillis())
					/ 86400000.0);
			return days < 0 ? "已过期" : "还剩" + days + "天";
		} catch (ParseException e) {
			// Text that doesn't parse as a date shows an empty label.
			return "";
		}
	}
}
