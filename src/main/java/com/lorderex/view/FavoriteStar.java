/*
 * CheckBox that each of its constructors styles the same way, replacing the check mark with the
 * favorite_selector drawable.
 */
package com.lorderex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.android.dzyj.R;

/**
 * 自定义checkbox样式
 */
public class FavoriteStar extends CheckBox {
	public FavoriteStar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FavoriteStar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		
	}

	public FavoriteStar(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context) {
		//当前收藏按钮选择样式
		setButtonDrawable(R.drawable.favorite_selector);
		// Resource 0 clears the background, so only the button drawable shows.
		setBackgroundResource(0);
	}

}
