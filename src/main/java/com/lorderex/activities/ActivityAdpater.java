/*
 * Backs a list of GetMemberBean rows in one of two modes chosen by opType: member activities,
 * whose images load from the network through BitmapUtils and which carry a favorite star, or
 * research entries, whose images are read from files under BaseConst.SHARE_MQUE_PIC_PATH. getView
 * binds each row, sizes its image to the screen width and wires two handlers. The star posts an
 * add or delete request and, on success, writes the new collected flag back into the list. The
 * image opens MemberActivity or ResearchActivity. The constructor keeps the caller's list object
 * itself, so flag changes are seen by the owning screen.
 */
package com.lorderex.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.response.entity.GetMemberBean;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.view.FavoriteStar;
import com.lorderex.view.MyPicDialog;
import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ActivityAdpater extends BaseAdapter {
	private Context context;
	private List<GetMemberBean> mlist = new ArrayList<GetMemberBean>();
	private BitmapUtils bitmapUtils;
	private DZHttpUtils httpUtils = new DZHttpUtils();
	/**
	 * dlg and sp are created again on every getView call, and addCollection and deleteCollection
	 * read them, so those two rely on getView having run at least once, which it has whenever a
	 * star can be tapped.
	 */
	private MyPicDialog dlg;
	private SharedPreferences sp;
	private int choosePositon; //选中的view
	private int opType; //1->会员活动（网络图片），其他->调研（本地图片）
	private String loginType; //登陆类型，为"2"时不显示收藏按钮

	public ActivityAdpater(Context context, List<GetMemberBean> mlist, int opType, String loginType) {
		this.context = context;
		this.mlist = mlist;
		this.opType = opType;
		this.loginType = loginType;
	}

	@Override
	public int getCount() {

		return mlist.size();
	}

	@Override
	public Object getItem(int position) {

		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are just positions, so an id names a different bean once the list changes.
		return position;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_activity, null);

		ImageView myImg = (ImageView) convertView
				.findViewById(R.id.activity_image);
		TextView myDesc = (TextView) convertView.findViewById(R.id.activity_dec);
		dlg = new MyPicDialog(context);
		sp = context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		bitmapUtils = new BitmapUtils(context).configDiskCacheEnabled(true);
		FavoriteStar activity_collect = (FavoriteStar) convertView.findViewById(R.id.activity_collect);
		// The old listener is removed before setChecked runs below; otherwise binding a recycled
		// row would fire the previous row's listener and send an add or delete request the user
		// never asked for.
		activity_collect.setOnCheckedChangeListener(null);
		myDesc.setText(mlist.get(position).getSimpleIntro());
		System.out.println("LoginType:======" + loginType);

		// A loginType of "2" hides the star only for member activities; research rows hide it in
		// every case.
		if(opType == 1 ){
			if("2".equals(loginType))
				activity_collect.setVisibility(View.GONE);
			else
				activity_collect.setVisibility(View.VISIBLE);
			bitmapUtils.display(myImg, mlist.get(position).getLogoId());
		}else{
			activity_collect.setVisibility(View.GONE);
			// A missing or undecodable file falls back to the bg_vw drawable inside getBit.
			myImg.setImageBitmap(getBit(BaseConst.SHARE_MQUE_PIC_PATH+"/"+mlist.get(position).getStaticResourceName()));
		}

		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) myImg.getLayoutParams();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		linearParams.width = screenWidth;
		// Height keeps roughly a 343:720 ratio to the width, truncating at each integer step:
		// width 720 gives 72000/720 = 100, then 34300/100 = 343; width 1000 gives 100000/720 =
		// 138, 138*343 = 47334, /100 = 473 instead of about 476.
		linearParams.height = screenWidth * 100 / 720 * 343/100;
		
		// An isCollection of 0 means collected and shows the star checked; any other value, such
		// as the -1 written by deleteCollection, shows it unchecked.
		if(mlist.get(position).getIsCollection() == 0){
			activity_collect.setChecked(true);
		}else{
			activity_collect.setChecked(false);
		}
		activity_collect
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							// choosePositon is shared by every row; each request keeps its own copy
							// when it is sent, so its answer updates the row that sent it.
							choosePositon = position;
							addCollection(mlist.get(position).getId());
						} else {
							choosePositon = position;
							deleteCollection(mlist.get(position).getId());
						}
					}
				});

		myImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(opType == 1){
					Intent intent = new Intent(context,MemberActivity.class);
					intent.putExtra("FileName", mlist.get(position).getStaticResourceName());
					intent.putExtra("Title", mlist.get(position).getTitle());
					// Passes the current collected flag so the detail screen can start in the same
					// star state.
					intent.putExtra("Collect",mlist.get(position).getIsCollection());
					intent.putExtra("Id", mlist.get(position).getId());
					intent.putExtra("LoginType", loginType);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent();
					SharedPreferences sp = context.getSharedPreferences("LoginInfo",
							Context.MODE_PRIVATE);
					// The stored uuid is appended directly to the entry's url, or nothing when no
					// uuid is stored.
					intent.putExtra("Url", mlist.get(position).getUrl()+sp.getString("uuid", ""));
					System.out.println(mlist.get(position).getUrl()+sp.getString("uuid", ""));
					intent.setClass(context,ResearchActivity.class);
					context.startActivity(intent);
				}
			}
		});

		return convertView;

	}
	/**
	 * Only sends when the network check passes; otherwise nothing is sent and the row's flag keeps
	 * its old value. userId must be stored as a decimal integer, since Integer.parseInt throws on
	 * an empty or non-numeric string.
	 */
	private void addCollection(int contentId) {
		if (httpUtils.checkNetworkState(context)) {
			dlg.showLoadingdlg("添加到收藏列表中...");

			JsonObject object = new JsonObject();
			object.addProperty("userId",
					Integer.parseInt(sp.getString("userId", "")));
			object.addProperty("type", 2);
			object.addProperty("contentId", contentId);
			String json = object.toString();
			final int chosen = choosePositon;
			httpUtils.request(BaseConst.DZFAMILY_DOMAIN
							+ "/api/app/userCollection/add",
					json, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							// A failed request leaves isCollection untouched, so the next rebind
							// of this row shows the star in its earlier state.
							System.out.println(msg);
							dlg.dismissLoadingdlg();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							System.out.println(result);


							mlist.get(chosen).setIsCollection(0);
							dlg.dismissLoadingdlg();
						}
					});
		}
	}
	/**
	 * Mirrors addCollection with the delete endpoint and the shared DZHttpUtils instance; on
	 * success it marks the row -1, which getView shows as not collected.
	 */
	private void deleteCollection(int contentId) {
		if (httpUtils.checkNetworkState(context)) {
			dlg.showLoadingdlg("删除收藏中...");

			JsonObject object = new JsonObject();
			object.addProperty("userId",
					Integer.parseInt(sp.getString("userId", "")));
			object.addProperty("type", 2);
			object.addProperty("contentId", contentId);
			String json = object.toString();
			final int chosen = choosePositon;
			DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN
							+ "/api/app/userCollection/delete",
					json, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							System.out.println(msg);
							dlg.dismissLoadingdlg();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							System.out.println(result);

							mlist.get(chosen).setIsCollection(-1);
							dlg.dismissLoadingdlg();
						}
					});
		}
	}

	/**
	 * Drawable.createFromPath serves as a probe: if the path cannot be turned into a drawable, the
	 * bundled bg_vw bitmap is returned. Otherwise the file is decoded again with BitmapFactory
	 * from a buffered stream. Any exception ends in null, which leaves the ImageView with no
	 * image.
	 */
	public Bitmap getBit(String path){
		try {
			Bitmap bit = null;
			Drawable drawable = Drawable.createFromPath(path);
			if(drawable == null){
				Drawable d = context.getResources().getDrawable(R.drawable.bg_vw);
				BitmapDrawable bd = (BitmapDrawable) d;
				bit = bd.getBitmap();
				return bit;
			}else{
				File fi = new File(path);
				InputStream inputStream =  new BufferedInputStream(new FileInputStream(fi));
				try {
					bit = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					return bit;
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
}
