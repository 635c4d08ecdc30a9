/*
 * Shows the detail of one merchant right, chosen by the "rightid" extra. It posts a JSON request
 * with that id, plus any stored userId, to the detail endpoint and fills the layout from the
 * parsed response. onCreate injects and looks up views, wires the click listeners and starts the
 * request. The network callback stores the parsed bean in a field and sends message 1, and the
 * handler reads that field to set texts, the image and visibility. Loading and failure panels are
 * toggled around the request, the retry button repeats it, and once the detail is shown the
 * title-bar star posts add or delete collection requests for the same id.
 */
package com.lorderex.rights;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.response.entity.GetRightsDetailResponseBean;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.view.FavoriteStar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Implements OnClickListener itself so the call and bind buttons share one onClick switch keyed by
 * view id.
 */
public class RightsDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

	@ViewInject(R.id.left_text)
	private TextView left_text;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	/**
	 * The title-bar star; after message 1 each user toggle sends an add or delete collection
	 * request.
	 */
	@ViewInject(R.id.right_collect)
	private FavoriteStar rights_collect;
	@ViewInject(R.id.rightdetail_title)
	private TextView rightdetail_title;
	@ViewInject(R.id.rightsdetail_discriptiontitle)
	private TextView rightsdetail_discriptiontitle;
	@ViewInject(R.id.rightsdetail_honorWaytitle)
	private TextView rightsdetail_honorWaytitle;
	private ImageView rightsdetail_img;
	private Button rightsdetail_call;
	private TextView rightsdetail_bind;
	private TextView rightsdetail_subtitle;
	private FavoriteStar rightsdetail_collection;
	private TextView rightsdetail_introduction;
	private TextView rightsdetail_blueIntro;
	private TextView rightsdetail_silverIntro;
	private TextView rightsdetail_blackIntro;
	private TextView rightsdetail_coverage;
	private TextView rightsdetail_validityEndTime;
	private TextView rightsdetail_honorWay;
	private TextView rightsdetail_discription;
	/**
	 * Filled from the bean in message 1 and read later by onClick: link as the extra for
	 * AddOrderActivity, tel for the call URI.
	 */
	private String link;
	private String tel;
	private String subtitle;
	private String introduction;
	private String blueIntro;
	private String silverIntro;
	private String blackIntro;
	private String coverage;
	private String validityEndTime;
	private String honorWay;
	private String discription;
	SharedPreferences sp;
	/**
	 * Right id from the "rightid" extra, 0 when the extra is absent; sent as merchantRightId in
	 * the detail request and as contentId in collection requests.
	 */
	private int id;
	private RelativeLayout rightsdetail_loading;
	private ScrollView rightsdetail;
	private RelativeLayout rightsdetail_failed;
	private Button retry;
	private String rightsName;
	/**
	 * isCollection from the response; 0 checks the star and any other value clears it.
	 */
	private int collect;
	Intent intent;
	BitmapUtils bitmapUtils;
	// Message 1 fills the views from the loaded detail bean
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				rightsdetail.setVisibility(View.VISIBLE);
				// BitmapUtils loads the picture URL into the image view, with the disk cache
				// enabled in onCreate.
				bitmapUtils.display(rightsdetail_img, bean.getContentPicUrl());
				link = bean.getExtLinkUrl();
				// Only an empty string hides the button; a null link leaves it visible because
				// "".equals(null) is false. The same holds for tel below.
				if ("".equals(link)) {
					rightsdetail_bind.setVisibility(View.GONE);
				} else {
					rightsdetail_bind.setVisibility(View.VISIBLE);
				}
				tel = bean.getServiceTel();
				if ("".equals(tel)) {
					rightsdetail_call.setVisibility(View.GONE);
				} else {
					rightsdetail_call.setVisibility(View.VISIBLE);
				}

				subtitle = bean.getSubtitle();
				rightsdetail_subtitle.setText(subtitle);
				collect = bean.getIsCollection();
				if (collect == 0) {
					rights_collect.setChecked(true);
				} else {
					rights_collect.setChecked(false);
				}
				// The star is set before this listener is attached. On the first load the listener
				// is still the null one from setListener, so restoring the server state sends no
				// request. From here a check posts add and an uncheck posts delete.
				rights_collect
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								if (isChecked) {
									addCollection(id);
								} else {
									deleteCollection(id);
								}
							}
						});

				// Fake bold is applied to the three headings each time message 1 is handled.
				TextPaint tp = rightdetail_title.getPaint();
				tp.setFakeBoldText(true);

				TextPaint tp1 = rightsdetail_discriptiontitle.getPaint();
				tp1.setFakeBoldText(true);
				TextPaint tp2 = rightsdetail_honorWaytitle.getPaint();
				tp2.setFakeBoldText(true);

				introduction = bean.getIntroduction();
				rightsdetail_introduction.setText("权益介绍:" + introduction);
				blueIntro = bean.getBlueIntro();
				// Each tier line is hidden when its value is empty, but its text is still set, so
				// an empty blueIntro leaves a hidden view holding only the prefix.
				if ("".equals(blueIntro)) {
					rightsdetail_blueIntro.setVisibility(View.GONE);
				} else {
					rightsdetail_blueIntro.setVisibility(View.VISIBLE);
				}
				rightsdetail_blueIntro.setText("蓝钻卡会员:" + blueIntro);
				silverIntro = bean.getSilverIntro();
				if ("".equals(silverIntro)) {
					rightsdetail_silverIntro.setVisibility(View.GONE);
				} else {
					rightsdetail_silverIntro.setVisibility(View.VISIBLE);
				}
				rightsdetail_silverIntro.setText("银钻卡会员:" + silverIntro);
				blackIntro = bean.getBlackIntro();
				if ("".equals(blackIntro)) {
					rightsdetail_blackIntro.setVisibility(View.GONE);
				} else {
					rightsdetail_blackIntro.setVisibility(View.VISIBLE);
				}
				rightsdetail_blackIntro.setText("黑钻卡会员:" + blackIntro);
				coverage = bean.getCoverage();
				rightsdetail_coverage.setText("覆盖区域:" + coverage);
				validityEndTime = bean.getValidityEndTime();
				// Unlike the tier lines, the end time is hidden only on null; an empty string is
				// shown after the prefix.
				if (validityEndTime == null) {
					rightsdetail_validityEndTime.setVisibility(View.GONE);
				} else {
					rightsdetail_validityEndTime.setText("有效期限:"
							+ validityEndTime);

				}
				honorWay = bean.getHonorWay();
				rightsdetail_honorWay.setText(honorWay);
				discription = bean.getDiscription();
				rightsdetail_discription.setText(discription);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Written by onSuccess before message 1 is sent and read by handleMessage, so that order must
	 * hold.
	 */
	private GetRightsDetailResponseBean bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rightsdetail);
		sp = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);

		intent = getIntent();
		// Printed id and uuu go only to standard output.
		id = intent.getIntExtra("rightid", 0);
		rightsName = intent.getStringExtra("rightsName");
		String uuu = intent.getStringExtra("uuuu");
		System.out.println(id + "id");
		System.out.println(uuu + "uuu");
		// Injection must run before initView, which uses the annotated title-bar fields; findId
		// must run before setListener and getRightsDetail, which use the buttons and panels it
		// assigns.
		ViewUtils.inject(this);
		initView();
		findId();
		setListener();
		getRightsDetail();
		bitmapUtils = new BitmapUtils(this).configDiskCacheEnabled(true);
		// Retry repeats the whole request, including the network check, so the failure panel is
		// hidden again once a connection exists.
		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getRightsDetail();
			}
		});
	}

	private void initView() {
		left_text.setVisibility(View.VISIBLE);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(rightsName);
		rights_collect.setVisibility(View.VISIBLE);
		setTitleBarViewBg(R.color.btn_blue_default);
	}

	private void setListener() {
		rightsdetail_call.setOnClickListener(this);
		rightsdetail_bind.setOnClickListener(this);
		rights_collect.setOnCheckedChangeListener(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightsdetail_bind:
			// The external link is passed to AddOrderActivity under the "Title" key.
			startActivity(new Intent(this, AddOrderActivity.class).putExtra("Title",link));
			break;
		case R.id.rightsdetail_call:
			// ACTION_CALL places the call to "tel:" plus the stored number instead of only opening
			// the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + tel));
			startActivity(intent);
			break;
		case R.id.left_text:
			finish();
			break;

		}
	}

	/**
	 * The stored userId must be a decimal integer string; with none stored, parseInt gets an empty
	 * string and throws NumberFormatException. For id 12 and userId "7" the body is
	 * {"userId":7,"type":1,"contentId":12}.
	 */
	private void addCollection(int contentId) {
		JsonObject object = new JsonObject();
		object.addProperty("userId",
				Integer.parseInt(sp.getString("userId", "")));
		object.addProperty("type", 1);
		object.addProperty("contentId", contentId);
		String json = object.toString();
		// The reply and any failure are only printed; the star keeps its new state whatever the
		// server returns.
		DZHttpUtils.getInstance().request(
				BaseConst.DZFAMILY_DOMAIN + "/api/app/userCollection/add",
				json, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println(msg);

					}
				});
	}

	/**
	 * Builds the same body as addCollection and posts it to the delete endpoint, with the same
	 * userId rule and the same print-only handling of the reply.
	 */
	private void deleteCollection(int contentId) {
		JsonObject object = new JsonObject();
		object.addProperty("userId",
				Integer.parseInt(sp.getString("userId", "")));
		object.addProperty("type", 1);
		object.addProperty("contentId", contentId);
		String json = object.toString();
		DZHttpUtils.getInstance().request(
				BaseConst.DZFAMILY_DOMAIN + "/api/app/userCollection/delete",
				json, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println(msg);

					}
				});
	}

	private void findId() {
		rightsdetail_img = (ImageView) findViewById(R.id.rightsdetail_img);
		rightsdetail_bind = (Button) findViewById(R.id.rightsdetail_bind);
		rightsdetail_call = (Button) findViewById(R.id.rightsdetail_call);
		rightsdetail_subtitle = (TextView) findViewById(R.id.rightsdetail_subtitle);
		rightsdetail_collection = (FavoriteStar) findViewById(R.id.rightsdetail_collection);
		rightsdetail_introduction = (TextView) findViewById(R.id.rightsdetail_introduction);
		rightsdetail_blueIntro = (TextView) findViewById(R.id.rightsdetail_blueIntro);
		rightsdetail_silverIntro = (TextView) findViewById(R.id.rightsdetail_silverIntro);
		rightsdetail_blackIntro = (TextView) findViewById(R.id.rightsdetail_blackIntro);
		rightsdetail_coverage = (TextView) findViewById(R.id.rightsdetail_coverage);
		rightsdetail_validityEndTime = (TextView) findViewById(R.id.rightsdetail_validityEndTime);
		rightsdetail_honorWay = (TextView) findViewById(R.id.rightsdetail_honorWay);
		rightsdetail_discription = (TextView) findViewById(R.id.rightsdetail_discription);
		rightsdetail_loading = (RelativeLayout) findViewById(R.id.rightsdetail_loading);
		rightsdetail = (ScrollView) findViewById(R.id.rightsdetail);
		rightsdetail_failed = (RelativeLayout) findViewById(R.id.rightsdetail_failed);
		retry = (Button) findViewById(R.id.loading_btn_refresh);
	}

	private void getRightsDetail() {
		// Loading is hidden before the network check; onStart shows it only once a request
		// actually begins.
		rightsdetail_loading.setVisibility(View.GONE);
		DZHttpUtils hUtils = DZHttpUtils.getInstance();
		boolean flag = hUtils.checkNetworkState(getApplicationContext());
		// With no network the failure panel is shown and nothing is sent; the retry button is the
		// only way to try again.
		if (!flag) {
			rightsdetail_failed.setVisibility(View.VISIBLE);
		} else {

			rightsdetail_failed.setVisibility(View.GONE);
			JsonObject object = new JsonObject();
			// The userId is sent only when one is stored, so the screen also loads when logged
			// out.
			object.addProperty("merchantRightId", id);
			// When userId "7" is stored and id is 12, the body is
			// {"merchantRightId":12,"userId":7}; with no userId it is {"merchantRightId":12}.
			if (!"".equals(sp.getString("userId", ""))) {
				object.addProperty("userId",
						Integer.parseInt(sp.getString("userId", "")));
			}
			String json = object.toString();
			hUtils.request(BaseConst.DZFAMILY_DOMAIN
					+ "/api/app/merchanRight/detail", json,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
						
							super.onStart();
							rightsdetail_loading.setVisibility(View.VISIBLE);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							System.out.println(result);
							Gson gson = new Gson();
							bean = gson.fromJson(result,
									GetRightsDetailResponseBean.class);
							// The views are filled by the handler on message 1, while loading is
							// hidden here right after the message is sent.
							mhandler.sendEmptyMessage(1);
							rightsdetail_loading.setVisibility(View.GONE);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							System.out.println(msg);
							// On failure the loading panel gives way to the failure panel, which
							// holds the retry button.
							rightsdetail_loading.setVisibility(View.GONE);
							rightsdetail_failed.setVisibility(View.VISIBLE);
						}
					});
		}
	}

}
