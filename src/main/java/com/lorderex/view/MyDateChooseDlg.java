/*
 * Shows a dialog holding a DatePicker and two buttons, and hands the chosen date to a DialogImpl
 * callback as a year/month/day string. Calling showDateDlg while its dialog is open closes that
 * dialog and returns instead of opening a second one.
 */
package com.lorderex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;

import com.android.dzyj.R;
import com.lorderex.impl.DialogImpl;

/**
 * 年月日选择的Dailog样式
 */
public class MyDateChooseDlg {

	private Context context;

	private Dialog dateChooseDlg;

	/**
	 * Last formatted date; written when the dialog opens and again when the user confirms.
	 */
	String date;
	public MyDateChooseDlg(Context context) {
		this.context = context;
	}

	/**
	 * 年月日选择的Dailog
	 * @param dialogImpl :点击回调接口
	 */
	public void showDateDlg(final DialogImpl dialogImpl) {
		if (dateChooseDlg != null && dateChooseDlg.isShowing()) {
			dateChooseDlg.dismiss();
			return;
		}
		View view = View.inflate(context, R.layout.datechoosedlg, null);
		final DatePicker datePicker1  = (DatePicker) view.findViewById(R.id.datePicker1);
        Button btn_dlgprompt_cancel = (Button) view.findViewById(R.id.btn_dlgprompt_cancel);
        Button btn_dlgprompt_determine = (Button) view.findViewById(R.id.btn_dlgprompt_determine);
        // getMonth is zero-based, hence the +1, and the parts are not zero-padded, so January with
        // day 5 reads <year>/1/5.
        date = datePicker1.getYear() + "/" + (datePicker1.getMonth()+1) + "/" + datePicker1.getDayOfMonth();
        System.out.println(date);
		dateChooseDlg = new Dialog(context, R.style.FullHeightDialog);
		dateChooseDlg.setContentView(view);
		//返回按钮的监听器
		btn_dlgprompt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateChooseDlg.dismiss();
			}
		});
		//确定按钮的监听器
		btn_dlgprompt_determine.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 读取用户当前选择的日期
				date = datePicker1.getYear() + "/" + (datePicker1.getMonth()+1) + "/" + datePicker1.getDayOfMonth();
				// With no callback, the confirm button only closes the dialog.
				if (dialogImpl != null) {
					dialogImpl.determine(date);
				}
				dateChooseDlg.dismiss();
				
				
			}
		});
		
		
		dateChooseDlg.getWindow().setGravity(Gravity.CENTER);
		dateChooseDlg.setCancelable(true);
		dateChooseDlg.setCanceledOnTouchOutside(true);

		dateChooseDlg.show();
	}


	

	
}
