/*
 * Builds three dialogs for a screen: a message box with either a single finish button or call and
 * OK buttons, a confirm/cancel prompt with caller-supplied button texts, and a version box. Each
 * show method toggles its own field's dialog, so a call while that dialog is showing dismisses it
 * and returns. Buttons that finish the screen cast the context to Activity, so on those paths the
 * context must be an Activity.
 */
package com.lorderex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.impl.DialogImpl;
import com.lorderex.main.MainActivity;

/**
 * 自定义的Dialog样式类
 */
public class RegistDialog {


	private Context context;
	/**
	 * One field per dialog kind; each show that does not toggle off replaces it with a new Dialog.
	 */
	private Dialog regDlg;
	private Dialog sureDlg;
	private Dialog aboutDlg;
	public RegistDialog(Context context) {
		this.context = context;
	}
	/**
	 * 提示对话框，可带拨打电话按钮
	 * @param msgContent :消息框的内容
	 * @param type: true不带电话 false带电话
	 * @param revivetype: 为1时点击确定重新进入主页面
	 * @param number:联系电话
	 */
	public void showRegDlg(final String msgContent,boolean type,final int revivetype,final String number) {
		if (regDlg != null && regDlg.isShowing()) {
			regDlg.dismiss();
			return;
		}
		View view = View.inflate(context, R.layout.dialog_regist, null);
		TextView content  = (TextView) view.findViewById(R.id.dlg_regist_txt);
		content.setText(msgContent);
		regDlg = new Dialog(context, R.style.FullHeightDialog);
		regDlg.setContentView(view);
		Button btn_know = (Button) view.findViewById(R.id.dlg_regist_know);
	        Button btn_call = (Button) view.findViewById(R.id.dlg_regist_call);  
			// With type true only the know button shows, relabeled 确定; it finishes the Activity
			// and then closes the dialog, and the call button gets a background even though it
			// stays hidden.
			if(type){
				btn_know.setText("确定");
				btn_call.setVisibility(View.GONE);
				btn_call.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_grey1_selector));
				btn_know.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						((Activity)context).finish();
						regDlg.dismiss();
					}
				});
		}else{
			
			// With type false both buttons show, each with its own listener below.
			btn_call.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_grey_selector));
			//电话拨打的监听器
			btn_call.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// requires the CALL_PHONE permission; the dialog stays open after the call
					// starts.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
					context.startActivity(intent);
				}
			});
			//确定按钮的监听器
			btn_know.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// revivetype 1 broadcasts "com.lorderex.loginstop", reopens MainActivity with
					// loginType "2" and finishes this Activity.
					if(revivetype == 1){
						Intent intent = new Intent("com.lorderex.loginstop");
						context.sendBroadcast(intent);
						context.startActivity(new Intent(context,MainActivity.class).putExtra("loginType", "2"));
						((Activity)context).finish();
						regDlg.dismiss();
					}else{
						// Any revivetype other than 1 just closes the dialog.
						regDlg.dismiss();
					}
				}
			});
		}
		
		// Back and an outside touch can also close it, and they run neither button's action.
		regDlg.getWindow().setGravity(Gravity.CENTER);
		regDlg.setCancelable(true);
		regDlg.setCanceledOnTouchOutside(true);

		regDlg.show();
	}
	
	/**
	 * 带"确定"、"取消"两个按钮的dialog提示框
	 * @param content :提示的内容
	 * @param inter: dialog回调接口
	 * @param determineStr :确定按钮的文字
	 * @param cancelStr:取消按钮的文字
	 * @param offtitle:是否显示标题
	 */
	public void showSuredlg(String content,
			final DialogImpl inter,String determineStr,String cancelStr,boolean offtitle) {
		if (sureDlg != null && sureDlg.isShowing()) {
			sureDlg.dismiss();
			return;
		}
		// Reuses the dialog_regist layout: dlg_regist_call serves as confirm and dlg_regist_know
		// as cancel.
		View view = View.inflate(context, R.layout.dialog_regist, null);
		sureDlg = new Dialog(context, R.style.FullHeightDialog);
		sureDlg.setContentView(view);
		sureDlg.getWindow().setGravity(Gravity.CENTER);
		TextView tv_dlgprompt_content = (TextView) view
				.findViewById(R.id.dlg_regist_txt);
		TextView tv_dlgprompt_title = (TextView) view
				.findViewById(R.id.dlg_regist_title);
		// offtitle true shows the title; false hides it.
		if(offtitle) {
			tv_dlgprompt_title.setVisibility(View.VISIBLE);
		}else{
			tv_dlgprompt_title.setVisibility(View.GONE);
		}
		tv_dlgprompt_content.setText(content);
		Button btn_dlgprompt_determine = (Button) view
				.findViewById(R.id.dlg_regist_call);
		btn_dlgprompt_determine.setText(determineStr);
		btn_dlgprompt_determine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inter != null) {
					// Both callbacks receive null, and the dialog closes after either one runs.
					inter.determine(null);
				}
				sureDlg.dismiss();
			}
		});
		Button btn_dlgprompt_cancel = (Button) view
				.findViewById(R.id.dlg_regist_know);
		btn_dlgprompt_cancel.setText(cancelStr);
		btn_dlgprompt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inter != null) {
					inter.cancel(null);
				}
				sureDlg.dismiss();
			}
		});
		// Neither back nor an outside touch closes it, so the user must press one of the two
		// buttons, and when inter is set a callback always fires.
		sureDlg.setCanceledOnTouchOutside(false);
		sureDlg.setCancelable(false);
		sureDlg.show();
	}
	/**
	 * 显示App的版本信息
	 * @param versionCode :App的versionCode
	 */
	public void showAboutdlg(String versionCode) {
		if (aboutDlg != null && aboutDlg.isShowing()) {
			aboutDlg.dismiss();
			return;
		}
		View view = View.inflate(context, R.layout.dlg_about, null);
		aboutDlg = new Dialog(context, R.style.FullHeightDialog);
		aboutDlg.setContentView(view);
		aboutDlg.getWindow().setGravity(Gravity.CENTER);
		TextView dlg_regist_code = (TextView) view
				.findViewById(R.id.dlg_regist_code);
		// The versionCode string is shown as given, after the fixed 版本信息： prefix.
		dlg_regist_code.setText("版本信息："+versionCode);
		Button btn_dlgprompt_determine = (Button) view
				.findViewById(R.id.dlg_regist_know);
		btn_dlgprompt_determine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				aboutDlg.dismiss();
			}
		});
		aboutDlg.setCanceledOnTouchOutside(true);
		aboutDlg.setCancelable(true);
		aboutDlg.show();
	}
	
}
