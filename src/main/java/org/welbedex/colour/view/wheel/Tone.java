/*
 * Draws a curved wedge, rotated by hue, for picking saturation and value in a colour wheel.
 * setBounds builds the geometry. It puts (x1, y1) on the right edge of the bounding circle and
 * (x2, y2) 120 degrees round, then builds paths from arcs centred on (x1, y1). It also sets a
 * linear black-to-white value shader and, through setHue, a radial saturation shader. setHue and
 * setValue update two HSV triples and rebuild the radial shader. draw rotates the canvas by the
 * hue, then paints the saturation fill, the value band and a white outline.
 */
package org.welbedex.colour.view.wheel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Tone extends Drawable {
	public float getX() {
		return x1;
	}

	public float getY() {
		return y1;
	}

	public float getHue() {
		return hsv1[0];
	}

	public void setHue(float val) {
		// Wraps the hue into [0, 360); for example, -30 gives 330. Both triples get the same hue,
		// so the gradient varies only in saturation and value.
		hsv1[0] = (val % 360);
		if (hsv1[0] < 0f) {
			hsv1[0] += 360f;
		}
		hsv2[0] = hsv1[0];
		reshade();
	}

	public void setValue(float val) {
		hsv1[2] = hsv2[2] = Math.max(0, Math.min(val, 1f));
		reshade();
	}

	private void reshade() {
		int c1 = Color.HSVToColor(hsv1);
		int c2 = Color.HSVToColor(hsv2);
		// The gradient radius matches the inner arc radius r1 in setBounds. Before the bounds are
		// set, len is zero and no shader is built, because RadialGradient rejects a radius that is
		// not positive.
		float len = WheelMath.length(x1, y1, x2, y2) * SATURATION_LIMIT;
		if (0f < len) {
			satPen.setShader(new RadialGradient(x1, y1, len, c1, c2, Shader.TileMode.CLAMP));
		}
	}

	@Override
	public void draw(Canvas canvas) {
		int cnt = canvas.save();
		try {
			// setRadius centres the bounds on the origin, so rotating about the canvas origin
			// turns the shape about its own centre.
			canvas.rotate(getHue());
			canvas.drawPath(boundary, satPen);
			canvas.drawPath(ramp, valPen);
			canvas.drawPath(boundary, pen);
		} catch (Exception cause) {
			log.error("Rendering", cause);

		} finally {
			canvas.restoreToCount(cnt);
		}
	}

	public void setRadius(float radius) {
		// Rounds to the nearest pixel. For example, radius 99.6 gives bounds (-100, -100, 100,
		// 100).
		int r = (int)(radius + 0.5);
		setBounds(-r, -r, r, r);
	}
	
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		try {
			super.setBounds(left, top, right, bottom);
			
			if (log.isInfoEnabled()) {
				log.info("Bounds: " + left + ", " + top + ", " + right + ", " + bottom);
			}

			float centerX = (right + left) / 2f;
			float centerY = (bottom + top) / 2f;
			if (log.isDebugEnabled()) {
				log.debug(String.format("Centre: (%1.0f, %1.0f)", centerX, centerY));
			}

			// Example: bounds of radius 100 about the origin put x1, y1 at (100, 0) and x2, y2 at
			// (-50, 86.6). The distance between them is about 173.2, so r1 is about 155.9.
			float radius = Math.min(right - left, bottom - top) / 2f;
			if (log.isDebugEnabled()) {
				log.debug(String.format("Radius: %1.0f", radius));
			}

			// Centred on right point
			x1 = centerX + radius;
			y1 = centerY;

			// Drawing an equilateral triangle, so next point
			float theta = (float)Math.toRadians(60f);
			x2 = centerX - radius * FloatMath.cos(theta);
			y2 = centerY + radius * FloatMath.sin(theta);
			
			// Create the paths for the boundary and the value ramp
			float r1 = WheelMath.length(x1, y1, x2, y2) * SATURATION_LIMIT;
			float r2 = WheelMath.length(x1, y1, x2, y2);
			RectF bounds1 = new RectF(x1-r1, y1-r1, x1+r1, y1+r1);
			RectF bounds2 = new RectF(x1-r2, y1-r2, x1+r2, y1+r2);
			
			boundary = new Path();
			boundary.moveTo(x1, y1);
			// Both arcs sweep from 150 to 210 degrees about (x1, y1), and the outer arc starts
			// exactly at (x2, y2). Each arcTo with forceMoveTo false joins the current point to
			// the arc's start with a straight line.
			boundary.arcTo(bounds1, 180f-30f, 60f, false);
			boundary.lineTo(x1, y1);
			boundary.arcTo(bounds2, 180f-30f, 60f, false);
			boundary.close();

			ramp = new Path();
			// On an empty path, arcTo starts at the inner arc. The outer arc is then traced
			// backwards, so close produces the band between radii r1 and r2.
			ramp.arcTo(bounds1, 180f-30f, 60f, false);
			ramp.arcTo(bounds2, 180f+60f-30f, -60f, false);
			ramp.close();

			// Pick the end-points on a slightly smaller triangle, for the value ramp
			float x3 = centerX - radius * FloatMath.cos(theta) * VALUE_LIMIT;
			float y3 = centerY + radius * FloatMath.sin(theta) * VALUE_LIMIT;

			float x4 = centerX - radius * FloatMath.cos(-theta) * VALUE_LIMIT;
			float y4 = centerY + radius * FloatMath.sin(-theta) * VALUE_LIMIT;

			valPen.setShader(new LinearGradient(x3, y3, x4, y4, Color.BLACK, Color.WHITE, Shader.TileMode.CLAMP));

			// Each time we're set up, force the shading to be recalculated for the new geometry
			setHue(getHue());

		} catch (Exception cause) {
			log.error("Setting bounds", cause);
		}
	}
	
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		throw new RuntimeException("Translusiency is not supported");
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		throw new RuntimeException("Color filters are not supported");
	}
	
	protected Paint createPen() {
		Paint pen = new Paint();
		pen.setColor(Color.WHITE);
		pen.setDither(true);
		pen.setAntiAlias(true);
		pen.setStyle(Paint.Style.STROKE);
		pen.setStrokeWidth(3);
		return pen;
	}

	protected Paint createSaturationPen() {
		Paint pen = new Paint();
		pen.setDither(false);
		pen.setAntiAlias(true);
		pen.setStyle(Paint.Style.FILL);
		return pen;
	}

	protected Paint createValuePen() {
		Paint pen = new Paint();
		pen.setDither(false);
		pen.setAntiAlias(true);
		pen.setStyle(Paint.Style.FILL);
		return pen;
	}

	private Path boundary, ramp;
	private float x1, y1, x2, y2;
	private final Paint pen = createPen();
	private final Paint satPen = createSaturationPen();
	private final Paint valPen = createValuePen();
	protected final transient Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * hsv1 is the fully saturated colour at the gradient centre (x1, y1). hsv2 is the unsaturated
	 * end at the gradient edge, with value 0.5 until setValue overwrites both.
	 */
	private final float[] hsv1 = new float[] { 0f, 1f, 1f};
	private final float[] hsv2 = new float[] { 0f, 0f, 0.5f};
	/**
	 * These are fractions: one of the distance from (x1, y1) to (x2, y2), the other of the radius
	 * to the value ramp's end-points.
	 */
	public static final float SATURATION_LIMIT = 0.9f;
	public static final float VALUE_LIMIT = 0.95f;
}
