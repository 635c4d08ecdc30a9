/*
 * Shows the signed-in user's saved items in one list with three tabs: all items, rights and
 * activities. On each resume it requests the collection endpoint three times in a row (type 0,
 * then 1, then 2). Each success stores its list and starts the next request, and only the last
 * success posts to mhandler, which builds an adapter for the current tab, and then closes the
 * loading dialog. Tab clicks and row clicks both pick their list through chooseType, so a row
 * position indexes the list the visible adapter was built from.
 */
package com.lorderex.collect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.activities.MemberActivity;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.response.entity.GetMyCollectionResponseBean;
import com.lorderex.response.entity.MyCollectionResponseBean;
import com.lorderex.rights.RightsDetailActivity;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.utils.ToastUtil;
import com.lorderex.view.MyPicDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	@ViewInject(R.id.left_text)
	private TextView left_text;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	MyPicDialog Dlg;
	private ListView listview;
	private RadioButton collection_all,collection_rights,collection_activities;
	/**
	 * Filled by request type 0; the next two lists come from types 1 and 2. Each success replaces
	 * the field with a new list object instead of changing the old one.
	 */
	private List<MyCollectionResponseBean> collectionlist = new ArrayList<MyCollectionResponseBean>();
	private List<MyCollectionResponseBean> collectionlist_rights = new ArrayList<MyCollectionResponseBean>();
	private List<MyCollectionResponseBean> collectionlist_activities = new ArrayList<MyCollectionResponseBean>();
	SharedPreferences sp;

	BitmapUtils bitmapUtils;
	
	/**
	 * Which list is on screen: 0 until a tab is tapped, then 1 for all, 2 for rights and 3 for
	 * activities. Both 0 and 1 show collectionlist.
	 */
	private int chooseType = 0 ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		Dlg=new MyPicDialog(this);
		sp=getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		chooseType = 0 ;
		ViewUtils.inject(this);
		initView();
		findId();
		setListener();
		
		bitmapUtils = new BitmapUtils(this).configDiskCacheEnabled(true);
		// The two flags keep images loading during a slow scroll and pause loading only during a
		// fling.
		listview.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position refers to the list chosen by chooseType. For example, after the rights
				// tab is tapped chooseType is 2, so row 3 reads collectionlist_rights.get(3).
				switch (chooseType) {
				case 0:
					// In the mixed list an item of type 1 opens the rights detail with its id and
					// title. Any other type opens MemberActivity with its static resource name,
					// title, id and Collect set to 0.
					if (collectionlist.get(position).getType()==1) {
						Intent intent = new Intent();
						intent.putExtra("rightid", collectionlist.get(position).getId());
						intent.putExtra("rightsName", collectionlist.get(position).getTitle());
						intent.setClass(CollectionActivity.this, RightsDetailActivity.class);
						startActivity(intent);
					}else {
						Intent intent = new Intent(CollectionActivity.this,MemberActivity.class);
						intent.putExtra("FileName", collectionlist.get(position).getStaticResourceName());
						intent.putExtra("Title",collectionlist.get(position).getTitle());
						intent.putExtra("Collect",0);
						intent.putExtra("Id",collectionlist.get(position).getId());
						startActivity(intent);
					}
					break;
				case 1:
					if (collectionlist.get(position).getType()==1) {
						Intent intent = new Intent();
						intent.putExtra("rightid", collectionlist.get(position).getId());
						intent.putExtra("rightsName", collectionlist.get(position).getTitle());
						intent.setClass(CollectionActivity.this, RightsDetailActivity.class);
						startActivity(intent);
					}else {
						Intent intent = new Intent(CollectionActivity.this,MemberActivity.class);
						intent.putExtra("FileName", collectionlist.get(position).getStaticResourceName());
						intent.putExtra("Title",collectionlist.get(position).getTitle());
						intent.putExtra("Collect",0);
						intent.putExtra("Id",collectionlist.get(position).getId());
						startActivity(intent);
					}
					break;
				case 2:
					Intent intent = new Intent();
					intent.putExtra("rightid", collectionlist_rights.get(position).getId());
					intent.putExtra("rightsName", collectionlist_rights.get(position).getTitle());
					intent.setClass(CollectionActivity.this, RightsDetailActivity.class);
					startActivity(intent);
					break;
				case 3:
					Intent intent2 = new Intent(CollectionActivity.this,MemberActivity.class);
					// Only the activities tab adds jumpType "1"; the mixed-list branches open
					// MemberActivity without it.
					intent2.putExtra("jumpType","1");
					intent2.putExtra("FileName", collectionlist_activities.get(position).getStaticResourceName());
					intent2.putExtra("Title",collectionlist_activities.get(position).getTitle());
					intent2.putExtra("Collect",0);
					intent2.putExtra("Id",collectionlist_activities.get(position).getId());
					startActivity(intent2);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// All three lists are fetched again on every resume, and the dialog stays up until the
		// third request succeeds or any one of them fails.
		Dlg.showLoadingdlg("收藏列表获取中");
		getCollection(0);
	}

	private void initView() {
		left_text.setVisibility(View.VISIBLE);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.my_collection));
		setTitleBarViewBg(R.color.btn_blue_default);
	}
	private void setListener() {
		collection_all.setOnClickListener(this);
		collection_rights.setOnClickListener(this);
		collection_activities.setOnClickListener(this);
		
	}
	private void findId() {
		listview = (ListView) findViewById(R.id.listview);
		collection_all = (RadioButton) findViewById(R.id.collection_all);
		collection_rights = (RadioButton) findViewById(R.id.collection_rights);
		collection_activities = (RadioButton) findViewById(R.id.collection_activities);
	}
	private void getCollection(final int type){
		JsonObject object =new JsonObject();
		// userId is stored as text and sent as a number, so it must hold an integer string when
		// this runs.
		object.addProperty("userId", Integer.parseInt(sp.getString("userId", "")));
		// 类型 0.全部 1.权益 2.活动
		if (type == 0) {
			// Any type other than 0 or 1 is sent as 2.
			object.addProperty("type", 0);
		}else if (type == 1) {
			object.addProperty("type", 1);
		}else {
			object.addProperty("type", 2);
		}
		String param = object.toString();
		DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN+"/api/app/userCollection/list",param,new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println(result);
				
				Gson gson = new Gson();
				GetMyCollectionResponseBean bean = gson.fromJson(result, GetMyCollectionResponseBean.class);
				
				// The requests run strictly one after another. Type 0 stores collectionlist and
				// calls getCollection(1), and type 1 stores collectionlist_rights and calls
				// getCollection(2). Only type 2 stores collectionlist_activities, refreshes the
				// list and dismisses the dialog.
				switch (type) {
				case 0:
					collectionlist = bean.getUserCollectionList();
					getCollection(1);
					break;
				case 1:
					collectionlist_rights = bean.getUserCollectionList();
					getCollection(2);
					break;
				case 2:
					collectionlist_activities = bean.getUserCollectionList();
					mhandler.sendEmptyMessage(1);
					Dlg.dismissLoadingdlg();
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(msg);
				// A failure at any step ends the chain. No further requests are sent, and the
				// lists keep what earlier successes stored.
				Dlg.dismissLoadingdlg();
				ToastUtil.showToast(CollectionActivity.this, "网络请求失败");
			}
		});
	}
	
	/**
	 * Builds a new adapter for the tab in chooseType. A new adapter is needed because the list
	 * fields now point to new objects that the old adapter does not hold.
	 */
	Handler mhandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				switch (chooseType) {
				case 0:
					adapter = new CollectionAdapter(collectionlist);
					listview.setAdapter(adapter);
					break;
				case 1:
					adapter = new CollectionAdapter(collectionlist);
					listview.setAdapter(adapter);
					break;
				case 2:
					adapter = new CollectionAdapter(collectionlist_rights);
					listview.setAdapter(adapter);
					break;
				case 3:
					adapter = new CollectionAdapter(collectionlist_activities);
					listview.setAdapter(adapter);
					break;
				default:
					break;
				}
				
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		// Tab taps show data that was already fetched, without a new request. chooseType is set
		// here so that later row clicks index the same list.
		switch (v.getId()) {
		case R.id.collection_all:
			chooseType = 1;
			adapter = new CollectionAdapter(collectionlist);
			listview.setAdapter(adapter);
			break;
		case R.id.collection_rights:
			chooseType = 2;
			adapter = new CollectionAdapter(collectionlist_rights);
			listview.setAdapter(adapter);
			break;
		case R.id.collection_activities:
			chooseType = 3;
			adapter = new CollectionAdapter(collectionlist_activities);
			listview.setAdapter(adapter);
			break;
		// Closes the screen when a click on the title bar's left text reaches this listener.
		case R.id.left_text:
			finish();
			break;

		default:
			break;
		}
	}
	private CollectionAdapter adapter;
	
	/**
	 * Holds one of the three lists by reference and shows each entry as a title and a logo.
	 * getItem and getItemId carry no data, so row clicks look items up by position in the
	 * activity's lists.
	 */
	class CollectionAdapter extends BaseAdapter{
		
		private List<MyCollectionResponseBean> list;
		
		public CollectionAdapter(List<MyCollectionResponseBean> list) {
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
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
			ViewHolder viewHolder;
			// A recycled row already carries its ViewHolder as its tag, so only new rows inflate
			// the layout and look up their views.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(CollectionActivity.this).inflate(R.layout.collectionallfrafment_item, null);
				viewHolder.collection_txt = (TextView) convertView.findViewById(R.id.collection_txt);
				viewHolder.collection_img = (ImageView) convertView.findViewById(R.id.collection_img);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			MyCollectionResponseBean collectionBean = list.get(position);
			viewHolder.collection_txt.setText(collectionBean.getTitle());
			// The logo loads from its URL through the activity's shared BitmapUtils, which has
			// disk caching on and pauses during flings.
			bitmapUtils.display(viewHolder.collection_img, collectionBean.getLogoPicUrl());
			
			return convertView;
		}
		
		class ViewHolder{
			TextView collection_txt;
			ImageView collection_img;
		}
	}
}
