package com.lorderex.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.dzyj.R;

public class BaseFragmentActivity extends FragmentActivity {

	/** paints the title bar of global_header */
	public void setTitleBarViewBg(int colorId) {
		View titleBar = findViewById(R.id.titleBar);
		// Screens without the shared title bar are skipped rather than failing.
		if (titleBar != null) {
			titleBar.setBackgroundColor(getResources().getColor(colorId));
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// the back label closes the screen, unless the screen wires it itself
		View back = findViewById(R.id.left_text);
		// onPostCreate runs after onCreate, so a listener a subclass sets in onCreate is found
		// here and kept.
		if (back != null && !back.hasOnClickListeners()) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}
