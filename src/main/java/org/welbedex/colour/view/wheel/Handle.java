/*
 * Draws a round marker as a Drawable whose bounds are a square of twice the radius around the
 * marker's centre. draw paints a thick white ring under a thin black one. With debug logging on,
 * it also labels the centre, and the length once that has been set positive. Free places the
 * centre at any point, and Rotational places it at a polar distance and angle about the canvas
 * origin. Primary also draws a line from the tick radius out to the ring along the same angle.
 */
package org.welbedex.colour.view.wheel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Handle extends Drawable {
	protected Handle() {
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float r) {
		radius = r;

		// The centre is read before the bounds are rebuilt, so the handle grows or shrinks in
		// place. roundOut rounds outward to whole pixels: for example, centre (10.5, 10) with
		// radius 3 gives (7, 7, 14, 13).
		float x = getBounds().exactCenterX();
		float y = getBounds().exactCenterY();
		RectF screen = new RectF(x-radius, y-radius, x+radius, y+radius);
		Rect bounds = getBounds();
		bounds.sort();
		screen.roundOut(bounds);
		setBounds(bounds);
	}

	public final void setLength(float len) {
		length = len;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float x = bounds.exactCenterX();
		float y = bounds.exactCenterY();
		// Half the shorter side is used, so a bounds rectangle that is not square still gets a
		// circle inside it.
		float r = Math.min(bounds.width(), bounds.height()) / 2f;

		// The crayon is drawn first at stroke width 3 and the pen over it at width 1, which gives
		// a black line on a white halo.
		canvas.drawCircle(x, y, r, crayon);
		canvas.drawCircle(x, y, r, pen);
		if (log.isDebugEnabled()) {
			// length starts at -1, so it is shown only after setLength sets a positive value.
			if (0 < length) {
				canvas.drawText(String.format("(%1.0f, %1.0f) %1.0f", x, y, length), x+r, y-r, debug);				
			} else {
				canvas.drawText(String.format("(%1.0f, %1.0f)", x, y), x+r, y-r, debug);				
			}
		}
	}
	
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public void setAlpha(int alpha) {
		pen.setAlpha(alpha);
		crayon.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		throw new RuntimeException("Colour Filters not supported");
	}

	protected Paint createDebug() {
		Paint p = new Paint();
		p.setColor(0xFF500000);
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		p.setDither(true);
		p.setTextSize(p.getTextSize() * 1.5f);
		return p;
	}
	
	protected Paint createPen() {
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		p.setStyle(Paint.Style.STROKE);
		p.setAntiAlias(true);
		p.setDither(true);
		p.setStrokeWidth(1);
		return p;
	}
	
	protected Paint createCrayon() {
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.STROKE);
		p.setAntiAlias(true);
		p.setDither(true);
		p.setStrokeWidth(3);
		return p;
	}
	
	protected final transient Logger log = LoggerFactory.getLogger(getClass());
	protected final Paint pen = createPen(), debug = createDebug(), crayon = createCrayon();
	/**
	 * The radius defaults to one pixel, and a negative length means no length has been set.
	 */
	private float radius = 1f, length = -1f;
	
	public static class Free extends Handle {
		public Free() {
			setLocation(0, 0);
		}
		
		public void setLocation(float x, float y) {
			float r = getRadius();
			RectF screen = new RectF(x-r, y-r, x+r, y+r);
			Rect bounds = getBounds();
			bounds.sort();
			screen.roundOut(bounds);
			setBounds(bounds);
		}
	}
	
	public static class Rotational extends Handle {
		/**
		 * theta is kept in radians, but the angle is exposed in degrees.
		 */
		public float getAngle() {
			return (float)Math.toDegrees(theta);
		}
		
		public void setAngle(float angle) {
			theta = (float)Math.toRadians(angle);
			// The centre is relative to the canvas origin. For example, distance 100 at angle 90
			// puts the centre at about (0, 100), which is below the origin in Android's y-down
			// coordinates.
			float x = distance * FloatMath.cos(theta);
			float y = distance * FloatMath.sin(theta);
			float r = getRadius();
			RectF screen = new RectF(x-r, y-r, x+r, y+r);
			Rect bounds = getBounds();
			bounds.sort();
			screen.roundOut(bounds);
			setBounds(bounds);
		}
		
		public float getDistance() {
			return distance;
		}
		
		public void setDistance(float r) {
			distance = r;
			// Re-applying the current angle moves the bounds out to the new distance.
			setAngle(getAngle());
		}
		
		private float theta, distance;
		
		public Rotational() {
			// distance is still zero at this point, so setAngle then places the handle at the
			// origin.
			setRadius(1f);
			distance = 0f;
			setAngle(0f);
		}
	}

	public static class Primary extends Rotational {
		public void setTick(float r) {
			tick = r;
		}

		@Override
		public void draw(Canvas canvas) {
			// The line starts at tick and stops at distance minus radius, so it ends where the
			// ring begins. For example, tick 20, distance 100 and radius 8 at angle 0 give a line
			// from (20, 0) to (92, 0).
			float theta = (float)Math.toRadians(getAngle());
			float x1 = tick * FloatMath.cos(theta);
			float y1 = tick * FloatMath.sin(theta);
			float d = getDistance() - getRadius();
			float x2 = d * FloatMath.cos(theta);
			float y2 = d * FloatMath.sin(theta);
			canvas.drawLine(x1, y1, x2, y2, crayon);
			super.draw(canvas);
		}
		
		private float tick;
		
		public Primary() {
			setTick(1f);
		}
	}
}
