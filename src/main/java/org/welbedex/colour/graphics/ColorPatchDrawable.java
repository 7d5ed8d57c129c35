/*
 * Draws a single-colour rounded rectangle sized to the canvas: first a 2-pixel outline, then a
 * filled shape inset by 3 more pixels. One Paint holds both colour and alpha; setColor replaces
 * only the RGB channels while keeping the current alpha, and setAlpha changes only the alpha. The
 * drawable reports itself as translucent and ignores colour filters.
 */
package org.welbedex.colour.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColorPatchDrawable extends Drawable
{
	protected final transient Logger log = LoggerFactory.getLogger(getClass());
	
	
	private final Paint paint;
	
	public ColorPatchDrawable()
	{
		super();
		this.paint = this.createPaint();
	}
	
	public ColorPatchDrawable(final int color)
	{
		this();
		this.setColor(color);
	}
	
	
	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public void setAlpha(final int alpha)
	{
		this.paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(final ColorFilter cf)
	{
		/* NOP */
	}

	
	public int getColor()
	{
		return this.paint.getColor();
	}
	
	public void setColor(final int color)
	{
		// Keeps the existing alpha, so a colour set after setAlpha does not undo the transparency;
		// setting 0xFF00FF00 on paint with alpha 128 yields 0x8000FF00.
		this.paint.setARGB(this.paint.getAlpha(), Color.red(color), Color.green(color), Color.blue(color));
	}
	
	
	@Override
	public void draw(final Canvas canvas)
	{
		// Size comes from the canvas rather than the drawable's bounds.
		final float width = canvas.getWidth();
		final float height = canvas.getHeight();
		
		final RectF area = new RectF(2, 2, width-4, height-4);		
		// Corner radius is 5% of the shorter side; a 200x100 canvas gives 5 for the outline and 2
		// for the inner fill.
		float round = Math.min(width, height) * 0.05f;
		this.paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(area, round, round, this.paint);
		
		round -= 3.0f;
		area.top += 3.0f;
		area.bottom -= 3.0f;
		area.left += 3.0f;
		area.right -= 3.0f;
		this.paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(area, round, round, this.paint);
	}

		
	/**
	 * Defaults to grey with a 2-pixel stroke used by the outline pass in draw; subclasses may
	 * override to change these.
	 */
	protected Paint createPaint()
	{
		final Paint paint = new Paint(); 
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStrokeWidth(2);
		return paint;
	}
	
}
