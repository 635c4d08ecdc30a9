/*
 * Hosts five tab pages in one shared content container and switches between them with fragment
 * transactions. onCreate reads the screen width and login type, injects the views, sizes the tab
 * strip, wires the listeners and opens tab 0. Each tab click goes through onClick to
 * setTabSelection, which hides every created fragment and then adds or shows the chosen one in a
 * single transaction. The first four pages are kept and reused, while the order page is rebuilt on
 * each visit. A touch listener on the scrolling strip switches the left and right arrow hints.
 */
package com.lorderex.rights;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyRightsActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	@ViewInject(R.id.left_text)
	private TextView left_text;
	@ViewInject(R.id.feedback)
	private TextView feedback;
	@ViewInject(R.id.commercial)
	private TextView commercial;
	@ViewInject(R.id.events)
	private TextView events;
	@ViewInject(R.id.services)
	private TextView services;
	@ViewInject(R.id.order)
	private TextView order;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.horizontalScrollView)
	private HorizontalScrollView horizontalScrollView;

	@ViewInject(R.id.tv_left)
	private ImageView tv_left;
	@ViewInject(R.id.tv_right)
	private ImageView tv_right;

	@ViewInject(R.id.ll_tabs)
	private LinearLayout ll_tabs;

	/**
	 * Assigned in onCreate before the first setTabSelection call, which needs it to begin a
	 * transaction.
	 */
	private FragmentManager fragmentManager;
	/**
	 * Each fragment field stays null until its tab is first opened, and setTabSelection and
	 * hideFragments test for null to choose between add, show and hide.
	 */
	private RightsFragment mRightsFragment;
	private FeedbackFragment feedbackFragment;
	private EventsFragment mEventsFragment;
	private ServicesFragment mServicesFragment;
	private ForumFragment mforumFragment;
	private OrderFragment mOrderFragment;
	private Intent intent;
	/**
	 * Taken from the launching intent's "loginType" extra and null when that extra is absent; null
	 * takes the same path as any value other than "2", because "2".equals(null) is false.
	 */
	private String LoginType = "";

	/**
	 * Screen width in pixels, read before findId so the tab widths can be derived from it.
	 */
	private int width;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myrights);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		intent = getIntent();
		LoginType = intent.getStringExtra("loginType");
		// Injection must run before initView, findId and setClick, since all three dereference the
		// annotated fields.
		ViewUtils.inject(this);
		initView();
		findId();
		setClick();
		fragmentManager = getFragmentManager();
		// Opens the first page and marks its label selected, the same state a tap on feedback
		// produces.
		setTabSelection(0);
		feedback.setSelected(true);
	}

	private void setClick() {
		left_text.setOnClickListener(this);
		feedback.setOnClickListener(this);
		commercial.setOnClickListener(this);
		events.setOnClickListener(this);
		services.setOnClickListener(this);
		order.setOnClickListener(this);
		horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// Show the arrow pointing to the side that still has hidden tabs
					int scrollX = horizontalScrollView.getScrollX() + 80;
					// With width 1080 the threshold is 270, so releasing the finger past scrollX
					// 190 shows only the left arrow; the 80-pixel offset flips the hint before the
					// strip has scrolled a full quarter width.
					if (scrollX > width / 4 ) {
						tv_right.setVisibility(View.GONE);
						tv_left.setVisibility(View.VISIBLE);
					} else {
						tv_right.setVisibility(View.VISIBLE);
						tv_left.setVisibility(View.GONE);
					}
					break;

				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the scroll view still handles
				// the touch and scrolls normally.
				return false;
			}
		});
	}

	private void findId() {
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		ViewGroup.LayoutParams lp = ll_tabs.getLayoutParams();
		ViewGroup.LayoutParams lpfeedback = feedback.getLayoutParams();
		ViewGroup.LayoutParams lpcommercial = commercial.getLayoutParams();
		ViewGroup.LayoutParams lpevents = events.getLayoutParams();
		ViewGroup.LayoutParams lpservices = services.getLayoutParams();
		ViewGroup.LayoutParams lporder = order.getLayoutParams();
		// The strip is five quarter-widths wide, so four tabs fit on screen and the fifth needs
		// scrolling. With width 1080 each tab is 270 and the strip is 1350, and integer division
		// drops remainders, so 1081 gives the same sizes.
		lp.width = width / 4 * 5;
		lpfeedback.width = width / 4;
		lpcommercial.width = width / 4;
		lpevents.width = width / 4;
		lpservices.width = width / 4;
		lporder.width = width / 4;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		left_text.setVisibility(View.VISIBLE);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.member_rights));

		setTitleBarViewBg(R.color.btn_blue_default);
	}

	@Override
	public void onClick(View v) {
		// Each tab case opens its page and then marks only the tapped label selected, so the
		// label's selector state follows the visible page.
		switch (v.getId()) {
		case R.id.feedback:
			setTabSelection(0);
			left_text.setSelected(false);
			feedback.setSelected(true);
			commercial.setSelected(false);
			events.setSelected(false);
			services.setSelected(false);
			order.setSelected(false);
			break;
		case R.id.commercial:
			setTabSelection(1);
			left_text.setSelected(false);
			feedback.setSelected(false);
			commercial.setSelected(true);
			events.setSelected(false);
			services.setSelected(false);
			order.setSelected(false);
			break;
		case R.id.events:
			setTabSelection(2);
			left_text.setSelected(false);
			feedback.setSelected(false);
			commercial.setSelected(false);
			events.setSelected(true);
			services.setSelected(false);
			order.setSelected(false);
			break;
		case R.id.services:
			setTabSelection(3);
			left_text.setSelected(false);
			feedback.setSelected(false);
			commercial.setSelected(false);
			events.setSelected(false);
			services.setSelected(true);
			order.setSelected(false);
			break;
		case R.id.order:
			setTabSelection(4);
			left_text.setSelected(false);
			feedback.setSelected(false);
			commercial.setSelected(false);
			events.setSelected(false);
			services.setSelected(false);
			order.setSelected(true);
			break;
		case R.id.left_text:
			// This case closes the screen instead of switching pages.
			left_text.setSelected(true);
			feedback.setSelected(false);
			commercial.setSelected(false);
			events.setSelected(false);
			services.setSelected(false);
			order.setSelected(false);
			finish();
			break;
		}

	}

	/**
	 * @param index
	 *            每个tab页对应的下标。0表示反馈，1表示权益，2表示活动，3表示服务，4表示订单
	 */
	private void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Hiding everything and then showing one fragment in the same transaction leaves only the
		// chosen page visible. Shown fragments keep their state because they are not recreated.
		switch (index) {
		case 0:
			if (feedbackFragment == null) {
				feedbackFragment = new FeedbackFragment();
				transaction.add(R.id.content, feedbackFragment);
			} else {
				transaction.show(feedbackFragment);
			}
			break;
		case 1:
			if (mRightsFragment == null) {
				mRightsFragment = new RightsFragment();
				transaction.add(R.id.content, mRightsFragment);
			} else {
				transaction.show(mRightsFragment);
			}
			break;
		case 2:
			if (mEventsFragment == null) {
				mEventsFragment = new EventsFragment();
				transaction.add(R.id.content, mEventsFragment);
			} else {
				transaction.show(mEventsFragment);
			}
			break;

		case 3:
			if (mServicesFragment == null) {
				mServicesFragment = new ServicesFragment();
				transaction.add(R.id.content, mServicesFragment);
			} else {
				transaction.show(mServicesFragment);
			}
			break;
		case 4:
			// When LoginType is "2" nothing is added, so after hideFragments the content area
			// stays empty while onClick still marks the order label selected.
			if ("2".equals(LoginType)) {
				ToastUtil.showToast(this,"请先登录以后再使用该功能");
			}else {
				// The previous order fragment is removed and a new one is added on every visit, so
				// its page is built again each time.
				if (mOrderFragment != null) {
					transaction.remove(mOrderFragment);
				}
				mOrderFragment = new OrderFragment();
				transaction.add(R.id.content, mOrderFragment);
			}
			break;
		}
		// The transaction is committed even when nothing was added, so the hides still take
		// effect.
		transaction.commit();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (feedbackFragment != null) {
			transaction.hide(feedbackFragment);
		}
		if (mRightsFragment != null) {
			transaction.hide(mRightsFragment);
		}
		if (mEventsFragment != null) {
			transaction.hide(mEventsFragment);
		}
		if (mServicesFragment != null) {
			transaction.hide(mServicesFragment);
		}
		if (mOrderFragment != null) {
			transaction.hide(mOrderFragment);
		}
	}
}
