/*
 * Draws a grey ring, then a blue arc over it that starts at the top and runs clockwise for
 * progress out of max, then the whole-number percentage in the centre. setProgress triggers a
 * redraw; setMax only stores the new value.
 */
package com.lorderex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** a ring that fills with the progress, its percentage in the middle */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized void setMax(int max) {
		this.max = max;
	}

	public synchronized void setProgress(int progress) {
		// Values above max are cut down to max, so the arc never passes a full turn.
		// postInvalidate requests the redraw and works from any thread.
		this.progress = Math.min(progress, max);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For a 120 by 120 view the stroke is 10 wide and the radius 50. Progress 25 of 100 sweeps
		// 90 degrees from -90, which is the top, and the label reads 25%. Integer division rounds
		// down, so 1 of 3 shows 33%.
		float width = getWidth() / 12f;
		float radius = Math.min(getWidth(), getHeight()) / 2f - width;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.rgb(0x1E, 0x6F, 0xC0));
		canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90, 360f * progress / max, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(radius / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(100 * progress / max + "%", cx, cy + radius / 6, paint);
	}
}
