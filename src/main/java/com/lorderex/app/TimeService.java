/*
 * Runs a background countdown from the Count and Sum extras it is started with. A worker thread
 * wakes once a second and, unless paused by a pauseOrstart broadcast, lowers count and raises sum,
 * then broadcasts both under PakingFragment.TIME_CHANGED_ACTION. When count reaches zero, the
 * thread posts a notification, loops the default notification sound and sends a last broadcast.
 * onDestroy resets the shared fields so the loop ends.
 */
package com.lorderex.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

import com.android.dzyj.R;
import com.lorderex.base.BaseApp;

public class TimeService extends Service{
	private boolean runFlag = true;//开始，暂停
	private boolean stopFlag = true;//停止
	private int count;//倒计时记录时间 秒
	private int sum ;//单次停车时间
	private boolean isagian = true;//是否再次开启
	private MediaPlayer player = new MediaPlayer();
	private Intent timeintent;
	MyServiceBroadCast serviceBroadCast;
	private int Firstcount;//保存倒计时的初始值
	private boolean isrunning = true;
	private static int NOTIFICATION_ID = 1;
	private Thread worker;
	@Override
	public void onCreate() {
		super.onCreate();
		serviceBroadCast = new MyServiceBroadCast();
		registerReceiver(serviceBroadCast, new IntentFilter("pauseOrstart"));
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart after the process was killed brings no intent and no countdown to go on with.
		if (intent == null) {
			return START_NOT_STICKY;
		}
		timeintent = new Intent();
		// If the extras are missing, Count, and with it Firstcount, defaults to -1, and Sum does
		// too.
		count = intent.getIntExtra("Count", -1);
		Firstcount = intent.getIntExtra("Count", -1);
		sum = intent.getIntExtra("Sum", -1);
		// A countdown that is still running goes on from the new Count and Sum; a second thread
		// would count down with it.
		if (worker != null && worker.isAlive()) {
			return super.onStartCommand(intent, flags, startId);
		}
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				// If count starts at zero or below, the loop never runs. For example, Count 5 and
				// Sum 0 give five unpaused seconds that end with count 0 and sum 5.
				while(stopFlag && count > 0){
					try {
						Thread.sleep(1000);
						// While the countdown is paused, the second still passes and a broadcast
						// still goes out, but count and sum keep their values.
						if(runFlag && isrunning){
							count--;
							sum ++;
						}
						timeintent.putExtra("Sum", sum);
						timeintent.putExtra("Count", count);
						timeintent.setAction(PakingFragment.TIME_CHANGED_ACTION);
						sendBroadcast(timeintent);
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				//倒计时结束发出提示铃声
				if(count == 0 || sum == Firstcount){
					// This point is reached when count is 0 or sum equals Firstcount. With neither
					// extra given, all three are -1, so the loop is skipped and the alert still
					// fires. isagian is false only after onDestroy, so a stopped service stays
					// silent.
					if(isagian){
						getRing(player);
					}
					timeintent.putExtra("Sum", sum);
					timeintent.putExtra("Count", count);
					timeintent.setAction(PakingFragment.TIME_CHANGED_ACTION);
					sendBroadcast(timeintent);
				}
				
			}
		});
		worker.start();
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	class MyServiceBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals
					("pauseOrstart")){
				// A broadcast without StartOrNot resumes the countdown, since the default is true.
				runFlag = intent.getBooleanExtra("StartOrNot", true);
			}
		}
	}
	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	@Override
	public void onDestroy() {
		// These fields are reset before unregistering so the worker thread leaves its loop on its
		// next check; releasing the player silences an alarm that is still ringing.
		count = 0;
		isrunning = false;
		stopFlag = false;
		sum = Firstcount;
		isagian = false;
		player.release();
		unregisterReceiver(serviceBroadCast);
		super.onDestroy();
	}
	/**
	 * 倒计时结束发出提示铃声
	 * @param play
	 */
	private void getRing(MediaPlayer play){
		NotificationManager notificationManager = (NotificationManager)
		BaseApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.icon_dzyj;
		CharSequence tickerText = "停车时间到";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon,tickerText,when);
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// Assigning FLAG_AUTO_CANCEL replaces any other flags, and the notification is removed
		// when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		notification.sound = soundUri;
		CharSequence contentTitle = "停车时间";
		CharSequence contentText = "您设置的停车时间已到";
		Intent notificationIntent = new Intent(BaseApp.getAppContext(),MyAppActivity.class);
		PendingIntent contentIntent =  PendingIntent.getActivity(BaseApp.getAppContext(), 0, notificationIntent, 0);
		notification = Notification.Builder.recoverBuilder(BaseApp.getAppContext(), notification).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
		// The fixed id 1 makes each new alert replace the previous one instead of stacking.
		notificationManager.notify(NOTIFICATION_ID,notification);
		try {
			// A player that is already ringing is reset, which stops it, and is not started again.
			if(player.isPlaying()){
				player.reset();
			}else if(!player.isPlaying()){
				ring(play);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 音乐播放
	 * @param player
	 * @throws Exception
	 */
	private MediaPlayer ring(MediaPlayer player) throws Exception{
		//设置铃声
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		//将系统的默认通知铃声uri赋值给alert
		player.setDataSource(BaseApp.getAppContext(),alert);
		// If the notification stream volume is zero, the data source is set but the player is
		// never prepared or started.
		final AudioManager audioManager = (AudioManager) BaseApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
		  //判断是否铃声可用
		if(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0){
			//检查到铃声
			player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			// Looping keeps the sound going until the player is reset or released, and onDestroy
			// releases it.
			player.setLooping(true);
			player.prepare();
			player.start();
		}
		return player;
	}
}
