// Stand-in for xUtils 2 (not the real library): no-op list scroll listener.
package com.lidroid.xutils.bitmap;

import android.widget.AbsListView;
import com.lidroid.xutils.BitmapUtils;

public class PauseOnScrollListener implements AbsListView.OnScrollListener {
	public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling) {}

	/**
	 * xUtils pauses image loading while the list scrolls, but this stub does nothing.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
