/*
 * Lists the user's messages from the server and lets each row expand to show its text and an
 * optional link. onCreate shows a loading dialog and calls getMessage, which posts the stored
 * userId with page 1 and 100 per page; the parsed list goes into messageList, and message 1 on
 * mhandler builds the adapter. msgShowFlagList holds one expanded flag per list position, read by
 * getView and changed by row taps. Tapping an unread row calls readMessage to report it read on
 * the server, while the row is marked read locally at once.
 */
package com.lorderex.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.response.entity.GetMessageResponseBean;
import com.lorderex.response.entity.MessageResponseBean;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.utils.ToastUtil;
import com.lorderex.view.MyPicDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * The "LoginInfo" preferences; only userId is read, as "" when absent.
	 */
	SharedPreferences sp;
	/**
	 * Shared loading dialog: shown before getMessage and before each readMessage, and dismissed in
	 * every callback of both requests.
	 */
	MyPicDialog myDlg;
	MessageAdapter adapter;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.left_text)
	private TextView left_text;
	@ViewInject(R.id.right_text)
	private TextView rightText;
	@ViewInject(R.id.lv_message)
	private ListView lv_message;

	/**
	 * Replaced by the response's list rather than filled, so the adapter holds the list object
	 * from the latest response.
	 */
	List<MessageResponseBean> messageList = new ArrayList<MessageResponseBean>();
	/**
	 * Parallel to messageList by position, true meaning expanded. getView calls get(position) for
	 * every row, so there must be an entry for each message before the adapter is set.
	 */
	private List<Boolean> msgShowFlagList = new ArrayList<Boolean>();
	
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Appends one false per message and then expands the first; for three messages the
			// flags become true, false, false. An empty or null list adds no flags and gets an
			// adapter with zero rows.
			case 1:
				if(messageList!=null&&messageList.size()>0){
					for(int i=0;i<messageList.size();i++){
						msgShowFlagList.add(false);
					}
					msgShowFlagList.set(0, true);
				}
				adapter = new MessageAdapter(messageList);
				lv_message.setAdapter(adapter);
				break;
				
			default:
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage);
		myDlg = new MyPicDialog(MyMessageActivity.this);
		sp = getSharedPreferences("LoginInfo", Activity.MODE_PRIVATE);
		ViewUtils.inject(this);
		initView();
		// Shown before the request starts so either callback can dismiss it.
		myDlg.showLoadingdlg("获取信息中...");
		getMessage();
	}

	private void initView() {
		left_text.setVisibility(View.VISIBLE);
		centerText.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.GONE);

		// Loaded from the app's assets each time the screen is created.
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/dzyj.ttf");
		centerText.setTypeface(face);
		centerText.setText(getResources().getString(R.string.title_mymessage));
		rightText.setText(getResources().getString(R.string.title_change));
		centerText.setTextColor(getResources().getColor(R.color.white));
		rightText.setTextColor(getResources().getColor(R.color.white));
		setTitleBarViewBg(R.color.btn_blue_default);

		left_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}

	/**
	 * 获取消息数据
	 */
	private void getMessage() {
		JsonObject object = new JsonObject();
		// Every value is sent as a JSON string, including the page number and page size.
		object.addProperty("userId", sp.getString("userId", ""));
		object.addProperty("pageNum", "1");
		object.addProperty("numPerPage", "100");
		
		String json = object.toString();

		DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN+"/api/app/message/list", json, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println(result);
				Gson gson= new Gson();
				// A reply without a list leaves the list null, shown as no rows; a body that is not
				// a GetMessageResponseBean fails like the request.
				GetMessageResponseBean bean = null;
				try {
					bean = gson.fromJson(result, GetMessageResponseBean.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (bean == null) {
					ToastUtil.showToast(MyMessageActivity.this, "网络请求失败");
					myDlg.dismissLoadingdlg();
					return;
				}
				messageList = bean.getMessageInfoList();
				// The adapter is built in the handler, on the main thread, rather than inside this
				// callback.
				mhandler.sendEmptyMessage(1);
				myDlg.dismissLoadingdlg();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(msg);
				ToastUtil.showToast(MyMessageActivity.this, "网络请求失败");
				myDlg.dismissLoadingdlg();
			}
		});
	}

	/**
	 * 消息设置为已读
	 */
	private void readMessage(String  msgId) {
		JsonObject object = new JsonObject();
		object.addProperty("userId", sp.getString("userId", ""));
		// Called from a row tap after the loading dialog is shown; the response body is only
		// printed and never checked.
		object.addProperty("messageId", msgId);
		
		String json = object.toString();

		DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN+"/api/app/message/markAsRead", json, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println(result);
				myDlg.dismissLoadingdlg();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(msg);
				ToastUtil.showToast(MyMessageActivity.this, "网络请求失败");
				myDlg.dismissLoadingdlg();
			}
		});
	}
	
	
	/**
	 * Binds messages to rows without notifyDataSetChanged: taps change the row's views directly
	 * and record the state in msgShowFlagList, so a rebound row looks the same.
	 */
	class MessageAdapter extends BaseAdapter {
		private List<MessageResponseBean> msgList;

		public MessageAdapter(List<MessageResponseBean> msgList) {
			this.msgList = msgList;
		}

		@Override
		public int getCount() {
			// The handler builds this adapter even when the list is null, which gives no rows.
			return msgList == null ? 0 : msgList.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			
			// Rows are recycled, so every visibility, text colour, icon and listener below is set
			// on each bind rather than only when a view is inflated.
			if (convertView == null) {
				convertView =  LayoutInflater.from(MyMessageActivity.this).inflate(R.layout.list_message_item, null);
				holder = new ViewHolder();
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_url = (TextView) convertView.findViewById(R.id.tv_url);
				holder.ll_content_show = (LinearLayout) convertView.findViewById(R.id.ll_content_show);
				holder.iv_content_show = (ImageView) convertView.findViewById(R.id.iv_content_show);
				convertView.setTag(holder);
				
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			final MessageResponseBean msgBean=msgList.get(position);
			
			holder.tv_date.setText(msgBean.getPushTime());
			holder.tv_title.setText(msgBean.getTitle());
			holder.tv_content.setText(msgBean.getMessage());
			holder.tv_url.setText(msgBean.getExtLinkUrl());
			//添加下划线  
			holder.tv_url.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			
			// Collapsed rows hide both the content and the link.
			if(msgShowFlagList.get(position)){
				holder.tv_content.setVisibility(View.VISIBLE);
				// The link is shown only when expanded and the URL is neither null nor "".
				if(TextUtils.isEmpty(msgBean.getExtLinkUrl())){
					holder.tv_url.setVisibility(View.GONE);
				}else{
					holder.tv_url.setVisibility(View.VISIBLE);
				}
			}else{
				holder.tv_content.setVisibility(View.GONE);
				holder.tv_url.setVisibility(View.GONE);
			}
			

			// An isPush of "1" shows the title black, as read; any other value shows it blue.
			if(msgBean.getIsPush().equals("1")){
				holder.tv_title.setTextColor(getResources().getColor(R.color.black));
			}else{
				holder.tv_title.setTextColor(getResources().getColor(R.color.blue_filter));
			}
			
			
			if(msgShowFlagList.get(position)){
				holder.iv_content_show.setImageResource(R.drawable.icon_up);
			}else{
				holder.iv_content_show.setImageResource(R.drawable.icon_down);
			}
			
			// Opens the link with ACTION_VIEW; if no app can handle the URI, the
			// ActivityNotFoundException is caught and nothing opens.
			holder.tv_url.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent();  
					intent.setAction("android.intent.action.VIEW");   
					Uri content_url  = Uri.parse(msgBean.getExtLinkUrl());  
					intent.setData(content_url);   
					try {
						startActivity(intent);    
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			});
			
			// Listeners are replaced on each bind, so position and holder here refer to the row
			// this view currently shows.
			holder.ll_content_show.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the flag and sets the same views getView would set for the new
					// state, so the row need not be rebound.
					if(msgShowFlagList.get(position)){
						msgShowFlagList.set(position, false);
						holder.tv_content.setVisibility(View.GONE);
						holder.tv_url.setVisibility(View.GONE);
						holder.iv_content_show.setImageResource(R.drawable.icon_down);
					}else{
						msgShowFlagList.set(position, true);
						holder.tv_content.setVisibility(View.VISIBLE);
						if(TextUtils.isEmpty(msgBean.getExtLinkUrl())){
							holder.tv_url.setVisibility(View.GONE);
						}else{
							holder.tv_url.setVisibility(View.VISIBLE);
						}
						holder.iv_content_show.setImageResource(R.drawable.icon_up);
					}
					
					// Only a row whose isPush is "0" is reported; setting it to "1" afterwards
					// keeps a second tap from sending another request.
					if(msgList.get(position).getIsPush().equals("0")){
						//这个地方发请求去修改消息状态
						myDlg.showLoadingdlg("");
						readMessage(msgBean.getMessageId());
						msgList.get(position).setIsPush("1");
						holder.tv_title.setTextColor(getResources().getColor(R.color.black));
					}
					
				}
			});
			return convertView;
		}

	}
	
	
	/**
	 * Kept in each row's tag so findViewById runs only when a row is inflated.
	 */
	class ViewHolder{
		TextView tv_date;
		TextView tv_title;
		TextView tv_content;
		TextView tv_url;
		LinearLayout ll_content_show;
		ImageView iv_content_show;
		
	}
}
