/*
 * A compound view with two scrolling wheels for hours and minutes. The constructors fill the wheel
 * lists, and onFinishInflate inflates time_picker into this layout, gives the lists to the wheels
 * and starts both at "00". When either wheel stops, it saves its value in preferences, gathers
 * both wheels' values into the shared TimeInfo and posts that TimeInfo to the handler. The handler
 * passes it to the OnSelectingListener, if one is set.
 */
package com.lorderex.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.dzyj.R;
import com.lorderex.utils.SharePreferenceUtil;

import java.util.ArrayList;

public class TimePicker extends LinearLayout{

	private ScrollerNumberPicker hourstime;
	private ScrollerNumberPicker minutetime;
	private ArrayList<String> hourslist;
	private ArrayList<String> minuteslist;
	private Context context;
	private static final int END_HOURS = 1;
	private static final int END_MINUTE = 2;
	private SharePreferenceUtil sp;
	private TimeInfo times;
	private OnSelectingListener onSelectingListener;
	
	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		sp = new SharePreferenceUtil();
		getTime();
	}

	public TimePicker(Context context) {
		super(context);
		this.context = context;
		sp = new SharePreferenceUtil();
		getTime();
	}
	/**
	 * 获取时间
	 */
	private void getTime() {
		hourslist = new ArrayList<String>();
		minuteslist = new ArrayList<String>();
		times = new TimeInfo();
		// The 24 hours and 60 minutes are added 50 times, so the lists hold 1200 and 3000 entries,
		// and each value repeats in order with a leading zero below 10.
		for(int i = 0 ; i<50 ; i++){
			for(int j = 0 ; j<24 ; j++){
				if(j<10){
					hourslist.add("0"+j);
				}else{
					hourslist.add(j+"");
				}
			}
			for(int k = 0 ; k<60 ; k++){
				if(k<10){
					minuteslist.add("0"+k);
				}else{
					minuteslist.add(k+"");
				}
			}
		}
		
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.time_picker,this);
		hourstime = (ScrollerNumberPicker)findViewById(R.id.hourstime);
		minutetime = (ScrollerNumberPicker)findViewById(R.id.minutestime);
		hourstime.setData(hourslist);
		minutetime.setData(minuteslist);
		// 600 = 25 × 24 and 1500 = 25 × 60, so both defaults land on the start of the 26th copy,
		// and the wheels open on "00" near the middle of their lists.
		hourstime.setDefault(600);
		minutetime.setDefault(1500);
		hourstime.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
				
			}
			
			@Override
			public void endSelect(int id, String text) {
				// Each wheel saves its value under MY_HOUR or MY_MUNITE and reads the value the
				// other wheel shows.
				times.setHours(text);
				sp.setValue("MY_HOUR",text);
				times.setMunites(minutetime.getSelectedText());
				Message message = handler.obtainMessage();
				message.what = END_HOURS;
				message.obj = times;
				handler.sendMessage(message);
			}
		});
		minutetime.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
			}
			
			@Override
			public void endSelect(int id, String text) {
				// Both wheels fill and send the same TimeInfo object, so a listener that keeps it
				// will see it change on the next selection.
				times.setHours(hourstime.getSelectedText());
				times.setMunites(text);
				sp.setValue("MY_MUNITE", text);
				Message message = handler.obtainMessage();
				message.what = END_MINUTE;
				message.obj = times;
				handler.sendMessage(message);
			}
		});
	}
	 /**
	  * The Handler is created with no Looper argument, so it runs on the thread that builds the
	  * view, and the listener is called there on a later pass of its looper.
	  */
	 @SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		 public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case END_HOURS:
				TimeInfo times = (TimeInfo) msg.obj;
				if(onSelectingListener != null){
					onSelectingListener.selected(times);
				}
				break;
			case END_MINUTE:
				TimeInfo times2 = (TimeInfo) msg.obj;
				if(onSelectingListener != null){
					onSelectingListener.selected(times2);
				}
				break;
			default:
				break;
			}
		};
	};

	public void setOnSelectingListener(
			OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}
	public interface OnSelectingListener{
		public void selected(TimeInfo times);
	}
}
