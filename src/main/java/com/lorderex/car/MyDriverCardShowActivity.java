/*
 * Shows the user's driver-card photos one at a time, keeping a 1-based position into a list of
 * MyTrvalCardShowBean rows that xUtils DbUtils stores, and restoring that position from
 * SharedPreferences. onCreate loads every row and the saved position. onResume clamps the
 * position, sets the arrows and draws a 600x800 thumbnail. A touch listener on the picture pages
 * on horizontal drags and opens the file in a viewer on a near-still tap. showDlg starts the
 * gallery or the camera, and onActivityResult adds or replaces a list entry, then rewrites the
 * whole table from the list in order.
 */
package com.lorderex.car;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import com.lorderex.car.entity.MyTrvalCardShowBean;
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

public class MyDriverCardShowActivity extends BaseFragmentActivity{

	/**
	 * Buttons for replacing and deleting the current photo; their listeners are attached in
	 * setListener and initView.
	 */
	@ViewInject(R.id.btn_change)
	Button btn_change;

	@ViewInject(R.id.btn_del)
	Button btn_del;

	@ViewInject(R.id.iv_drivercardshow)
	ImageView iv_drivercardshow;

	@ViewInject(R.id.left_text)
	private TextView left_text;

	@ViewInject(R.id.centerText)
	private TextView centerText;

	@ViewInject(R.id.right_text)
	private TextView rightText;

	@ViewInject(R.id.iv_left)
	private ImageView iv_left;

	@ViewInject(R.id.iv_rightshow)
	private ImageView iv_right;

	/**
	 * Both drawables come from the arrow image views in initView, are started there, restarted
	 * with setVisible(true, true) before paging or deleting, and stopped in onDestroy.
	 */
	private AnimationDrawable animationDrawableleft;

	private AnimationDrawable animationDrawableright;

	@ViewInject(R.id.rl_nothaspic)
	private RelativeLayout rl_nothaspic;

	@ViewInject(R.id.rl_haspic)
	private RelativeLayout rl_haspic;

	/**
	 * Preferences file "PositionCard", which holds the last shown position under a key of the same
	 * name.
	 */
	private SharedPreferences sp;

	/**
	 * Created in onCreate; every change deletes all rows and saves the list again, so row order
	 * follows list order.
	 */
	DbUtils db = null;

	/**
	 * 1-based, so the shown item is picCardShowList.get(position - 1); position 3 is treated as
	 * the last slot for the arrows and the end-of-list toast.
	 */
	private int position = 1;

	/**
	 * Raw screen X at ACTION_DOWN; changeX = lastX - currentX is positive when the finger moves
	 * left, e.g. down at 500 and up at 350 gives 150.
	 */
	private int lastX;

	private int currentX;

	private int changeX;

	/** the file the camera was last told to write */
	private String cameraPath;

