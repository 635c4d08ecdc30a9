package com.lorderex.view;

import android.app.Dialog;
import android.content.Context;

/** the loading dialog of CommonViewUtil; its caller sets the content */
public class LoadingDialog extends Dialog {

	/**
	 * theme is a style resource id. The caller sets the content.
	 */
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}
}
