/*
 * Custom View that draws three rows of a string list centred on the selected index. It turns
 * vertical drags into index changes and reports them to an OnSelectListener. setData and
 * setDefault change what is drawn and request a redraw. onTouchEvent derives the new index from
 * the drag distance. onDraw paints the selected row black between grey neighbours.
 */
package com.lorderex.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings: a drag up or down moves the selection by one row per row height dragged, and
 * the end of the drag reports the selected index and text.
 */
public class ScrollerNumberPicker extends View {

	/** the height of one row, in pixels */
	public static final int ROW = 40;
	private List<String> data = new ArrayList<String>();
	/**
	 * Index into data. Each drag clamps it into range, but setDefault stores any int as given.
	 */
	private int selected;
	private float downY;
	/**
	 * Selection at ACTION_DOWN. The whole drag offset is added to this base, so the steps don't
	 * pile up over successive MOVE events.
	 */
	private int downSelected;
	private OnSelectListener onSelectListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// Text is 20 px, half a row.
		paint.setTextSize(ROW / 2);
	}

	/**
	 * Keeps the caller's list and leaves selected as it was, so a shorter list can leave the index
	 * past its end until the next drag.
	 */
	public void setData(ArrayList<String> data) {
		this.data = data;
		invalidate();
	}

	public void setDefault(int index) {
		selected = index;
		invalidate();
	}

	public int getSelected() {
		return selected;
	}

	public String getSelectedText() {
		return data.get(selected);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width follows the spec, with 80 px as the default. Height is always 120 px, three rows
		// of 40.
		setMeasuredDimension(getDefaultSize(ROW * 2, widthMeasureSpec), ROW * 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downSelected = selected;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// dragging up shows later rows
			int index = downSelected + Math.round((downY - event.getY()) / ROW);
			// Clamps to 0..size-1. For example, downSelected 2 and a 100 px drag upward give 2 +
			// round(2.5) = 5. With empty data the bound is -1, so max yields 0, an index
			// getSelectedText cannot read.
			selected = Math.max(0, Math.min(data.size() - 1, index));
			invalidate();
			if (onSelectListener != null) {
				// UP reports the final pick through endSelect. MOVE reports the passing value
				// through selecting.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					onSelectListener.endSelect(getId(), getSelectedText());
				} else {
					onSelectListener.selecting(getId(), getSelectedText());
				}
			}
			break;
		default:
			break;
		}
		// Returning true keeps the view receiving the MOVE and UP events of the gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = -1; i <= 1; i++) {
			int index = selected + i;
			if (index >= 0 && index < data.size()) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				// Baselines are 40*(i+2) - 13, using integer 40/3 = 13. That gives 27, 67 and 107
				// for the rows above, at and below the selection.
				canvas.drawText(data.get(index), getWidth() / 2, ROW * (i + 2) - ROW / 3, paint);
			}
		}
	}

	/**
	 * Both callbacks receive this picker's view id and the selected text.
	 */
	public interface OnSelectListener {
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}
}