	/**
	 * In-memory copy of the table; onActivityResult changes it and onResume draws it.
	 */
	private List<MyTrvalCardShowBean> picCardShowList = new ArrayList<MyTrvalCardShowBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydrivecard);
		// Fills the @ViewInject fields, so it must come after setContentView and before initView
		// dereferences them.
		ViewUtils.inject(this);
		db = DbUtils.create(MyDriverCardShowActivity.this);
		// 初始位置
		sp = getSharedPreferences("PositionCard", Context.MODE_PRIVATE);
		// The stored position may exceed the current list size; onResume clamps it before any get.
		position = sp.getInt("PositionCard", 1);
		try {
			picCardShowList = db.findAll(MyTrvalCardShowBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// findAll can give null when nothing is stored, and later code calls size() with no null
		// check.
		if (picCardShowList == null) {
			picCardShowList = new ArrayList<MyTrvalCardShowBean>();
		}
		initView();
		setListener();
	}

	private void initView() {
		left_text.setVisibility(View.VISIBLE);
		centerText.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.title_mydrivercard));
		rightText.setText(R.string.mycar_addnotice);
		centerText.setTextColor(getResources().getColor(R.color.white));
		rightText.setTextColor(getResources().getColor(R.color.white));
		setTitleBarViewBg(R.color.btn_blue_default);
		// The arrow images' drawables must be AnimationDrawable, or these casts throw
		// ClassCastException.
		animationDrawableleft = (AnimationDrawable) iv_left.getDrawable();
		animationDrawableright = (AnimationDrawable) iv_right.getDrawable();
		animationDrawableleft.start();
		animationDrawableright.start();
		left_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		rightText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the notice editor with CallType "1".
				startActivity(new Intent(MyDriverCardShowActivity.this, MyNoticeCreatActivity.class).putExtra("CallType",
						"1"));
			}
		});

		btn_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				animationDrawableleft.setVisible(true, true);
				animationDrawableright.setVisible(true, true);
				RegistDialog regDlg = new RegistDialog(MyDriverCardShowActivity.this);
				regDlg.showSuredlg("确认删除该照片？", new DialogImpl() {
					@Override
					public boolean determine(Object object) {
						// Removes the shown item, then steps back unless already at 1. With 3
						// items at position 3, index 2 goes and position becomes 2, the new last;
						// at position 1 it stays 1 and shows the former second item.
						picCardShowList.remove(position - 1);
						if (position == 1) {

						} else {
							position = position - 1;
						}
						try {
							// Rewrites the table from the shortened list so stored rows match it.
							db.deleteAll(MyTrvalCardShowBean.class);
							for (int i = 0; i < picCardShowList.size(); i++) {
								db.save(picCardShowList.get(i));
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
						InputStream photoStream = null;
						// Left arrow is hidden on the first item, right arrow on position 3.
						if (position == 1) {
							iv_left.setVisibility(View.INVISIBLE);
						} else {
							iv_left.setVisibility(View.VISIBLE);
						}
						if (position == 3) {
							System.out.println("Po====="+position);
							iv_right.setVisibility(View.INVISIBLE);
						} else {
							iv_right.setVisibility(View.VISIBLE);
						}
						// An empty list switches to the add-photo panel and hides the notice
						// button.
						if (picCardShowList.size() == 0) {
							rl_haspic.setVisibility(View.GONE);
							rl_nothaspic.setVisibility(View.VISIBLE);
							rightText.setVisibility(View.GONE);
						} else {
							rl_haspic.setVisibility(View.VISIBLE);
							rl_nothaspic.setVisibility(View.GONE);
							rightText.setVisibility(View.VISIBLE);
							File f = new File(picCardShowList.get(position - 1).getTrvalPath());
							try {
								photoStream = new BufferedInputStream(new FileInputStream(f));
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							// decodeStream reads the file, and extractThumbnail scales and crops
							// the result to exactly 600x800 pixels.
							Bitmap bit = ThumbnailUtils
									.extractThumbnail(BitmapFactory.decodeStream(photoStream), 600, 800);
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
					public boolean cancel(Object object) {
						return true;
					}
				}, "是", "否", false);

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		InputStream photoStream = null;
		animationDrawableleft.setVisible(true, true);
		animationDrawableright.setVisible(true, true);
		// Also runs when returning from the gallery or camera, so an entry added or replaced in
		// onActivityResult is drawn here.
		if (picCardShowList.size() == 0) {
			rl_haspic.setVisibility(View.GONE);
			rl_nothaspic.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.GONE);
		} else {
			rl_haspic.setVisibility(View.VISIBLE);
			rl_nothaspic.setVisibility(View.GONE);
			rightText.setVisibility(View.VISIBLE);
			// Clamp to the last item, e.g. 2 items and position 3 gives 3 - 1 = 2 >= 2, so
			// position becomes 2.
			if (position - 1 >= picCardShowList.size()) {
				position = picCardShowList.size();
			}
			// A stored position of 0 is raised to 1 when items exist.
			if (position == 0 && picCardShowList.size() != 0) {
				position = 1;
			}
			if (position == 1) {
				iv_left.setVisibility(View.INVISIBLE);
			} else {
				iv_left.setVisibility(View.VISIBLE);
			}
			System.out.println("posi===="+position);
			if (position == 3) {
				iv_right.setVisibility(View.INVISIBLE);
			} else {
				iv_right.setVisibility(View.VISIBLE);
			}
			File f = new File(picCardShowList.get(position - 1).getTrvalPath());
			try {
				photoStream = new BufferedInputStream(new FileInputStream(f));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			Bitmap bit = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeStream(photoStream), 600, 800);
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

		// Tapping the empty-state panel opens the chooser in add mode.
		rl_nothaspic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDlg(0);
			}
		});
		iv_drivercardshow.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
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
					// 几乎没有滑动时视为点击，打开原图
					if (picCardShowList.size() != 0 && changeX > -5 && changeX < 5) {
						File file = new File(picCardShowList.get(position - 1).getTrvalPath());
						if (file != null && file.isFile()) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "image/*");
							startActivity(intent);
						}
					}
					// Finger moved left over 100 pixels: go to the next item. At the end of the
					// list, position 3 shows a toast and anything lower opens the add chooser.
					if (changeX > 100) {
						animationDrawableleft.setVisible(true, true);
						animationDrawableright.setVisible(true, true);
						if (position == picCardShowList.size()) {
							if (position == 3) {
								Toast.makeText(MyDriverCardShowActivity.this, "已经是最后一张了", 1000).show();
								iv_right.setVisibility(View.GONE);
							} else {
								showDlg(0);
								iv_right.setVisibility(View.VISIBLE);
							}
						} else if (position < picCardShowList.size()) {
							// Advance first, then load the new current file the same way onResume
							// does.
							position = position + 1;
							InputStream photoStream = null;
							File f = new File(picCardShowList.get(position - 1).getTrvalPath());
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
							iv_right.setVisibility(View.VISIBLE);
						}
					}
					// Finger moved right over 100 pixels: go back one item, or show a toast on the
					// first.
					if (changeX < -100) {
						animationDrawableleft.setVisible(true, true);
						animationDrawableright.setVisible(true, true);
						if (position == 1) {
							Toast.makeText(MyDriverCardShowActivity.this, "已经是第一张了", 1000).show();
							iv_left.setVisibility(View.INVISIBLE);
						} else {
							position = position - 1;
							InputStream photoStream = null;
							File f = new File(picCardShowList.get(position - 1).getTrvalPath());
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
							iv_left.setVisibility(View.VISIBLE);
						}
					}
					// The arrows are set again from the final position after every ACTION_UP,
					// whatever the branches above set.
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
				// Returning true consumes ACTION_DOWN, so this listener keeps getting the MOVE and
				// UP events of the gesture.
				return true;
			}
		});

		btn_change.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Mode 2 replaces the current photo instead of adding one.
				showDlg(2);

			}
		});
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Cancelled or failed results are dropped, and super is only called for RESULT_OK.
		if (resultCode == RESULT_OK) {
			Uri uri;
			Cursor cursor;
			switch (requestCode) {
			case 0:
				// Request code 0 comes from the camera path in showDlg, which named the file the
				// camera was told to write. The first field is 1 here, not the list size.
				String path = cameraPath;
				MyTrvalCardShowBean picBean = new MyTrvalCardShowBean(1, path);
				// Appended at the end; showDlg has usually already moved position to that new
				// slot.
				picCardShowList.add(picBean);
				try {
					db.deleteAll(MyTrvalCardShowBean.class);
					for (int i = 0; i < picCardShowList.size(); i++) {
						db.save(picCardShowList.get(i));
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				uri = data == null ? null : data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// The picked content URI is resolved to a file path through the MediaStore DATA
				// column, because every display path opens the image with a plain File. No data, no
				// cursor, no such column, no row or no path adds nothing.
				cursor = uri == null ? null : managedQuery(uri, proj, null, null, null);
				int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column_index < 0 || !cursor.moveToFirst() || cursor.getString(column_index) == null) {
					Toast.makeText(MyDriverCardShowActivity.this, "没有找到该图片", Toast.LENGTH_LONG).show();
					break;
				}
				// The first argument is the list size before adding, e.g. 0 for the first picked
				// photo.
				MyTrvalCardShowBean picBean2 = new MyTrvalCardShowBean(picCardShowList.size(),
						cursor.getString(column_index));
				picCardShowList.add(picBean2);
				try {
					db.deleteAll(MyTrvalCardShowBean.class);
					for (int i = 0; i < picCardShowList.size(); i++) {
						db.save(picCardShowList.get(i));
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				break;
			case 2:

				// Request code 2 replaces the current card with the file the camera wrote.
				path = cameraPath;

				MyTrvalCardShowBean picBean3 = new MyTrvalCardShowBean(1, path);

				// Overwrites the slot being shown; position must lie within 1..size here.
				picCardShowList.set(position - 1, picBean3);
				try {
					db.deleteAll(MyTrvalCardShowBean.class);
					for (int i = 0; i < picCardShowList.size(); i++) {
						db.save(picCardShowList.get(i));
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				uri = data == null ? null : data.getData();
				String[] proj2 = { MediaStore.Images.Media.DATA };
				cursor = uri == null ? null : managedQuery(uri, proj2, null, null, null);
				int column_index2 = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);

				if (column_index2 < 0 || !cursor.moveToFirst() || cursor.getString(column_index2) == null) {
					Toast.makeText(MyDriverCardShowActivity.this, "没有找到该图片", Toast.LENGTH_LONG).show();
					break;
				}

				MyTrvalCardShowBean picBean4 = new MyTrvalCardShowBean(1, cursor.getString(column_index2));

				// Same replacement as camera mode, but with the path resolved from the gallery
				// URI.
				picCardShowList.set(position - 1, picBean4);
				try {
					db.deleteAll(MyTrvalCardShowBean.class);
					for (int i = 0; i < picCardShowList.size(); i++) {
						db.save(picCardShowList.get(i));
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				break;
			default:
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
	 * code selects the mode: 0 adds a card, 2 replaces the current one. The gallery is launched with
	 * code + 1 and the camera with code, which gives the four cases in onActivityResult.
	 */
	public void showDlg(final int code) {
		// The dialog's getType callback gets 1 for the gallery and 2 for the camera.
		MyPicDialog myPicDialog = new MyPicDialog(this);
		int showPosition = 0;
		// showPosition is handed to MyPicDialog and depends on position and on whether the list is
		// empty. When code is not 0 and no branch matches, it stays 0.
		if (code == 0) {
			if (picCardShowList.size() == 0) {
			}
			// E.g. position 1 with an empty list gives 1, with items gives 2, and position 2 with
			// items gives 3.
			if (position == 1 && picCardShowList.size() == 0) {
				showPosition = 1;
			} else if (position == 1 && picCardShowList.size() != 0) {
				showPosition = 2;
			} else if (position == 2 && picCardShowList.size() != 0) {
				showPosition = 3;
			} else {
				showPosition = 1;
			}
		} else {
			if (position == 1 && picCardShowList.size() == 0) {
				showPosition = 0;
			} else if (position == 1 && picCardShowList.size() != 0) {
				showPosition = 1;
			} else if (position == 2 && picCardShowList.size() != 0) {
				showPosition = 2;
			}
		}

		myPicDialog.showPicChooseTypeDlg(new myImpl() {
			Intent intent = new Intent();

			@Override
			public boolean getType(int type) {
				switch (type) {
				case 1:
					if (code == 0) {
						// Add mode advances position before the gallery opens, so onResume shows
						// the appended item. With an empty list position goes 1 to 2, the list
						// gets one item, and onResume clamps back to 1; if the pick is cancelled,
						// the clamp also pulls position back within the list.
						position = position + 1;
					} else {

					}
					intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, code + 1);
					break;
				case 2:
					// The camera path advances only when items already exist, so the first photo
					// taken is shown at position 1.
					if (picCardShowList.size() != 0) {
						if (code == 0) {
							position = position + 1;
						} else {

						}
					}
					// The camera needs mounted external storage to hold the output file; otherwise
					// only a toast is shown.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						try {
							File dir = new File(Environment.getExternalStorageDirectory() + "/abc");
							if (!dir.exists()) {
								// mkdirs' result is not checked; if the folder cannot be made, the
								// camera gets a path it may not be able to write.
								dir.mkdirs();
							}
							intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes to a new file under /abc on external storage,
							// named with the time, and onActivityResult reads it from cameraPath.
							File f = new File(dir, "/mycardpic" + System.currentTimeMillis());
							cameraPath = f.getPath();
							Uri u = Uri.fromFile(f);
							// Asks for orientation 0 and gives the camera the output file through
							// EXTRA_OUTPUT, so the result intent carries no path.
							intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
							// Request code 0 or 2, matching the camera cases in onActivityResult.
							startActivityForResult(intent, code);
						} catch (ActivityNotFoundException e) {
							// 没有找到储存目录
							Toast.makeText(MyDriverCardShowActivity.this, "没有找到储存目录", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(MyDriverCardShowActivity.this, "没有储存卡", Toast.LENGTH_LONG).show();
					}
					break;
				}
				// The callback returns false for either choice.
				return false;
			}
		}, showPosition);
	}

	@Override
	protected void onDestroy() {
		Editor editor = sp.edit();
		// Saves the position for the next onCreate; commit writes synchronously before the
		// activity is torn down.
		editor.putInt("PositionCard", position);
		editor.commit();
		// Stops the arrow animations started in initView.
		animationDrawableleft.stop();
		animationDrawableright.stop();
		super.onDestroy();
	}
}
