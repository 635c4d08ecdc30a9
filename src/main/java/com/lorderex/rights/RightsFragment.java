/*
 * Shows a list of member rights fetched from the server, each row with a favourite star, a logo
 * and a use button. Every resume posts the stored user id to the rights list endpoint. The parsed
 * list replaces rightsList, and a handler message then builds a fresh RightsAdapter over it.
 * Toggling a star records the row in choosePosition and posts to the add or delete collection
 * endpoint, which updates that row's cached flag on success. Guest sessions (loginType "2") hide
 * the star and turn taps into a login or register prompt, while other sessions open the right's
 * detail screen.
 */
package com.lorderex.rights;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.impl.DialogImpl;
import com.lorderex.login.LoginActivity;
import com.lorderex.login.RegistActivity;
import com.lorderex.response.entity.GetRightsResponseBean;
import com.lorderex.response.entity.RightsResponseBean;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.view.FavoriteStar;
import com.lorderex.view.RegistDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class RightsFragment extends Fragment{
	/**
	 * Replaced wholesale by each successful fetch, never mutated in place. The collection requests
	 * index it with choosePosition, so it must be the same list the current adapter shows.
	 */
	List<RightsResponseBean> rightsList=new ArrayList<RightsResponseBean>();
	/**
	 * Null until the first list response arrives, yet the collection failure paths call
	 * notifyDataSetChanged on it.
	 */
	RightsAdapter adapter;
	private ListView listview;
	BitmapUtils bitmapUtils;
	SharedPreferences sp;
	private RelativeLayout rl_loading;	//正在加载
	private RelativeLayout rl_loading_fail;	//加载失败
	private DZHttpUtils httpUtils;
	private Dialog mDialog;
	private String userId;
	Intent intent;
	/**
	 * Read from the host activity's intent; the value "2" is treated as a guest session throughout
	 * the adapter.
	 */
	private String LoginType="";
	/**
	 * Position of the row whose star last changed. It is read when a collection request is built,
	 * so each request stays tied to its own row.
	 */
	private int choosePosition;
	/**
	 * Kept so the row listeners can show dialogs, send broadcasts and finish the host activity.
	 */
	private Context context;
	private String userType="";
	private TextView tv_lever_intro;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context=getActivity();
		View commercialfragment = inflater.inflate(R.layout.commercialfragment,null);
		listview=(ListView) commercialfragment.findViewById(R.id.list);
		//获取SharedPreferences对象
		 sp = getActivity().getSharedPreferences("LoginInfo",Context.MODE_PRIVATE);
		 // Empty when nobody is logged in; getRights then leaves userId out of its request.
		 userId=sp.getString("userId", "");
		 System.out.println(userId);
		 intent = getActivity().getIntent();
		 LoginType = intent.getStringExtra("loginType");
		 bitmapUtils = new BitmapUtils(getActivity()).configDiskCacheEnabled(true);
		 httpUtils = DZHttpUtils.getInstance();
		rl_loading=(RelativeLayout) commercialfragment.findViewById(R.id.commercial_loading);
		rl_loading_fail = (RelativeLayout)commercialfragment.findViewById(R.id.commercial_loading_fail);
		userType=getActivity().getIntent().getStringExtra("userType");
		 View mView = inflater.inflate(R.layout.loading_dialog, null);
		 // A modal spinner used only around the collection requests; the list fetch shows
		 // rl_loading instead.
		 mDialog = new Dialog(getActivity(), R.style.FullHeightDialog);
		 mDialog.setContentView(mView);
		 Button btn_refresh = (Button)commercialfragment.findViewById(R.id.loading_btn_refresh);
		 btn_refresh.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Retries the list fetch from the failure layout.
					getRights();
				}
			});
		//给ListView设置PauseOnScrollListener
		listview.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,false,true));
		View footView = LayoutInflater.from(getActivity()).inflate(R.layout.list_footer, null);
		tv_lever_intro = (TextView)footView.findViewById(R.id.tv_lever_intro);
		// setFlags replaces all paint flags with just the underline flag, so the footer text reads
		// as a link.
		tv_lever_intro.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_lever_intro.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), LeverIntroActivity.class));
			}
		});
		// Added before any adapter is set, since older ListView versions only accept footers in
		// that order.
		listview.addFooterView(footView);
		return commercialfragment;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refetches on every resume, so changes made on the detail or login screens show on
		// return.
		getRights();
	}
	/*
	 * 添加到收藏夹的网络请求
	 */
	private void addCollection(int contentId) {
		
		boolean connectState = httpUtils.checkNetworkState(getActivity());
		if(connectState){
		JsonObject object = new JsonObject();
		// Requires a numeric userId in preferences, because Integer.parseInt throws on an empty or
		// non-numeric string. Type 1 is sent for both add and delete.
		object.addProperty("userId", Integer.parseInt(sp.getString("userId", "")));
		object.addProperty("type", 1);
		object.addProperty("contentId", contentId);
		String json = object.toString();
		// Resolved before sending, so a later star tap that moves choosePosition cannot redirect
		// this update.
		final RightsResponseBean chosen = rightsList.get(choosePosition);
		httpUtils.request(BaseConst.DZFAMILY_DOMAIN+"/api/app/userCollection/add",json, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				mDialog.show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println(result);
				// Sets the cached flag for the row whose star sent this request, taken when it was
				// sent, so the next redraw shows it checked. The row is not redrawn here.
				chosen.setIsCollection(0);
				mDialog.dismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(msg);
				mDialog.dismiss();
				// The bean's flag is left unchanged, so the redraw resets the star to its old
				// state and undoes the user's toggle.
				adapter.notifyDataSetChanged();
			}
		});
		}else{
			// Without a network no request is sent; the redraw likewise reverts the star.
			adapter.notifyDataSetChanged();
		}
	}
	
	/*
	 * 取消收藏网络请求
	 */
	private void deleteCollection(int contentId) {
		
		boolean connectState = httpUtils.checkNetworkState(getActivity());
		if(connectState){
		JsonObject object = new JsonObject();
		// Same numeric userId precondition as addCollection.
		object.addProperty("userId", Integer.parseInt(sp.getString("userId", "")));
		object.addProperty("type", 1);
		object.addProperty("contentId", contentId);
		String json = object.toString();
		final RightsResponseBean chosen = rightsList.get(choosePosition);
		DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN+"/api/app/userCollection/delete", json, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				mDialog.show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println(result);
				// Mirrors the add case: -1 marks the item as not collected, read at the next
				// getView.
				chosen.setIsCollection(-1);
				mDialog.dismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(msg);
				mDialog.dismiss();
				// Reverts the star, as in the add failure path.
				adapter.notifyDataSetChanged();
			}
		});
        }else{
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Fetches the rights list: rl_loading_fail shows on no network or a request failure, and
	 * rl_loading shows while the request is in flight.
	 */
	private void getRights() {
		boolean connectState = httpUtils.checkNetworkState(getActivity());
		if (!connectState) {
			rl_loading_fail.setVisibility(View.VISIBLE);
			return;
		}else{
			rl_loading_fail.setVisibility(View.GONE);
		}
		JsonObject object = new JsonObject();
		// Only a logged-in user sends userId; a guest posts an empty JSON object.
		if(!TextUtils.isEmpty(sp.getString("userId", ""))){
			object.addProperty("userId", Integer.parseInt(sp.getString("userId", "1")));			
		}
		String json = object.toString();
		DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN+"/api/app/merchanRight/list", json, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				rl_loading.setVisibility(View.VISIBLE);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println(result);
				Gson gson = new Gson();
				GetRightsResponseBean bean = gson.fromJson(result, GetRightsResponseBean.class);
				// Replaces the previous list instead of merging with it.
				rightsList = bean.getMerchantRightList();
				rl_loading.setVisibility(View.GONE);
				// The adapter is built by mhandler's case 2, not in this callback.
				mhandler.sendEmptyMessage(2);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(msg);
				rl_loading_fail.setVisibility(View.VISIBLE);
				rl_loading.setVisibility(View.GONE);
			}
		});
		
	}
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs the fragment. Only what == 2 is acted on.
	 */
	Handler mhandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// A new adapter per fetch, bound to the current rightsList, keeps the adapter's
				// list and rightsList the same object for the choosePosition lookups.
				adapter=new RightsAdapter(rightsList);
				listview.setAdapter(adapter);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Binds one row per right and wires its star, logo and use button.
	 */
	class RightsAdapter extends BaseAdapter{
		
		private List<RightsResponseBean> list;
		
		public RightsAdapter(List<RightsResponseBean> list) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// The holder caches view lookups in the row's tag so recycled rows skip findViewById.
			if (convertView==null) {
				convertView = LayoutInflater.from(getActivity())
						.inflate(R.layout.rightsfragment_item, null);
				viewHolder= new ViewHolder();
				viewHolder.rights_text = (TextView) convertView.findViewById(R.id.rights_text);
				viewHolder.rights_img = (ImageView) convertView.findViewById(R.id.rights_img);
				viewHolder.rights_bluediamond=(ImageView) convertView.findViewById(R.id.rights_bluediamond);
				viewHolder.rights_silverdiamond=(ImageView) convertView.findViewById(R.id.rights_silverdiamond);
				viewHolder.rights_blackdiamond=(ImageView) convertView.findViewById(R.id.rights_blackdiamond);
				viewHolder.rights_collect=(FavoriteStar) convertView.findViewById(R.id.rights_collect);
				viewHolder.rights_use=(Button) convertView.findViewById(R.id.rights_use);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			// Detached before setChecked below; otherwise a recycled row's old listener would fire
			// and send a request for a different item.
			viewHolder.rights_collect.setOnCheckedChangeListener(null);
			if ("2".equals(LoginType)) {
				viewHolder.rights_collect.setVisibility(View.GONE);
			}else {
				viewHolder.rights_collect.setVisibility(View.VISIBLE);
			}
			final RightsResponseBean rightsBean = list.get(position);
			viewHolder.rights_text.setText(rightsBean.getTitle());
			// These are substring checks on applyMember, so a value naming several card types
			// shows several badges. INVISIBLE keeps each badge's space so the row layout does not
			// shift.
			if(rightsBean.getApplyMember().contains("NORMAL_CARD")){
				viewHolder.rights_bluediamond.setVisibility(View.VISIBLE);
			}else {
				viewHolder.rights_bluediamond.setVisibility(View.INVISIBLE);//影藏会员专享标签
			}
			if (rightsBean.getApplyMember().contains("SILVER_DIAMOND_CARD")) {
				viewHolder.rights_silverdiamond.setVisibility(View.VISIBLE);
			}else {
				viewHolder.rights_silverdiamond.setVisibility(View.INVISIBLE);//影藏会员专享标签
			}
			if (rightsBean.getApplyMember().contains("BLACK_DIAMOND_CARD")) {
				viewHolder.rights_blackdiamond.setVisibility(View.VISIBLE);
			}else {
				viewHolder.rights_blackdiamond.setVisibility(View.INVISIBLE);//影藏会员专享标签
			}
			// Any other value, such as the -1 set after a delete, shows the star unchecked.
			if (rightsBean.getIsCollection() == 0) {//0代表已经添加到收藏夹
				viewHolder.rights_collect.setChecked(true);
			}else {
				viewHolder.rights_collect.setChecked(false);
			}
			viewHolder.rights_img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The prompt's confirm label depends on userType: "1" gives apply for
					// membership, "2" gives bind a new card, and any other value gives go to
					// login.
					if ("2".equals(LoginType)) {
						String jumpStr = "";
						if("1".equals(userType)){
							jumpStr="申请入会";
						}else if ("2".equals(userType)) {
							jumpStr="绑定新卡";
						}else {
							jumpStr="前往登录";
						}
						RegistDialog regDlg = new RegistDialog(context);
						regDlg.showSuredlg(getResources().getString(R.string.needlogin), new DialogImpl() {
							
							@Override
							public boolean determine(Object obj) {
								// Both branches broadcast "com.lorderex.finishmain" and then finish
								// the host activity, so the user cannot navigate back to it.
								if("1".equals(userType)||"2".equals(userType)){
									Intent intent = new Intent("com.lorderex.finishmain");
									context.sendBroadcast(intent);
									// Passes userType on so the registration screen opens in the
									// matching mode.
									context.startActivity(new Intent(context,RegistActivity.class).putExtra("userType", userType));
									((Activity)context).finish();
								}else {
									Intent intent = new Intent("com.lorderex.finishmain");
									context.sendBroadcast(intent);
									context.startActivity(new Intent(context, LoginActivity.class));
									((Activity)context).finish();
								}
								return true;
							}
							
							@Override
							public boolean cancel(Object obj) {
								return true;
							}
						}, jumpStr, "取消", false);
					}else {
					Intent intent = new Intent();
					intent.putExtra("rightid", rightsBean.getId());
					intent.putExtra("rightsName", rightsBean.getTitle());
					intent.putExtra("uuuu", "12345");
					System.out.println(rightsBean.getId()+"rightid");
					intent.setClass(getActivity(), RightsDetailActivity.class);
					startActivity(intent);
					}
				}
			});
			// Attached only after setChecked, so only user toggles send collection requests.
			viewHolder.rights_collect.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						// Remembered so the request knows which list entry to update.
						choosePosition = position;
						addCollection(rightsBean.getId());
					}else{
						choosePosition=position;
						deleteCollection(rightsBean.getId());
					}
				}
			});
			
			// Behaves the same as the logo tap.
			viewHolder.rights_use.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if ("2".equals(LoginType)) {
						String jumpStr = "";
						if("1".equals(userType)){
							jumpStr="申请入会";
						}else if ("2".equals(userType)) {
							jumpStr="绑定新卡";
						}else {
							jumpStr="前往登录";
						}
						RegistDialog regDlg = new RegistDialog(context);
						regDlg.showSuredlg(getResources().getString(R.string.needlogin), new DialogImpl() {
							@Override
							public boolean determine(Object obj) {
								if("1".equals(userType)||"2".equals(userType)){
									Intent intent = new Intent("com.lorderex.finishmain");
									context.sendBroadcast(intent);
									context.startActivity(new Intent(context,RegistActivity.class).putExtra("userType", userType));
									((Activity)context).finish();
								}else {
									Intent intent = new Intent("com.lorderex.finishmain");
									context.sendBroadcast(intent);
									context.startActivity(new Intent(context, LoginActivity.class));
									((Activity)context).finish();
								}
								return true;
							}
							
							@Override
							public boolean cancel(Object obj) {
								return true;
							}
						}, jumpStr, "取消", false);
					}else {
					Intent intent = new Intent();
					intent.putExtra("rightid", rightsBean.getId());
					intent.putExtra("uuuu", "12345");
					intent.putExtra("rightsName", rightsBean.getTitle());
					System.out.println(rightsBean.getId()+"rightid");
					intent.setClass(getActivity(), RightsDetailActivity.class);
					startActivity(intent);
					}
				}
			});
			// Loads the logo through bitmapUtils, which has disk caching enabled.
			bitmapUtils.display(viewHolder.rights_img, rightsBean.getLogoPicUrl());
			return convertView;
		}
		
	}
	/**
	 * Holds one row's child views, stored as the row's tag.
	 */
	class ViewHolder {
		TextView rights_text;
		FavoriteStar rights_collect;
		ImageView rights_img,rights_bluediamond,rights_silverdiamond,rights_blackdiamond;
		Button rights_use;
	}
}
