/*
 * Shows a single photo of where the car is parked, kept as a file path under the key SavePlaceUrl
 * in the SavePlace preferences. Tapping the empty area or the change button opens a choice dialog,
 * and choosing type 1 starts the camera, which writes to a fixed file on external storage. On a
 * successful return onActivityResult stores that fixed path, and onResume, which runs after it,
 * reads the preference and shows either the decoded photo or the empty area. Deleting only blanks
 * the stored path, leaving the photo file on storage.
 */
package com.lorderex.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.car.entity.MyPicShowBean;
import com.lorderex.impl.myImpl;
import com.lorderex.view.MyPicDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的停车位置照片界面
 * */
public class MyParkingShowActivity extends BaseFragmentActivity {
	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.left_text)
	private TextView left_text;
	@ViewInject(R.id.right_text)
	private TextView right_text;
	/** 已有照片时显示 */
	@ViewInject(R.id.rl_haspic)
	private RelativeLayout rl_haspic;
	@ViewInject(R.id.rl_nothaspic)
	private RelativeLayout rl_nothaspic;
	@ViewInject(R.id.iv_drivercardshow)
	ImageView iv_drivercardshow;
	@ViewInject(R.id.btn_del)
	Button btn_del;
	@ViewInject(R.id.btn_change)
	Button btn_change;
	private int position = 0;
	String path = null;
	private List<MyPicShowBean> picParkinglist = new ArrayList<MyPicShowBean>();

	private int lastX;
	private int dX;
	private int changeX;

	/**
	 * The preference, not the path field, decides what onResume shows.
	 */
	SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caraddressmap);
		ViewUtils.inject(this);
		sp = getSharedPreferences("SavePlace", MODE_PRIVATE);
		initView();
		setListener();
	}

	private void initView() {
		left_text.setVisibility(View.VISIBLE);
		right_text.setVisibility(View.VISIBLE);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.title_myparking));
		centerText.setTextColor(getResources().getColor(R.color.white));
		right_text.setText(getResources().getString(R.string.wanc));
		right_text.setTextColor(getResources().getColor(R.color.white));
		setTitleBarViewBg(R.color.btn_blue_default);

		left_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		right_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blanking the stored path is what marks the photo as gone; the file itself stays,
				// and the next capture overwrites it.
				path = "";
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("SavePlaceUrl", path);
				editor.commit();
				rl_haspic.setVisibility(View.GONE);
				rl_nothaspic.setVisibility(View.VISIBLE);
				
				// The done text is hidden together with the photo, matching what onResume shows
				// when there is no photo.
				right_text.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 拍照返回后，图片显示缩放处理
	 * */

	protected void onResume() {
		super.onResume();

		InputStream photoStream = null;
		// A missing key and a blank value both count as no photo.
		if ("".equals(sp.getString("SavePlaceUrl", ""))) {
			rl_haspic.setVisibility(View.GONE);
			rl_nothaspic.setVisibility(View.VISIBLE);
			right_text.setVisibility(View.GONE);

		} else {
			rl_haspic.setVisibility(View.VISIBLE);
			rl_nothaspic.setVisibility(View.GONE);
			right_text.setVisibility(View.VISIBLE);
			File f = new File(sp.getString("SavePlaceUrl", ""));
			try {
				// On a missing file photoStream stays null and the stream is still handed to the
				// decoder.
				photoStream = new BufferedInputStream(new FileInputStream(
						f));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// The photo is decoded at the largest fraction of its size that still covers 600 by 800,
			// not at full camera size, then cropped and scaled to 600 by 800.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getPath(), opts);
			// Example: a 3000 by 4000 photo gives min(5, 5) = 5; a 480 by 640 photo gives min(0,
			// 0), raised to 1 so it decodes at full size.
			opts.inSampleSize = Math.max(1, Math.min(opts.outWidth / 600, opts.outHeight / 800));
			opts.inJustDecodeBounds = false;
			// extractThumbnail centre-crops the decoded bitmap to the 3:4 shape before scaling to
			// 600 by 800, so the image is not stretched.
			Bitmap bit = ThumbnailUtils.extractThumbnail(
					BitmapFactory.decodeStream(photoStream, null, opts), 600, 800);
			iv_drivercardshow.setImageBitmap(bit);
			// When the file was missing the stream is null and there is nothing to close.
			if (photoStream != null) {
				try {
					photoStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 监听事件处理
	 * */

	private void setListener() {
		

		// Request code 0 comes from the empty area and 2 from the change button; onActivityResult
		// records both the same way.
		rl_nothaspic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDlg(0);
			}

		});
		btn_change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showDlg(2);
			}
		});

	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful capture is recorded and passed to the base class; a cancelled one
		// leaves the stored path as it was.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {

			case 0:
				// This path matches the file handed to the camera in showDlg, so it names the
				// newly taken photo.
				path = Environment.getExternalStorageDirectory()
						+ "/abc/mypicparking";
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("SavePlaceUrl", path);
				editor.commit();
				break;

			case 2:
				path = Environment.getExternalStorageDirectory()
						+ "/abc/mypicparking";
				SharedPreferences.Editor editor1 = sp.edit();
				editor1.putString("SavePlaceUrl", path);
				editor1.commit();
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	/**
	 * 拍照dialog
	 * */

	public void showDlg(final int code) {
		// The code becomes the request code for the camera activity, tying the result to the
		// button that asked.
		MyPicDialog myPicDialog = new MyPicDialog(this);
		myPicDialog.showPlacePicChooseTypeDlg(new myImpl() {
			Intent intent = new Intent();

			@Override
			public boolean getType(int type) {
				switch (type) {
				case 1:
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {// 判断是否有存储卡
						try {
							File dir = new File(
									Environment.getExternalStorageDirectory()
											+ "/abc");
							// 判断文件是否存在，不存在就创建
							if (!dir.exists()) {
								dir.mkdirs();
							}
							intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The file name is fixed, so each capture overwrites the previous
							// photo.
							File f = new File(dir, "/mypicparking");
							// 通过fromFile方法获取file的uri,其实也是一个路径，不过是把原来的路径变成uri路径
							Uri u = Uri.fromFile(f);
							intent.putExtra("orientation", 0);
							// With EXTRA_OUTPUT the camera saves the full image to this file;
							// onActivityResult reads no image from the returned intent and relies
							// on this path.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, u);// 写入路径
							startActivityForResult(intent, code);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(MyParkingShowActivity.this,
									"没有找到储存目录", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						Toast.makeText(MyParkingShowActivity.this,
								"没有储存卡", Toast.LENGTH_LONG).show();
					}
					break;
				}
				// The return value is false for every type.
				return false;
			}
		});
	}
}
