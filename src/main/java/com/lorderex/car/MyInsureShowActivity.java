/*
 * Reuses MyCarCardPicShowActivity's photo screen for policy photos. An instance initializer sets
 * the file-name prefix, the preference key and the bean class, so they hold before onCreate runs.
 * newPic makes MyInsureShowBean items. onCreate then sets the policy title and makes the right
 * title-bar label open the reminder form.
 */
package com.lorderex.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.car.entity.MyInsureShowBean;
import com.lorderex.car.entity.MyPicShowBean;

/**
 * 我的保单: the vehicle-licence screen for policy photos, with their own files, position and table.
 */
public class MyInsureShowActivity extends MyCarCardPicShowActivity {

	{
		picName = "myinsurepic";
		positionKey = "PositionInsure";
		picType = MyInsureShowBean.class;
	}

	@Override
	MyPicShowBean newPic(int id, String path) {
		return new MyInsureShowBean(id, path);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.centerText)).setText(R.string.title_myinsurecard);
		findViewById(R.id.right_text).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No CallType extra is sent, so the reminder's thing field starts empty.
				startActivity(new Intent(MyInsureShowActivity.this, MyNoticeCreatActivity.class));
			}
		});
	}
}
