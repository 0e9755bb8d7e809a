/*
 * Draws a rectangular outline over a FrameLayout's children and, as an Animatable, fades that
 * outline out over 500 ms. start() records the start time and posts frameCallback. frameCallback
 * reposts itself about every 16 ms, recomputes outlineAlpha from the elapsed time and invalidates,
 * so dispatchDraw repaints with the new alpha. The outline colour comes from
 * BaseViewPager.outlineColor at each draw. The running flag keeps start() from beginning a second
 * fade while one is in progress.
 */
package com.torrerel.zcqapp.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.utils.DensityUtils;

public class OutlineContainer extends FrameLayout implements Animatable {
	// Cubic ease-out curve
	private final Interpolator interpolator = new Interpolator() {
		@Override
		public float getInterpolation(float input) {
			// For input x this returns (x-1)^3+1, and frameCallback passes 1-t, so the alpha works
			// out to 1-t^3 for t in [0,1].
			float shifted = input - 1.0F;
			return shifted * shifted * shifted + 1.0F;
		}
	};
	private Paint paint;
	private boolean running = false;
	private float outlineAlpha = 1.0F;
	private long startTime;
	private final Runnable frameCallback = new Runnable() {
		@Override
		public void run() {
			long now = AnimationUtils.currentAnimationTimeMillis();
			long elapsedTime = now - OutlineContainer.this.startTime;
			// At or past 500 ms the alpha is pinned to 0 rather than interpolated, so the last
			// frame is fully transparent and no further frame is posted.
			if (elapsedTime >= 500L) {
				OutlineContainer.this.outlineAlpha = 0.0F;
				OutlineContainer.this.invalidate();
				OutlineContainer.this.stop();
			} else {
				// Example: 250 ms elapsed gives t=0.5 and input 0.5, so alpha is 1-0.125 = 0.875,
				// painted as 223 of 255. The outline stays strong early and drops fast near the
				// end.
				float normalized = (float) elapsedTime / 500.0F;
				normalized = 1.0F - normalized;
				OutlineContainer.this.outlineAlpha = OutlineContainer.this.interpolator.getInterpolation(normalized);
				OutlineContainer.this.invalidate();
				OutlineContainer.this.postDelayed(OutlineContainer.this.frameCallback, 16L);
			}
		}
	};

	public OutlineContainer(Context context) {
		super(context);
		this.initPaint();
	}

	public OutlineContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initPaint();
	}

	public OutlineContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initPaint();
	}

	private void initPaint() {
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setStrokeWidth(DensityUtils.dp2px(2.0F));
		this.paint.setColor(this.getResources().getColor(R.color.black_translucent));
		this.paint.setStyle(Paint.Style.STROKE);
		// The 10 dp padding keeps children clear of the outline, which dispatchDraw strokes 5 dp
		// in from each edge.
		int padding = DensityUtils.dp2px(10.0F);
		this.setPadding(padding, padding, padding, padding);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the outline lies on top of them.
		super.dispatchDraw(canvas);
		int offset = DensityUtils.dp2px(5.0F);
		if (this.paint.getColor() != BaseViewPager.outlineColor) {
			this.paint.setColor(BaseViewPager.outlineColor);
		}

		// Must follow setColor, which replaces the whole ARGB value including alpha.
		this.paint.setAlpha((int) (this.outlineAlpha * 255.0F));
		Rect rect = new Rect(offset, offset, this.getMeasuredWidth() - offset, this.getMeasuredHeight() - offset);
		canvas.drawRect(rect, this.paint);
	}

	public void setOutlineAlpha(float alpha) {
		// Does not invalidate, so the new value appears at the next draw, and a running fade
		// overwrites it on its next frame.
		this.outlineAlpha = alpha;
	}

	@Override
	public boolean isRunning() {
		return this.running;
	}

	@Override
	public void start() {
		if (this.running) {
			return;
		}
		this.running = true;
		this.startTime = AnimationUtils.currentAnimationTimeMillis();
		this.post(this.frameCallback);
	}

	@Override
	public void stop() {
		if (!this.running) {
			return;
		}
		// Clearing the flag lets a later start() begin another fade.
		this.running = false;
	}
}
