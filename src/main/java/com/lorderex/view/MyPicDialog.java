/*
 * Builds per-instance dialogs for a membership card image, two photo-source pickers, a titled
 * list, a text input and a loading message, each kept in its own field. Every show method acts as
 * a toggle: if that field's dialog is still showing, the call dismisses it and returns without
 * building a new one. Otherwise it inflates a fresh layout, creates a centered dialog with the
 * FullHeightDialog style and shows it. Choices go back to the caller as myImpl.getType codes or
 * through DialogImpl.determine, and the input dialog closes on confirm only when determine returns
 * true.
 */
package com.lorderex.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.impl.DialogImpl;
import com.lorderex.impl.myImpl;

/**
 * 自定义的Dialog样式类
 */
public class MyPicDialog {


	private Context context;
	/**
	 * One field per dialog kind, so different kinds can be open at once, while a second call for
	 * the same kind closes the open one.
	 */
	private Dialog picDlg;
	private Dialog PicTypeChooseDlg;
	private Dialog PicPlaceTypeChooseDlg;
	private Dialog inputDlg;
	private Dialog listDlg;
	private Dialog loadingDlg;
	public MyPicDialog(Context context) {
		this.context = context;
	}

	/**
	 * 会员卡的Dailog
	 * @param content :会员卡信息
	 * @param cardType :会员卡类型
	 */
	public void showPicdlg(String content,String cardType) {
		if (picDlg != null && picDlg.isShowing()) {
			picDlg.dismiss();
			return;
		}
		View view = View.inflate(context, R.layout.card_image, null);  
		ImageView card_image = (ImageView) view.findViewById(R.id.card_image);
		TextView card_info  = (TextView) view.findViewById(R.id.card_info);
		card_info.setText(content);
		// cardType must not be null; any value other than the three handled here keeps whatever
		// image the layout defines.
		if(cardType.equals("NORMAL_CARD")){
			card_image.setImageResource(R.drawable.card_blue_big);
		}else if(cardType.equals("SILVER_DIAMOND_CARD")){
			card_image.setImageResource(R.drawable.card_silver_big);
		}else if(cardType.equals("BLACK_DIAMOND_CARD")){
			card_image.setImageResource(R.drawable.card_black_big);
		}
		picDlg = new Dialog(context, R.style.FullHeightDialog);
		picDlg.setContentView(view);
		picDlg.getWindow().setGravity(Gravity.CENTER);
		picDlg.setCancelable(true);
		picDlg.setCanceledOnTouchOutside(true);
		picDlg.show();
	}
	/**
	 * 相机选图及相册选图的Dailog
	 * @param myImpl :点击回调
	 */
	public void showPicChooseTypeDlg(final myImpl myImpl,int showPosition) {
		if (PicTypeChooseDlg != null && PicTypeChooseDlg.isShowing()) {
			PicTypeChooseDlg.dismiss();
			return;
		}
		View view = View.inflate(context, R.layout.dlg_choose_pictype, null);  
		TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
		Button btn_takephoto  = (Button) view.findViewById(R.id.btn_takephoto);
		Button btn_frommypic  = (Button) view.findViewById(R.id.btn_frommypic);
		Button btn_cancle  = (Button) view.findViewById(R.id.btn_cancle);
		PicTypeChooseDlg = new Dialog(context, R.style.FullHeightDialog);
		PicTypeChooseDlg.setContentView(view);
		PicTypeChooseDlg.getWindow().setGravity(Gravity.CENTER);
		// Shows the slot position out of three; showPosition 2 gives "2/3".
		tv_count.setText(showPosition+"/3");
		btn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myImpl != null) {
					// Codes in this dialog: 0 for btn_cancle, 1 for btn_frommypic, 2 for
					// btn_takephoto; each button calls back first and then closes the dialog.
					myImpl.getType(0);
				}
				PicTypeChooseDlg.dismiss();
			}
		});
		btn_frommypic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myImpl != null) {
					myImpl.getType(1);
				}
				PicTypeChooseDlg.dismiss();
			}
		});
		btn_takephoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (myImpl != null) {
					myImpl.getType(2);
				}
				PicTypeChooseDlg.dismiss();
			}
		});
		PicTypeChooseDlg.setCancelable(true);
		PicTypeChooseDlg.setCanceledOnTouchOutside(true);
		PicTypeChooseDlg.show();
	}
	/**
	 * 相机选图的Dailog
	 * @param myImpl :点击回调
	 */
	public void showPlacePicChooseTypeDlg(final myImpl myImpl) {
		if (PicPlaceTypeChooseDlg != null && PicPlaceTypeChooseDlg.isShowing()) {
			PicPlaceTypeChooseDlg.dismiss();
			return;
		}
		View view = View.inflate(context, R.layout.dlg_placepictype_choose, null);  
		Button btn_takephoto  = (Button) view.findViewById(R.id.btn_takephoto);
		Button btn_cancle  = (Button) view.findViewById(R.id.btn_cancle);
		PicPlaceTypeChooseDlg = new Dialog(context, R.style.FullHeightDialog);
		PicPlaceTypeChooseDlg.setContentView(view);
		PicPlaceTypeChooseDlg.getWindow().setGravity(Gravity.CENTER);
		btn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myImpl != null) {
					// Codes here differ from showPicChooseTypeDlg: 0 for btn_cancle and 1 for
					// btn_takephoto, so a callback shared by both dialogs must know which one it
					// serves.
					myImpl.getType(0);
				}
				PicPlaceTypeChooseDlg.dismiss();
			}
		});
		btn_takephoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (myImpl != null) {
					myImpl.getType(1);
				}
				PicPlaceTypeChooseDlg.dismiss();
			}
		});
		PicPlaceTypeChooseDlg.setCancelable(true);
		PicPlaceTypeChooseDlg.setCanceledOnTouchOutside(true);
		PicPlaceTypeChooseDlg.show();
	}
	
	
	/**
	 * 带TextView title的自定义list对话框
	 * @param title :对话框标题
	 * @param content：listView的Item内容
	 * @param inter：DiaLogview的回调接口
	 */
	public void showListdlg(String title,String[] content,final DialogImpl inter) {
		if (listDlg != null && listDlg.isShowing()) {
			listDlg.dismiss();
			return;
		}
		View view = View.inflate(context, R.layout.dlg_list, null);
		// 对话框
		listDlg = new Dialog(context, R.style.FullHeightDialog);
		listDlg.setContentView(view);
		listDlg.getWindow().setGravity(Gravity.CENTER);
		TextView tv_dlglist_title = (TextView) view.findViewById(R.id.tv_dlglist_title);
		tv_dlglist_title.setText(title);
		ListView lv_dlglist = (ListView) view.findViewById(R.id.lv_dlglist);
		// Each string becomes one row, and a row's index is what the callback receives.
		lv_dlglist.setAdapter(new SpinnerAdapter(context,content));
		lv_dlglist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v,
					int position, long arg3) {
				// Without a callback, tapping a row does nothing and the dialog stays open; with
				// one, the dialog closes before determine(position) runs, so tapping the third row
				// passes 2.
				if (inter != null) {
					listDlg.dismiss();
					inter.determine(position);
				}
			}
		});
		listDlg.setCancelable(true);
		listDlg.setCanceledOnTouchOutside(true);
		listDlg.show();
	}
	/**
	 * 自定义输入框对话框
	 * @param title :对话框标题
	 * @param textstr ：初始输入框内容
	 * @param inputType：input框输入类型
	 * @param inter ：Dialog的功能改写接口
	 */
	public void showInputdlg(String title,String textstr,String inputType,final DialogImpl inter) {
		if (inputDlg != null && inputDlg.isShowing()) {
			inputDlg.dismiss();
			return;
		}
		View view = View.inflate(context, R.layout.dlg_input, null);
		inputDlg = new Dialog(context, R.style.FullHeightDialog);
		inputDlg.setContentView(view);
		inputDlg.getWindow().setGravity(Gravity.CENTER);
		TextView tv_dlginput_title = (TextView) view.findViewById(R.id.tv_dlginput_title);
		tv_dlginput_title.setText(title);
		final EditText et_dlginput_content = (EditText) view.findViewById(R.id.et_dlginput_content);
		// "1" gives plain text, "2" a phone keypad, "3" email text, and "4" a phone keypad with
		// masked characters; any other value keeps the input type from the layout, and a null
		// inputType throws NullPointerException.
		if(inputType.equals("1")){
			et_dlginput_content.setInputType(InputType.TYPE_CLASS_TEXT);
		}else if(inputType.equals("2")){
			et_dlginput_content.setInputType(InputType.TYPE_CLASS_PHONE);
		}else if(inputType.equals("3")){
			et_dlginput_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}else if(inputType.equals("4")){
			et_dlginput_content.setInputType(InputType.TYPE_CLASS_PHONE);
			et_dlginput_content.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// A null or empty textstr leaves the box as the layout has it; otherwise the text is
		// prefilled and the cursor is placed after its last character.
		if (textstr != null && textstr.length() > 0) {
			et_dlginput_content.setText(textstr);
			et_dlginput_content.setSelection(textstr.length());
		}
		Button btn_dlginput_determine = (Button) view.findViewById(R.id.btn_dlginput_determine);
		btn_dlginput_determine.setOnClickListener(new OnClickListener() {
			// Starts false, so with no callback the confirm button never closes the dialog; only
			// cancel or back does.
			boolean ret = false;
			@Override
			public void onClick(View arg0) {
				if (inter != null) {
					ret = inter.determine(et_dlginput_content.getText().toString());
				}
				// Closes only when determine returns true, letting the callback reject the input
				// and keep the dialog open for another try.
				if (ret) {
					inputDlg.dismiss();
				}
			}
		});
		Button btn_dlginput_cancel = (Button) view
				.findViewById(R.id.btn_dlginput_cancel);
		btn_dlginput_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				inputDlg.dismiss();
			}
		});
		// Back may close it but an outside touch may not, so a stray tap does not discard typed
		// text.
		inputDlg.setCanceledOnTouchOutside(false);
		inputDlg.setCancelable(true);
		inputDlg.show();
	}
	/**
	 * Adapter for showListdlg rows: one inflated dlglist_item per string, with the position used
	 * as both item and ID.
	 */
	public class SpinnerAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		//列表项文字
		private String[] numstr;

		public SpinnerAdapter(Context context,String[] str) {
			this.mContext = context;
			inflater = LayoutInflater.from(mContext);
			this.numstr = str;
		}

		@Override
		public int getCount() {
			// A null array yields an empty list instead of an exception.
			return numstr != null ? numstr.length : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, boxed, not the row's string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a new row on every call and does not use convertView.
			View view = inflater.inflate(R.layout.dlglist_item, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_text);
			tv.setText(numstr[position]);
			view.setBackgroundResource(R.drawable.list_selector);
			return view;
		}

	}
	/**
	 * 取消加载进度Dialog
	 */
	public void dismissLoadingdlg() {
		// Leaves the field set; the next showLoadingdlg finds it not showing and builds a new
		// dialog.
		if (loadingDlg != null && loadingDlg.isShowing()) {
			loadingDlg.dismiss();
		}
	}
	/**
	 * 自定义进度条Dialog
	 * @param loadingStr
	 */
	public void showLoadingdlg(String loadingStr) {
		// Like the other show methods this toggles: calling it while the loading dialog shows
		// closes it, and the new text is never displayed.
		if (loadingDlg != null && loadingDlg.isShowing()) {
			loadingDlg.dismiss();
			return;
		}
		View view = View.inflate(context, R.layout.dlg_loading, null);
		loadingDlg = new Dialog(context, R.style.FullHeightDialog);
		loadingDlg.setContentView(view);
		loadingDlg.getWindow().setGravity(Gravity.CENTER);
		TextView tv_dlgloading_content = (TextView) view.findViewById(R.id.tv_dlgloading_content);
		tv_dlgloading_content.setText(loadingStr);
		// Back closes it; an outside touch does not.
		loadingDlg.setCancelable(true);
		loadingDlg.setCanceledOnTouchOutside(false);
		loadingDlg.show();
	}
	
}
