/*
 * Shows the user's stored car-card photos one at a time and lets the user swipe between them, add
 * one by camera or gallery, replace the current one, or delete it. The photo list is loaded from
 * the xUtils database in onCreate. After every change, all rows of picType are deleted and the
 * whole list is saved again in order. position is a 1-based index into picCardShowList: it is read
 * from SharedPreferences at creation, written back in onDestroy, and clamped and shown by
 * onResume. showDlg starts camera or gallery activities with request codes 0 to 3, and
 * onActivityResult applies the returned path before onResume redraws the picture.
 */
package com.lorderex.car;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.car.entity.MyPicShowBean;
import com.lorderex.impl.DialogImpl;
import com.lorderex.impl.myImpl;
import com.lorderex.view.MyPicDialog;
import com.lorderex.view.RegistDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MyCarCardPicShowActivity extends BaseFragmentActivity {
	@ViewInject(R.id.iv_drivercardshow)
	ImageView iv_drivercardshow;
	@ViewInject(R.id.rl_haspic)
	private RelativeLayout rl_haspic;
	@ViewInject(R.id.rl_nothaspic)
	private RelativeLayout rl_nothaspic;
	@ViewInject(R.id.right_text)
	private TextView rightText;
	@ViewInject(R.id.left_text)
	private TextView left_text;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.iv_rightshow)
	private ImageView iv_right;
	@ViewInject(R.id.btn_del)
	Button btn_del;
	@ViewInject(R.id.btn_change)
	Button btn_change;
	/**
	 * Both arrow animations are taken from the arrow image views in initView. setVisible(true,
	 * true) restarts them from their first frame, and onDestroy stops them.
	 */
	private AnimationDrawable animationDrawableleft;
	private AnimationDrawable animationDrawableright;
	private SharedPreferences sp;
	/**
	 * Slot number of the shown picture, starting at 1; the list index is always position - 1.
	 */
	private int position = 1;
	/**
	 * Raw screen x values. changeX = lastX - currentX is positive when the finger moved left: down
	 * at 500 and up at 350 gives 150.
	 */
	private int lastX;
	private int changeX;
	private int currentX;
	/** the file the camera was last told to write */
	private String cameraPath;
	DbUtils db;

	/**
	 * List order is display order and also the order rows are rewritten to the database.
	 */
	private List<MyPicShowBean> picCardShowList = new ArrayList<MyPicShowBean>();

	/** what this screen keeps (files, position key, entity); MyInsureShowActivity keeps policies apart */
	String picName = "mypic", positionKey = "PositionCar";
	/**
	 * picName, positionKey, picType and newPic are package-private, so another screen can reuse
	 * this flow with its own files, preference key and entity type.
	 */
	Class<? extends MyPicShowBean> picType = MyPicShowBean.class;

	MyPicShowBean newPic(int id, String path) {
		return new MyPicShowBean(id, path);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydrivecard);
		ViewUtils.inject(this);
		// The preferences file and the key inside it both use positionKey; a first visit starts at
		// slot 1.
		db = DbUtils.create(this);
		sp = this.getSharedPreferences(positionKey, Context.MODE_PRIVATE);
		position = sp.getInt(positionKey, 1);
		// If findAll throws, the assignment never happens and the empty list from the field
		// initializer stays in place.
		try {
			picCardShowList = (List<MyPicShowBean>) db.findAll(picType);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A null result becomes an empty list, so every later size() check and get() can run
		// without a null test.
		if (picCardShowList == null) {
			picCardShowList = new ArrayList<MyPicShowBean>();
		}

		// initView must run before onResume, which uses the animation drawables it fetches.
		initView();
		setListener();
	}

	private void initView() {
		left_text.setVisibility(View.VISIBLE);
		centerText.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		centerText.setText("我的行驶证");
		rightText.setText(R.string.mycar_addnotice);
		centerText.setTextColor(this.getResources().getColor(R.color.white));
		rightText.setTextColor(this.getResources().getColor(R.color.white));
		setTitleBarViewBg(R.color.btn_blue_default);
		// The casts require both arrow views to hold an AnimationDrawable; any other drawable
		// throws ClassCastException here.
		animationDrawableleft = (AnimationDrawable) iv_left.getDrawable();
		animationDrawableright = (AnimationDrawable) iv_right.getDrawable();
		animationDrawableleft.start();
		animationDrawableright.start();
		left_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyCarCardPicShowActivity.this.finish();

			}
		});
		rightText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyCarCardPicShowActivity.this,
						MyNoticeCreatActivity.class).putExtra("CallType", "3"));

			}
		});
		btn_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restarts both arrow animations so they play again from the start while the
				// confirm dialog is shown.
				animationDrawableleft.setVisible(true, true);
				animationDrawableright.setVisible(true, true);
				RegistDialog regDlg = new RegistDialog(MyCarCardPicShowActivity.this);
				regDlg.showSuredlg("确认删除该照片？", new DialogImpl() {

					@Override
					public boolean determine(Object obj) {
						// Removes the shown picture and then steps back one slot unless already at
						// slot 1. Deleting slot 2 of 2 shows slot 1, deleting slot 1 of 2 shows
						// the former slot 2, and deleting the only picture leaves position 1 with
						// an empty list.
						picCardShowList.remove(position - 1);
						if (position != 1) {
							position = position - 1;
						}
						try {
							// Clearing and resaving keeps the stored rows in the same order as the
							// list after the removal.
							db.deleteAll(picType);
							for (int i = 0; i < picCardShowList.size(); i++) {
								db.save(picCardShowList.get(i));
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
						// Arrow hints: the left arrow is hidden at slot 1 and the right arrow at
						// slot 3, which this screen treats as the last slot.
						if (position == 1) {
							iv_left.setVisibility(View.INVISIBLE);
						} else {
							iv_left.setVisibility(View.VISIBLE);
						}
						if (position == 3) {
							iv_right.setVisibility(View.INVISIBLE);
						} else {
							iv_right.setVisibility(View.VISIBLE);
						}
						InputStream photoStream = null;
						if (picCardShowList.size() == 0) {
							rl_haspic.setVisibility(View.GONE);
							rl_nothaspic.setVisibility(View.VISIBLE);
							rightText.setVisibility(View.GONE);

						} else {
							rl_haspic.setVisibility(View.VISIBLE);
							rl_nothaspic.setVisibility(View.GONE);
							rightText.setVisibility(View.VISIBLE);

							File f = new File(picCardShowList.get(position - 1).getPath());
							try {
								photoStream = new BufferedInputStream(new FileInputStream(f));
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							// extractThumbnail scales and center-crops the decoded image to 600 by
							// 800 pixels.
							Bitmap bit = ThumbnailUtils.extractThumbnail(
									BitmapFactory.decodeStream(photoStream), 600, 800);
							iv_drivercardshow.setImageBitmap(bit);
							if (photoStream != null) {
								try {
									photoStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						return true;
					}

					@Override
					public boolean cancel(Object obj) {
						return true;
					}
				}, "是", "否", false);
			}
		});
	}

	/**
	 * Runs after onCreate and again after each started activity returns, so pictures added or
	 * replaced in onActivityResult appear here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		animationDrawableleft.setVisible(true, true);
		animationDrawableright.setVisible(true, true);
		InputStream photoStream = null;
		if (picCardShowList.size() == 0) {
			rl_haspic.setVisibility(View.GONE);
			rl_nothaspic.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.GONE);

		} else {
			rl_haspic.setVisibility(View.VISIBLE);
			rl_nothaspic.setVisibility(View.GONE);
			rightText.setVisibility(View.VISIBLE);
			// Pulls position back inside the list. For example, if the chooser moved position to 3
			// but the gallery pick was cancelled with 2 pictures kept, position returns to 2.
			if (position - 1 >= picCardShowList.size()) {
				position = picCardShowList.size();
			}
			// Guards a stored 0 so the get below reads index 0 rather than -1.
			if (position == 0 && picCardShowList.size() != 0) {
				position = 1;
			}
			if (position == 1) {
				iv_left.setVisibility(View.INVISIBLE);
			} else {
				iv_left.setVisibility(View.VISIBLE);
			}
			if (position == 3) {
				iv_right.setVisibility(View.INVISIBLE);
			} else {
				iv_right.setVisibility(View.VISIBLE);
			}
			File f = new File(picCardShowList.get(position - 1).getPath());
			try {
				photoStream = new BufferedInputStream(new FileInputStream(f));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			Bitmap bit = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeStream(photoStream), 600,
					800);
			iv_drivercardshow.setImageBitmap(bit);
			if (photoStream != null) {
				try {
					photoStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private void setListener() {
		// 点击拍照
		rl_nothaspic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDlg(0);
			}
		});

		// 此处写文件的点击事件
		iv_drivercardshow.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes ACTION_DOWN, which is needed for the MOVE and UP events
				// of the same gesture to reach this listener.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();
					break;
				case MotionEvent.ACTION_MOVE:
					currentX = (int) event.getRawX();
					changeX = lastX - currentX;
					break;
				case MotionEvent.ACTION_UP:
					currentX = (int) event.getRawX();
					changeX = lastX - currentX;
					if (picCardShowList.size() != 0) {
						// A finger that moved less than 5 pixels counts as a tap and opens the
						// current file in an external image viewer.
						if (changeX > -5 && changeX < 5) {
							File file = new File(picCardShowList.get(position - 1).getPath());
							if (file != null && file.isFile()) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(file), "image/*");
								startActivity(intent);
							}
						}
					}

					// A leftward swipe of more than 100 pixels moves to the next picture. At the
					// last picture it either shows a toast at slot 3 or opens the add dialog.
					if (changeX > 100) {
						animationDrawableleft.setVisible(true, true);
						animationDrawableright.setVisible(true, true);
						if (position == picCardShowList.size()) {
							if (position == 3) {
								Toast.makeText(MyCarCardPicShowActivity.this, "已经是最后一张了",
										1000).show();
								iv_right.setVisibility(View.GONE);
							} else {
								showDlg(0);
								iv_right.setVisibility(View.VISIBLE);
							}
						} else if (position < picCardShowList.size()) {
							// position only advances while a later picture exists, so the get
							// below stays inside the list.
							position = position + 1;
							InputStream photoStream = null;

							File f = new File(picCardShowList.get(position - 1).getPath());
							try {
								photoStream = new BufferedInputStream(new FileInputStream(f));
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							Bitmap bit = ThumbnailUtils.extractThumbnail(
									BitmapFactory.decodeStream(photoStream), 600, 800);
							iv_drivercardshow.setImageBitmap(bit);
							if (photoStream != null) {
								try {
									photoStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							iv_right.setVisibility(View.VISIBLE);
						}
					}
					// A rightward swipe of more than 100 pixels moves to the previous picture, or
					// shows a toast at slot 1.
					if (changeX < -100) {
						animationDrawableleft.setVisible(true, true);
						animationDrawableright.setVisible(true, true);
						if (position != 1) {
							position = position - 1;
							InputStream photoStream = null;
							File f = new File(picCardShowList.get(position - 1).getPath());
							try {
								photoStream = new BufferedInputStream(new FileInputStream(f));
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							Bitmap bit = ThumbnailUtils.extractThumbnail(
									BitmapFactory.decodeStream(photoStream), 600, 800);
							iv_drivercardshow.setImageBitmap(bit);
							if (photoStream != null) {
								try {
									photoStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							iv_left.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(MyCarCardPicShowActivity.this, "已经是第一张了", 1000)
									.show();
							iv_left.setVisibility(View.INVISIBLE);
						}
					}
					// Arrow hints are recomputed after either swipe, overriding the per-branch
					// visibility set above.
					if (position == 1) {
						iv_left.setVisibility(View.INVISIBLE);
					} else {
						iv_left.setVisibility(View.VISIBLE);
					}
					if (position == 3) {
						iv_right.setVisibility(View.INVISIBLE);
					} else {
						iv_right.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}

		});

		btn_change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Code 2 opens the chooser in replace mode. A gallery choice then uses request
				// code 3, and a camera choice uses 2.
				showDlg(2);
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. On cancel the list stays as it was, and onResume clamps any
		// position the chooser already advanced.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 如果是直接从相机获取
			case 0:
				// The camera wrote to the file showDlg named for it, which no kept picture uses.
				String path = cameraPath;
				// The camera case reads no result data. With EXTRA_OUTPUT set, the image is in the
				// file whose path showDlg saved.
				MyPicShowBean picBean = newPic(1, path);
				picCardShowList.add(picBean);
				try {
					db.deleteAll(picType);
					for (int i = 0; i < picCardShowList.size(); i++) {
						db.save(picCardShowList.get(i));
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				break;
			// 从相册选择照片
			case 1:
				// A picker that returns no data, no cursor, no path column or no row adds nothing.
				Uri uri = data == null ? null : data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// managedQuery ties the cursor to this activity's lifecycle, so it is not closed
				// here.
				Cursor cursor = uri == null ? null : managedQuery(uri, proj, null, null, null);
				int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// The checks short-circuit in order. A null cursor gives column_index -1, so
				// cursor is never dereferenced when it is null.
				if (column_index < 0 || !cursor.moveToFirst() || cursor.getString(column_index) == null) {
					Toast.makeText(MyCarCardPicShowActivity.this, "没有找到该图片", Toast.LENGTH_LONG).show();
					break;
				}

				path = cursor.getString(column_index);
				picBean = newPic(picCardShowList.size(), path);
				picCardShowList.add(picBean);
				try {
					db.deleteAll(picType);
					for (int i = 0; i < picCardShowList.size(); i++) {
						db.save(picCardShowList.get(i));
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				break;
			// 替换照片文件
			case 2:
				// Replacing puts the camera's new file in the current slot; position is left
				// unchanged.
				path = cameraPath;
				System.out.println("path2===" + path);

				// Overwrites the current slot in place; position must already point inside the
				// list.
				picCardShowList.set(position - 1, newPic(1, path));
				try {
					db.deleteAll(picType);
					for (int i = 0; i < picCardShowList.size(); i++) {
						db.save(picCardShowList.get(i));
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				break;
			// 替换时从相册选择照片
			case 3:
				uri = data == null ? null : data.getData();
				String[] proj1 = { MediaStore.Images.Media.DATA };
				cursor = uri == null ? null : managedQuery(uri, proj1, null, null, null);
				column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column_index < 0 || !cursor.moveToFirst() || cursor.getString(column_index) == null) {
					Toast.makeText(MyCarCardPicShowActivity.this, "没有找到该图片", Toast.LENGTH_LONG).show();
					break;
				}

				path = cursor.getString(column_index);
				picCardShowList.set(position - 1, newPic(1, path));
				try {
					db.deleteAll(picType);
					for (int i = 0; i < picCardShowList.size(); i++) {
						db.save(picCardShowList.get(i));
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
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
	 * code is 0 for adding and 2 for replacing; gallery picks use code + 1 as the request code.
	 * showPosition is derived from position and whether the list is empty. For example, at slot 1
	 * with no pictures it is 1 when adding and 0 when replacing. In replace mode it stays 0 for
	 * slot 3.
	 */
	public void showDlg(int code) {
		MyPicDialog myPicDialog = new MyPicDialog(this);
		int showPosition = 0;
		if (code == 0) {
			if (picCardShowList.size() == 0) {
			}
			if (position == 1 && picCardShowList.size() == 0) {
				showPosition = 1;
			} else if (position == 1 && picCardShowList.size() != 0) {
				showPosition = 2;
			} else if (position == 2 && picCardShowList.size() != 0) {
				showPosition = 3;
			} else {
				showPosition = 1;
			}
		} else if (position == 1 && picCardShowList.size() == 0) {
			showPosition = 0;
		} else if (position == 1 && picCardShowList.size() != 0) {
			showPosition = 1;
		} else if (position == 2 && picCardShowList.size() != 0) {
			showPosition = 2;
		}

		myPicDialog.showPicChooseTypeDlg(new myImpl() {
			Intent intent = new Intent();

			@Override
			public boolean getType(int type) {
				// Type 1 starts a gallery pick and type 2 starts the camera; both results return
				// through onActivityResult.
				switch (type) {
				case 1:
					if (code == 0) {
						// When adding, position moves ahead to the slot the new picture will fill.
						// With 2 pictures at slot 2, it becomes 3, and the appended picture lands
						// at index 2.
						position = position + 1;
					}
					intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, code + 1);
					break;
				case 2:
					// With an empty list position stays 1; otherwise the next slot is used.
					if (picCardShowList.size() != 0 && code == 0) {
						position = position + 1;
					}
					// The camera is offered only when external storage is mounted, because the
					// photo is written there.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						try {
							File dir = new File(Environment.getExternalStorageDirectory()
									+ "/abc");
							if (!dir.exists()) {
								dir.mkdirs();
							}
							intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The file name carries the time, e.g. /abc/mypic1734056400000 on
							// external storage, so it is never a kept picture's file.
							File f = new File(dir, "/" + picName + System.currentTimeMillis());
							cameraPath = f.getPath();
							System.out.println("path2===" + f.getPath());
							Uri u = Uri.fromFile(f);
							intent.putExtra("orientation", 0);
							// EXTRA_OUTPUT makes the camera write the full image to f.
							// onActivityResult recovers that file from cameraPath instead of
							// reading the returned intent.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
							startActivityForResult(intent, code);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(MyCarCardPicShowActivity.this, "没有找到储存目录", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						Toast.makeText(MyCarCardPicShowActivity.this, "没有储存卡", Toast.LENGTH_LONG).show();
					}
					break;
				}
				return false;
			}
		}, showPosition);
	}

	@Override
	protected void onDestroy() {
		// Persists the current slot so the next visit opens on it; commit writes synchronously
		// before teardown continues.
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(positionKey, position);
		editor.commit();
		animationDrawableleft.stop();
		animationDrawableright.stop();
		super.onDestroy();
	}
}
