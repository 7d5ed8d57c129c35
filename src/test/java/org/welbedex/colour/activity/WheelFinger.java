package org.welbedex.colour.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.welbedex.colour.view.ColorWheelView;
import org.welbedex.colour.view.wheel.Tone;
import org.welbedex.colour.view.wheel.WheelMath;

/**
 * Touches the wheel as a finger does, at the places where the wheel draws its handles, and shows
 * a frame of it as the screen would, keeping the bitmap and the text that it draws.
 */
class WheelFinger extends Canvas
{
	final ColorWheelView wheel;
	final WheelMath math = new WheelMath();

	Bitmap wheelBitmap;
	String text;

	WheelFinger(final ColorWheelView wheel)
	{
		super(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888));
		this.wheel = wheel;
		this.math.setSize(wheel.getWidth(), wheel.getHeight());
	}

	/**
	 * Draws a frame, which is where the wheel places its saturation, value and alternate handles.
	 */
	WheelFinger frame()
	{
		this.wheel.draw(this);
		return this;
	}

	@Override
	public void drawBitmap(final Bitmap bitmap, final float left, final float top, final Paint paint)
	{
		this.wheelBitmap = bitmap;
		super.drawBitmap(bitmap, left, top, paint);
	}

	@Override
	public void drawTextOnPath(final String text, final Path path, final float hOffset, final float vOffset, final Paint paint)
	{
		this.text = text;
		super.drawTextOnPath(text, path, hOffset, vOffset, paint);
	}

	/**
	 * Down on the first point, a move through each of the others and up on the last, drawing a
	 * frame first. Points are {x, y} relative to the wheel's centre.
	 */
	void drag(final float[]... points)
	{
		this.frame();
		final long down = SystemClock.uptimeMillis();
		for ( int idx = 0; idx < points.length; idx++ )
		{
			final int action = (0 == idx) ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			this.touch(down, action, points[idx]);
		}
		this.touch(down, MotionEvent.ACTION_UP, points[points.length - 1]);
	}

	private void touch(final long down, final int action, final float[] point)
	{
		final MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
			this.math.getCenterX() + point[0], this.math.getCenterY() + point[1], 0);
		this.wheel.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A point on the ring of hue handles, or at a distance out from it. */
	float[] ring(final float angle, final float out)
	{
		final float r = this.math.getScaleOuterRadius() + out;
		return new float[] { WheelMath.coordX(angle, r), WheelMath.coordY(angle, r) };
	}

	/** Where the saturation handle stands for the given hue and saturation. */
	float[] saturation(final float hue, final float saturation)
	{
		return this.inTone(hue, hue, (1 - saturation) * Tone.SATURATION_LIMIT);
	}

	/** Where the value handle stands for the given hue and value. */
	float[] value(final float hue, final float value)
	{
		return this.inTone(hue, hue - 30 + (value * 60), 0.95f);
	}

	/**
	 * A point at a fraction of the tone's side from its apex, back along the given direction.
	 */
	private float[] inTone(final float hue, final float direction, final float fraction)
	{
		final float r = this.math.getScaleInnerRadius();
		final float x = WheelMath.coordX(hue, r);
		final float y = WheelMath.coordY(hue, r);
		final float side = WheelMath.length(x, y, WheelMath.coordX(hue + 120, r), WheelMath.coordY(hue + 120, r));
		return new float[] {
			x - WheelMath.coordX(direction, side * fraction),
			y - WheelMath.coordY(direction, side * fraction) };
	}
}
