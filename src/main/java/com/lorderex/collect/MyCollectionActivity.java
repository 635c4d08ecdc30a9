/*
 * Shows only the user's collected rights in a single list. On each resume it shows a loading
 * dialog and requests the collection endpoint with type 1. On success the returned list replaces
 * collectionlist_rights, and a message to mhandler builds a new adapter over it. A row click opens
 * the rights detail for the item at that position.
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
import android.widget.TextView;

import com.android.dzyj.R;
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

public class MyCollectionActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	@ViewInject(R.id.left_text)
	private TextView left_text;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	MyPicDialog Dlg;
	private ListView listview;
	/**
	 * Each successful request replaces this list rather than changing it, so the adapter must be
	 * rebuilt before new data shows.
	 */
	private List<MyCollectionResponseBean> collectionlist_rights = new ArrayList<MyCollectionResponseBean>();
	SharedPreferences sp;

	BitmapUtils bitmapUtils;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect);
		Dlg=new MyPicDialog(this);
		sp=getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		ViewUtils.inject(this);
		initView();
		findId();
		setListener();
		
		bitmapUtils = new BitmapUtils(this).configDiskCacheEnabled(true);
		listview.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row is treated as a right. Its id and title go to RightsDetailActivity and
				// are read by position from the same list the adapter shows.
				Intent intent = new Intent();
				intent.putExtra("rightid", collectionlist_rights.get(position).getId());
				intent.putExtra("rightsName", collectionlist_rights.get(position).getTitle());
				intent.setClass(MyCollectionActivity.this, RightsDetailActivity.class);
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched again on every resume, and the dialog stays up until the request
		// succeeds or fails.
		Dlg.showLoadingdlg("收藏列表获取中");
		getCollection();
	}

	private void initView() {
		left_text.setVisibility(View.VISIBLE);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.my_collection));
		setTitleBarViewBg(R.color.btn_blue_default);
	}
	/**
	 * Registers nothing; the row click listener is set directly in onCreate.
	 */
	private void setListener() {
		
	}
	private void findId() {
		listview = (ListView) findViewById(R.id.listview);
	}
	private void getCollection(){
		JsonObject object =new JsonObject();
		// userId is stored as text and must parse as an integer. The request always asks for type
		// 1 only.
		object.addProperty("userId", Integer.parseInt(sp.getString("userId", "")));
		// 类型 1.权益
			object.addProperty("type", 1);
		String param = object.toString();
		// Success replaces the list and posts message 1 before it closes the dialog. Failure only
		// closes the dialog and shows a toast, so the previous list stays on screen.
		DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN+"/api/app/userCollection/list",param,new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				
				Gson gson = new Gson();
				GetMyCollectionResponseBean bean = gson.fromJson(result, GetMyCollectionResponseBean.class);
				
				collectionlist_rights = bean.getUserCollectionList();
				mhandler.sendEmptyMessage(1);
				Dlg.dismissLoadingdlg();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(msg);
				Dlg.dismissLoadingdlg();
				ToastUtil.showToast(MyCollectionActivity.this, "网络请求失败");
			}
		});
	}
	
	/**
	 * Message 1 wraps the current collectionlist_rights in a new adapter; any other message is
	 * ignored.
	 */
	Handler mhandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				adapter = new CollectionAdapter(collectionlist_rights);
				listview.setAdapter(adapter);
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		// Only the left title text is handled, and clicking it finishes the screen when this
		// listener receives the click.
		switch (v.getId()) {
		case R.id.left_text:
			finish();
			break;
		default:
			break;
		}
	}
	private CollectionAdapter adapter;
	
	/**
	 * Binds each entry's title and logo into a row. getItem and getItemId return no data, so
	 * clicks rely on position alone.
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
			// Each row is inflated once and then reused, with its ViewHolder stored as the view's
			// tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(MyCollectionActivity.this).inflate(R.layout.collectionallfrafment_item, null);
				viewHolder.collection_txt = (TextView) convertView.findViewById(R.id.collection_txt);
				viewHolder.collection_img = (ImageView) convertView.findViewById(R.id.collection_img);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			MyCollectionResponseBean collectionBean = list.get(position);
			viewHolder.collection_txt.setText(collectionBean.getTitle());
			// The logo loads asynchronously from its URL with disk caching, and loading pauses
			// during flings.
			bitmapUtils.display(viewHolder.collection_img, collectionBean.getLogoPicUrl());
			return convertView;
		}
		
		class ViewHolder{
			TextView collection_txt;
			ImageView collection_img;
		}
	}
}
