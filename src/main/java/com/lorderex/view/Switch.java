package com.lorderex.view;

import android.content.Context;
import android.util.AttributeSet;

/** the settings screen's on/off switch */
public class Switch extends android.widget.Switch {

	/**
	 * The two-argument constructor is the one used when the view is inflated from XML.
	 */
	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
