/*
 * Static helpers that show toasts, a one-button alert and a two-button question dialog built from
 * app layouts without a title bar, plus one loading dialog shared by every caller. The loading
 * dialog and its percentage label live in static fields. showLoadingView builds or reuses the
 * dialog, setDialogProgressNum writes into the label, and hideLoadingView dismisses the dialog and
 * drops the reference so the next show builds a new one. The label is only assigned by
 * showLoadingView(Context, boolean), so that call must come before setDialogProgressNum.
 */
package com.lorderex.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dzyj.R;

public class CommonViewUtil {
	
	
	/**
	 * Percentage label inside the shared loading dialog. It is null until showLoadingView(Context,
	 * boolean) has built a dialog, and hideLoadingView does not clear it, so it keeps pointing at
	 * the label of the last dialog built that way.
	 */
	static TextView progressNum;
	
	/**
	 * 系统提示
	 * 
	 * @param context
	 * @param resId
	 *            显示的提示语的资源ID
	 */
	public static void showToast(Context context, int resId) {
		// Delegates with locationCenter false, so the toast keeps the system's default position.
		showToast(context, resId, false);
	}
	/**
	 * 系统提示重载
	 * 
	 * @param context
	 * @param resId
	 *            显示的提示语的资源ID
	 * @param locationCenter
	 *            提示是否居中
	 * 
	 */
	public static void showToast(Context context, int resId, boolean locationCenter) {
		// Short duration; centering uses zero x and y offsets so the toast sits exactly
		// mid-screen.
		Toast t = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		if (locationCenter) {
			t.setGravity(Gravity.CENTER, 0, 0);
		}
		t.show();
	}

	/**
	 * 弹出提示信息框，当且仅当有确认按钮时使用
	 * 
	 * @param context
	 * @param txtId
	 *            显示的提示语的字符串或资源ID
	 */
	public static <T> void showAlertDialog(final Context context,final T txtId) {
		showAlertDialog(context, txtId, null);
	}
	/**
	 * 弹出提示信息框重载
	 * 
	 * @param context
	 * @param txtId
	 *            显示的提示语的字符串或资源ID
	 * @param okListener
	 *            确定按钮点击的回调事件
	 */
	public static <T> void showAlertDialog(final Context context,
			final T txtId,final OnClickListener okListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater
				.inflate(R.layout.alert_dialog, null);
		TextView msgTv = (TextView) view.findViewById(R.id.alertMsg);
		// A String is shown as text; anything else is cast to Integer and used as a string
		// resource ID, so any other type throws ClassCastException here.
		if (txtId instanceof String) {
			msgTv.setText((String) txtId);
		} else {
			msgTv.setText((Integer) txtId);
		}
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		// Drops the title bar after create() but before show(), so only the inflated layout
		// appears.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Button ok = (Button) view.findViewById(R.id.alertOkBtn);
		// The caller's listener runs first and the dialog closes afterwards, whether or not a
		// listener was given.
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * 弹出询问框
	 * @param context
	 * @param msgId
	 *            显示的提示语的资源ID
	 * @param okListener
	 *            确定按钮点击的回调事件
	 */
	
	public static void showAskDialog(final Context context,int msgId,final OnClickListener okListener){
		// Passes no cancel callback, so the cancel button then only closes the dialog.
		showAskDialog(context, msgId, okListener, null);
	}
	/**
	 * 弹出询问框
	 * @param context
	 * @param msgId
	 *            显示的提示语的资源ID
	 * @param okListener
	 *            确定按钮点击的回调事件
	 * @param cancelListener
	 *            取消按钮点击的回调事件
	 */
	public static void showAskDialog(final Context context, int msgId,
			final OnClickListener okListener, final OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater
				.inflate(R.layout.alert_ask_dialog, null);
		TextView msgView = (TextView) view.findViewById(R.id.alertAskMsg);
		msgView.setText(msgId);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Button ok = (Button) view.findViewById(R.id.alertOkBtn);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		Button cancel = (Button) view.findViewById(R.id.alertCancelBtn);
		// Mirrors the OK button: the optional callback runs, then the dialog is dismissed.
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cancelListener != null){
					cancelListener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * 升级设置dialog百分比数字
	 * @param percent
	 */
	
	public static void setDialogProgressNum(String percent) {
		
		// Throws NullPointerException if no dialog has yet been built by showLoadingView(Context,
		// boolean), because only that overload assigns progressNum; the string is shown as given.
		progressNum.setText(percent);
	}
	
	/**
	 * Single loading dialog shared by all callers and tied to the context it was built for; only
	 * hideLoadingView nulls it, and only while it is showing.
	 */
	private static Dialog mLoadingDialog;
	/**
	 * 自定义加载框,此方法显示进度条百分比
	 * @param context
	 * @param isShowProgressNum
	 *           	是否显示百分比
	 */
	@SuppressLint("InflateParams")
	public static void showLoadingView(Context context,boolean isShowProgressNum) {
		// An existing dialog of the same screen is reused as is, so isShowProgressNum only takes
		// effect when the dialog is built; another screen's dialog, perhaps of a destroyed
		// screen, is replaced.
		if(mLoadingDialog == null || ((ContextWrapper) mLoadingDialog.getContext()).getBaseContext() != context){
			mLoadingDialog = new LoadingDialog(context, R.style.UpdateLoadingDialog);
			//提示的view
			View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
			progressNum = (TextView) view.findViewById(R.id.tv_progress);

			// Neither an outside touch nor the back key closes it, so only hideLoadingView removes
			// it.
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog.setContentView(view);
			mLoadingDialog.setCancelable(false);
			// With false the label keeps the visibility its layout defines.
			if(isShowProgressNum){
				progressNum.setVisibility(View.VISIBLE);
			}
		}
		// Showing only when hidden keeps repeated calls from stacking; a reused dialog is simply
		// shown again.
		if(mLoadingDialog != null && !mLoadingDialog.isShowing()){
			mLoadingDialog.show();
		}
	}
	/**
	 * 自定义加载框
	 * @param context
	 */
	@SuppressLint("InflateParams")
	public static void showLoadingView(Context context) {
		// Same reuse rule as the overload above, but progressNum is not reassigned, so
		// setDialogProgressNum still targets the label of an earlier dialog, if any.
		if(mLoadingDialog == null || ((ContextWrapper) mLoadingDialog.getContext()).getBaseContext() != context){
			mLoadingDialog = new LoadingDialog(context, R.style.UpdateLoadingDialog);
			//提示的view
			View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog.setContentView(view);
			mLoadingDialog.setCancelable(false);
			
		}
		if(mLoadingDialog != null && !mLoadingDialog.isShowing()){
			mLoadingDialog.show();
		}
	}
	/**
	 * 隐藏加载框
	 */
	public static void hideLoadingView() {
		// A dialog that exists but is not showing keeps its reference, so a later show for the
		// same context reuses it.
		if(mLoadingDialog != null && mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
}
