/*
 * Draws an interactive colour wheel for choosing a hue, saturation and value and, in harmony
 * modes, alternate hues set off by a delta angle. onSizeChanged sizes a WheelMath and the handles,
 * draws a quick sketch into a bitmap and starts a WheelRenderer, whose finished bitmap comes back
 * through update. onTouchEvent picks the nearest handle on touch-down and sends each later event
 * to one adjust method. That method changes the shared hue, saturation, value or delta and calls
 * fireColorChanged, which looks up a colour name and notifies the listener. onDraw paints the
 * cached bitmap, then the handles and the name, in coordinates centred on the wheel.
 */
package org.welbedex.colour.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import org.welbedex.colour.util.ColorKey;
import org.welbedex.colour.util.ColorNameDatabase;
import org.welbedex.colour.view.event.ColorEvent;
import org.welbedex.colour.view.wheel.Handle;
import org.welbedex.colour.view.wheel.Tone;
import org.welbedex.colour.view.wheel.WheelMath;
import org.welbedex.colour.view.wheel.WheelRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColorWheelView extends View implements WheelRenderer.UpdateCallback {
	
	/**
	 * Colour harmony schemes. The two flags match the drawing code: the five modes with alternates
	 * draw a1Hdl and a2Hdl, and the three with a complementary draw cHdl.
	 */
	public enum Mode {
		MONOCHROMATIC(false, false), 
		COMPLEMENTARY(false, true),
		SPLIT_COMPLEMENTARY(true, false), 
		TRIAD(true, false),
		TETRAD(true, true),
		ANALOGIC(true, false),
		ACCENTED_ANALOGIC(true, true);

		private final boolean hasAlts;
		private final boolean hasComp;
		
		Mode(boolean hasAlternates, boolean hasComplementary) { hasAlts = hasAlternates; hasComp = hasComplementary; }

		public boolean hasAlternates() { return hasAlts; }

		public boolean hasComplementary() { return hasComp; }

		/**
		 * Enum.valueOf needs the exact constant name and throws IllegalArgumentException for an
		 * unknown name or NullPointerException for null.
		 */
		static Mode fromString(String v) {
			return Enum.valueOf(Mode.class, v);
		}
	}

	/**
	 * Which handle the current drag moves. It is chosen on touch-down and kept until the finger
	 * lifts or the gesture is cancelled.
	 */
	public enum Adjustment {
		NONE, HUE, DELTA1, DELTA2, SATURATION, VALUE
	}

	public static final float DEFAULT_HUE = 0.0f;
	public static final float DEFAULT_SATURATION = 0.5f;
	public static final float DEFAULT_VALUE = 0.5f;
	public static final float DEFAULT_DELTA = 30.0f;

	private static final Paint labelPaint = createPaint(Color.WHITE);

	/**
	 * Base paint with stroke style. The overload below that takes only a colour switches it to
	 * fill, while the one that takes a width keeps it as stroke.
	 */
	private static Paint createPaint() {
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setAntiAlias(true);
		p.setDither(true);
		return p;
	}

	private static Paint createPaint(int argb) {
		Paint p = createPaint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(argb);
		return p;
	}

	private static final Paint createPaint(int argb, float w) {
		Paint p = createPaint();
		p.setColor(argb);
		p.setStrokeWidth(w);
		return p;
	}

	static {
		// The colour name is centred along its arc path at twice the default text size.
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(labelPaint.getTextSize() * 2);
	}

	private final WheelMath wheelMath = new WheelMath();
	private final Tone tone = new Tone();
	private final Handle.Primary hHdl = new Handle.Primary();
	/**
	 * Alternate handles. Their angles are set on every frame by the mode's draw method, so
	 * hit-testing sees the positions from the last draw.
	 */
	private final Handle.Rotational a1Hdl = new Handle.Rotational(), a2Hdl = new Handle.Rotational();
	/**
	 * Complementary handle, kept at hue + 180 by setHue and adjustHue.
	 */
	private final Handle.Rotational cHdl = new Handle.Rotational();
	/**
	 * Saturation and value handles. They are placed by coordinates, not by angle, each time they
	 * are drawn.
	 */
	private final Handle.Free sHdl = new Handle.Free(), vHdl = new Handle.Free();

	private WheelRenderer renderer = null;
	/**
	 * Holds the quick sketch at first and is replaced by the renderer's finished bitmap in update.
	 */
	private Bitmap wheelBitmap;
	private Mode mode = Mode.MONOCHROMATIC;
	/**
	 * Set only when debug logging is on. It marks where the touch began, and the whole gesture is
	 * drawn as a trace.
	 */
	private PointF fingerDown = null;
	private Path fingerTrack;
	private static final Paint fingerPaint = createPaint(Color.WHITE, 2f);
	private Adjustment adjustment = Adjustment.NONE;

	private float saturation = DEFAULT_SATURATION, 
			value = DEFAULT_VALUE,
			delta = DEFAULT_DELTA;

	private ColorListener listener = null;
	private ColorNameDatabase colorDB = new ColorNameDatabase();
	private Path colorNamePath = null;
	
	private String colorName = "";

	public ColorWheelView(Context context) { super(context); }

	public ColorWheelView(Context context, AttributeSet attrs) { super(context, attrs); }

	public ColorWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setColorNameDatabase(ColorNameDatabase cDB) {
		colorDB = cDB;
	}
	
	public void setColorListener(ColorListener l) {
		this.listener = l;
	}

	public Mode getMode() {
		return mode;
	}

	/**
	 * Every setter redraws, fires a change event and clears the debug touch marker. None of them
	 * clamps its argument.
	 */
	public void setMode(Mode m) {
		mode = m;
		invalidate();
		fireColorChanged();
		this.fingerDown = null;
	}

	public float getHue() {
		return hHdl.getAngle();
	}

	public void setHue(float h) {
		// The complementary handle and the tone follow the hue, so all three stay in step.
		hHdl.setAngle(h);
		cHdl.setAngle(h + 180);
		tone.setHue(h);
		invalidate();
		fireColorChanged();
		this.fingerDown = null;
	}

	public float getDelta() {
		return delta;
	}

	public void setDelta(float d) {
		delta = d;
		invalidate();
		fireColorChanged();
		this.fingerDown = null;
	}

	public float getSaturation() {
		return saturation;
	}

	public void setSaturation(float v) {
		saturation = v;
		invalidate();
		fireColorChanged();
		this.fingerDown = null;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float v) {
		value = v;
		tone.setValue(v);
		invalidate();
		fireColorChanged();
		this.fingerDown = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// Touch coordinates are taken relative to the wheel centre, the same origin that
			// onDraw translates to.
			float mx = (event.getX() - wheelMath.getCenterX());
			float my = (event.getY() - wheelMath.getCenterY());

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (log.isDebugEnabled()) {
					fingerDown = new PointF(mx, my);
					fingerTrack = new Path();
					fingerTrack.moveTo(mx, my);
					invalidate();
				}

				// On touch-down the adjustment is chosen, and the second switch below applies it
				// at once to this same event.
				adjustment = whatAdjustment(mx, my);

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// On release the adjustment is reset, so the second switch takes its default
				// branch and only redraws.
				adjustment = Adjustment.NONE;
				
				// Every handle except the complementary one has its length set to -1 when the
				// touch ends.
				hHdl.setLength(-1);
				sHdl.setLength(-1);
				vHdl.setLength(-1);
				a1Hdl.setLength(-1);
				a2Hdl.setLength(-1);
				
				break;
			case MotionEvent.ACTION_MOVE:
				if (log.isDebugEnabled()) {
					fingerTrack.lineTo(mx, my);
				}
				
				break;
			}

			switch (adjustment) {
			case HUE:
				adjustHue(mx, my);
				break;
			case DELTA1:
			case DELTA2:
				adjustDelta(mx, my);
				break;
			case SATURATION:
				adjustSaturation(mx, my);
				break;
			case VALUE:
				adjustValue(mx, my);
				break;
			default:
				invalidate();
				if (log.isDebugEnabled()) {
					log.debug("Adjustment mode: " + adjustment);
				}
				break;
			}
			return true;
		} catch (Exception e) {
			log.error("Tracking the finger", e);
			// If handling fails, the error is logged and the event is passed to View's own
			// handling.
			return super.onTouchEvent(event);
		}
	}

	private void adjustHue(float mx, float my) {
		// The angle from WheelMath is used as is for touches below the centre (positive y on
		// screen) and as 360 minus it above, so the two halves of the wheel map to different hues.
		if (0 < my) {
			hHdl.setAngle(WheelMath.angle(wheelMath.getCenterX(), 0, 0, 0, mx, my));
		} else {
			hHdl.setAngle(360 - WheelMath.angle(wheelMath.getCenterX(), 0, 0, 0, mx, my));
		}
		tone.setHue(hHdl.getAngle());
		cHdl.setAngle(hHdl.getAngle() + 180);
		if (log.isDebugEnabled()) {
			log.debug(String.format("Hue: (%1.0f, %1.0f) -> %6.2f\u00b0", mx, my, hHdl.getAngle()));
		}
		invalidate();
		fireColorChanged();
	}

	private void adjustDelta(float mx, float my) {
		float tx = 0.0f,
				ty = 0.0f,
				angle;

		// The delta is the angle at the wheel centre between the touch and a reference handle,
		// which is the hue handle or the complementary handle depending on the mode.
		switch (getMode()) {
		case ANALOGIC:
		case ACCENTED_ANALOGIC:
			tx = hHdl.getBounds().exactCenterX();
			ty = hHdl.getBounds().exactCenterY();
			angle = WheelMath.angle(mx, my, 0.0f, 0.0f, tx, ty);
			break;
		case TETRAD:
			// In TETRAD, the first alternate is measured from the hue handle and the second from
			// the complementary handle, matching where drawTetradHandles places them.
			switch (adjustment) {
			case DELTA1:
				tx = hHdl.getBounds().exactCenterX();
				ty = hHdl.getBounds().exactCenterY();
				angle = WheelMath.angle(mx, my, 0.0f, 0.0f, tx, ty);
				break;
			case DELTA2:
				tx = cHdl.getBounds().exactCenterX();
				ty = cHdl.getBounds().exactCenterY();
				angle = WheelMath.angle(mx, my, 0.0f, 0.0f, tx, ty);
				break;
			case NONE:
			case HUE:
			case SATURATION:
			case VALUE:
				log.warn("Not a delta adjustment: " + adjustment.toString());
				return;
			default:
				log.warn("Unhandled adjustment: " + adjustment.toString());
				return;
			}
			break;
		case SPLIT_COMPLEMENTARY:
			tx = cHdl.getBounds().exactCenterX();
			ty = cHdl.getBounds().exactCenterY();
			angle = WheelMath.angle(mx, my, 0.0f, 0.0f, tx, ty);
			break;
		case MONOCHROMATIC:
		case COMPLEMENTARY:
			log.warn("What are we doing a delta adjustment for?");
			return;
		// TRIAD lands here: a delta drag is logged and leaves delta unchanged.
		default:
			log.warn("Unhandled mode: " + getMode());
			log.warn("What are we doing a delta adjustment for?");
			return;
		}

		// Keep the alternate handles between 5 and 90 degrees from their reference
		delta = Math.max(5, Math.min(angle, 90));
		if (log.isInfoEnabled()) {
			log.info(String.format("Delta angle = %6.2f\u00b0 (%6.2f)", delta, angle));
		}
		invalidate();
		fireColorChanged();
	}

	private void adjustSaturation(float mx, float my) {
		// The handle centre, together with the points at hue ± 120 on the inner scale radius,
		// forms the tone triangle used for the saturation drag. a1 and a2 are only logged.
		Rect b = hHdl.getBounds();
		float cx = b.exactCenterX(), 
				cy = b.exactCenterY(),
				x1 = WheelMath.coordX(hHdl.getAngle() + 120, wheelMath.getScaleInnerRadius()), 
				y1 = WheelMath.coordY(hHdl.getAngle() + 120, wheelMath.getScaleInnerRadius()),
				x2 = WheelMath.coordX(hHdl.getAngle() - 120, wheelMath.getScaleInnerRadius()),
				y2 = WheelMath.coordY(hHdl.getAngle() - 120, wheelMath.getScaleInnerRadius()),
				a1 = WheelMath.angle(x1, y1, cx, cy, mx, my),
				a2 = WheelMath.angle(x2, y2, cx, cy, mx, my),
				l2c = WheelMath.length(cx, cy, mx, my),
				l1c = WheelMath.length(cx, cy, x1, y1),
				l0c = WheelMath.length(0, 0, cx, cy),
				ltc = WheelMath.length(0, 0, mx, my),
				v = 1 - Math.min((l2c / l1c), 1);

		if (log.isInfoEnabled()) {
			log.info(String.format("Tone angles: %2.0f\u00b0 + %2.0f\u00b0 = %2.0f\u00b0", a1, a2, a1 + a2));
		}

		// Saturation falls off linearly with distance from the hue handle. With l1c = 100 and l2c
		// = 25, v = 0.75. A touch farther from the centre than the handle is sets v to 1.
		if (l2c > l1c) {
			v = 0;
		} else if (ltc > l0c) {
			v = 1;
		}

		saturation = v;
		invalidate();
		fireColorChanged();
	}

	private void adjustValue(float mx, float my) {
		// Uses the same triangle as adjustSaturation. The angles are measured at the hue handle's
		// centre.
		Rect b = hHdl.getBounds();
		float cx = b.exactCenterX(), 
				cy = b.exactCenterY(), 
				x1 = WheelMath.coordX(hHdl.getAngle() + 120, wheelMath.getScaleInnerRadius()),
				y1 = WheelMath.coordY(hHdl.getAngle() + 120, wheelMath.getScaleInnerRadius()),
				x2 = WheelMath.coordX(hHdl.getAngle() - 120, wheelMath.getScaleInnerRadius()),
				y2 = WheelMath.coordY(hHdl.getAngle() - 120, wheelMath.getScaleInnerRadius()),
				a1 = WheelMath.angle(x1, y1, cx, cy, mx, my), a2 = WheelMath.angle(x2, y2, cx, cy, mx, my);

		if (log.isInfoEnabled()) {
			log.info(String.format("Tone angles: %2.0f\u00b0 + %2.0f\u00b0 = %2.0f\u00b0", a1, a2, a1 + a2));
		}

		// a1 is the angle at the hue handle between the +120 corner and the touch, capped at 60; a
		// touch past the -120 side (a1 + a2 over 60) reads as 0. value = a1 / 60, so 30 degrees
		// gives 0.5.
		if (a1 > 60) {
			a1 = 60;
		} else if (a1 + a2 > 60) {
			a1 = 0;
		}

		value = (a1 / 60.0f);
		// Only value, not saturation, is passed to the tone here, as setValue also does.
		tone.setValue(value);

		invalidate();
		fireColorChanged();
	}

	private Adjustment whatAdjustment(float mx, float my) {
		try {
			if (log.isInfoEnabled()) {
				log.info(String.format("Touchdown: (%3.0f, %3.0f)", mx, my));
			}

			// Distances start at Float.MAX_VALUE. In modes without alternates, d1 and d2 stay at
			// that value and never win.
			float h = Float.MAX_VALUE,
					d1 = Float.MAX_VALUE,
					d2 = Float.MAX_VALUE,
					s = Float.MAX_VALUE,
					v = Float.MAX_VALUE;

			h = WheelMath.length(hHdl, mx, my);
			s = WheelMath.length(sHdl, mx, my);
			v = WheelMath.length(vHdl, mx, my);

			switch (getMode()) {
			case SPLIT_COMPLEMENTARY:
			case TRIAD:
			case TETRAD:
			case ANALOGIC:
			case ACCENTED_ANALOGIC:
				d1 = WheelMath.length(a1Hdl, mx, my);
				d2 = WheelMath.length(a2Hdl, mx, my);
				if (log.isInfoEnabled()) {
					log.info(String.format("Distances: h=%3.0f, s=%3.0f, v=%3.0f, a1=%3.0f, a2=%3.0f", h, s, v, d1, d2));
				}
				break;
			case MONOCHROMATIC:
			case COMPLEMENTARY:
				if (log.isInfoEnabled()) {
					log.info(String.format("Distances: h=%3.0f, s=%3.0f, v=%3.0f", h, s, v));
				}
				break;
			default:
				log.warn("Mode " + getMode() + " not handled");
			}

			// The nearest handle wins, but only if the touch is close enough to it
			if (h < WheelMath.min(s, v, d1, d2)) {
				// If the nearest handle is 50 or more away, the result is NONE and the
				// next-nearest handle is not tried. Because the comparisons are strict, ties go to
				// later branches; for example, d1 == d2 gives DELTA2.
				if (h < 50) {
					return Adjustment.HUE;
				}
			} else if (s < WheelMath.min(v, d1, d2)) {
				if (s < 50) {
					return Adjustment.SATURATION;
				}
			} else if (v < Math.min(d1, d2)) {
				if (v < 50) {
					return Adjustment.VALUE;
				}
			} else if (Math.min(d1, d2) < 50) {
				return (d1 < d2) ? Adjustment.DELTA1 : Adjustment.DELTA2;
			}
		} catch (Exception e) {
			log.error("Determining adjustment type", e);
		}

		return Adjustment.NONE;
	}

	protected void fireColorChanged() { 
		// The colour name is refreshed on every change, even when no listener is set, so onDraw
		// always shows the current name.
		colorName = colorDB.closest(new ColorKey(hHdl.getAngle(), saturation, value));
		if (listener != null) {
			// Each mode builds its own event type. Modes with alternates also pass delta.
			switch (getMode()) {
			case MONOCHROMATIC:
				listener.colorChanged(new ColorEvent.Mono(this, hHdl.getAngle(), saturation, value));
				break;
			case ACCENTED_ANALOGIC:
				listener.colorChanged(new ColorEvent.AccentedAnalogic(this, hHdl.getAngle(), saturation, value, delta));
				break;
			case ANALOGIC:
				listener.colorChanged(new ColorEvent.Analogic(this, hHdl.getAngle(), saturation, value, delta));
				break;
			case COMPLEMENTARY:
				listener.colorChanged(new ColorEvent.Complementary(this, hHdl.getAngle(), saturation, value));
				break;
			case SPLIT_COMPLEMENTARY:
				listener.colorChanged(new ColorEvent.SplitComplementary(this, hHdl.getAngle(), saturation, value, delta));
				break;
			case TETRAD:
				listener.colorChanged(new ColorEvent.Tetrad(this, hHdl.getAngle(), saturation, value, delta));
				break;
			case TRIAD:
				// The alternates sit at hue ±120, where drawTriadHandles places them, whatever the delta.
				listener.colorChanged(new ColorEvent.Triad(this, hHdl.getAngle(), saturation, value, 60));
				break;
			}
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// The view is forced square, using the smaller of the two allowed sizes.
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		try {
			super.onSizeChanged(w, h, oldw, oldh);

			if (this.renderer != null) {
				// A renderer still running for the old size is cancelled before a new one is
				// started.
				renderer.cancel(true);
			}

			// WheelMath must be sized first, because the tone radius and sizeHandles read their
			// radii from it.
			wheelMath.setSize(w, h);
			tone.setRadius(wheelMath.getScaleInnerRadius());

			sizeHandles();

			renderer = new WheelRenderer(this, this.wheelMath);
			wheelBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(wheelBitmap);
			// The rough sketch is drawn at once so the wheel shows while the renderer fills the
			// second buffer in the background and hands it back through update(). Like render(),
			// the sketch draws about the wheel centre.
			c.translate(wheelMath.getCenterX(), wheelMath.getCenterY());
			renderer.sketch(c);
			Bitmap aaBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			renderer.execute(new Bitmap[] { aaBuffer });
			
			float nameArcRadius = wheelMath.getDialRadius() + 3;
			RectF nameArc = new RectF(-nameArcRadius, -nameArcRadius, nameArcRadius, nameArcRadius);
			colorNamePath = new Path();
			// The arc is centred on the origin, because onDraw translates to the wheel centre
			// before drawing text. It starts at 180 degrees and sweeps 90 degrees clockwise,
			// giving the upper-left quarter just outside the dial.
			colorNamePath.addArc(nameArc, 180, 90);
		} catch (Exception e) {
			log.error("Size changed", e);
		}
	}

	private void sizeHandles() {
		// For example, a mid radius of 200 and an inner radius of 160 give hw = 20, so each handle
		// fills the band between those radii.
		float hw = (wheelMath.getMidSegmentRadius() - wheelMath.getInnerSegmentRadius()) / 2; // Half width
		hHdl.setRadius(hw);
		// Angle-driven handles sit on the outer scale radius. The hue handle's tick reaches in to
		// the inner scale radius.
		hHdl.setDistance(wheelMath.getScaleOuterRadius());
		hHdl.setTick(wheelMath.getScaleInnerRadius());

		a1Hdl.setRadius(hw);
		a1Hdl.setDistance(wheelMath.getScaleOuterRadius());
		a2Hdl.setRadius(hw);
		a2Hdl.setDistance(wheelMath.getScaleOuterRadius());
		cHdl.setDistance(wheelMath.getScaleOuterRadius());
		cHdl.setRadius(hw);

		sHdl.setRadius(hw);
		vHdl.setRadius(hw);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The save and restoreToCount pair undoes the translation below, even if drawing throws.
		int cnt = canvas.save();
		try {
			super.onDraw(canvas);

			if (wheelBitmap != null) {
				// The bitmap is drawn in view coordinates before the translation, because it
				// already covers the full view.
				canvas.drawBitmap(wheelBitmap, 0, 0, null);
			}

			canvas.translate(wheelMath.getCenterX(), wheelMath.getCenterY());
			drawHandles(canvas);
			canvas.drawTextOnPath(colorName, colorNamePath, 0, 0, labelPaint);
		} catch (Exception e) {
			log.error("Drawing", e);
		} finally {
			canvas.restoreToCount(cnt);
		}
	}

	private void drawHandles(Canvas canvas) {
		if (log.isDebugEnabled()) {
			log.debug(String.format("Drawing Handles, Hue = %6.2f\u00b0", hHdl.getAngle()));
		}
		
		// Drawing order sets stacking: the tone first, then the saturation and value handles, then
		// the mode's handles on top.
		tone.draw(canvas);
		drawSaturationHandle(canvas);
		drawValueHandle(canvas);

		switch (getMode()) {
		case ACCENTED_ANALOGIC:
			drawAccentedAnalogicHandles(canvas);
			break;
		case ANALOGIC:
			drawAnalogicHandles(canvas);
			break;
		case COMPLEMENTARY:
			drawComplementaryHandles(canvas);
			break;
		case MONOCHROMATIC:
			drawMonoHandles(canvas);
			break;
		case SPLIT_COMPLEMENTARY:
			drawSplitComplementaryHandles(canvas);
			break;
		case TETRAD:
			drawTetradHandles(canvas);
			break;
		case TRIAD:
			drawTriadHandles(canvas);
			break;
		default:
			break;
		}

		if (fingerDown != null) {
			float x = fingerDown.x, 
					y = fingerDown.y;

			// A 20-pixel cross at the touch-down point, followed by the recorded finger path.
			canvas.drawLine(x - 10, y - 10, x + 10, y + 10, fingerPaint);
			canvas.drawLine(x - 10, y + 10, x + 10, y - 10, fingerPaint);
			canvas.drawPath(fingerTrack, fingerPaint);
		}
	}

	private void drawAccentedAnalogicHandles(Canvas canvas) {
		// Alternates sit on either side of the hue. With hue 100 and delta 30, they are at 130 and
		// 70.
		a1Hdl.setAngle(hHdl.getAngle() + delta);
		a2Hdl.setAngle(hHdl.getAngle() - delta);

		hHdl.draw(canvas);
		a1Hdl.draw(canvas);
		a2Hdl.draw(canvas);
		cHdl.draw(canvas);
	}

	private void drawAnalogicHandles(Canvas canvas) {
		a1Hdl.setAngle(hHdl.getAngle() + delta);
		a2Hdl.setAngle(hHdl.getAngle() - delta);

		hHdl.draw(canvas);
		a1Hdl.draw(canvas);
		a2Hdl.draw(canvas);
	}

	private void drawTetradHandles(Canvas canvas) {
		a1Hdl.setAngle(hHdl.getAngle() + delta);
		// Both alternates are turned the same way. With hue 100 and delta 30, they are at 130 and,
		// from the complement at 280, at 310.
		a2Hdl.setAngle(cHdl.getAngle() + delta);

		hHdl.draw(canvas);
		a1Hdl.draw(canvas);
		a2Hdl.draw(canvas);
		cHdl.draw(canvas);
	}

	private void drawSplitComplementaryHandles(Canvas canvas) {
		// Alternates flank the complement. With hue 100 and delta 30, they are at 310 and 250.
		a1Hdl.setAngle(hHdl.getAngle() + 180 + delta);
		a2Hdl.setAngle(hHdl.getAngle() + 180 - delta);

		hHdl.draw(canvas);
		a1Hdl.draw(canvas);
		a2Hdl.draw(canvas);
	}

	private void drawTriadHandles(Canvas canvas) {
		a1Hdl.setAngle(hHdl.getAngle() + 120);
		a2Hdl.setAngle(hHdl.getAngle() - 120);

		hHdl.draw(canvas);
		a1Hdl.draw(canvas);
		a2Hdl.draw(canvas);
	}

	private void drawComplementaryHandles(Canvas canvas) {
		hHdl.draw(canvas);
		cHdl.draw(canvas);
	}

	private void drawSaturationHandle(Canvas canvas) {
		// The handle starts at the tone triangle's top vertex on the hue direction and moves back
		// along that direction. With saturation 1 it sits on the vertex; with 0.5 it moves half
		// the side length times SATURATION_LIMIT.
		float r = wheelMath.getScaleInnerRadius(),
				x1 = WheelMath.coordX(hHdl.getAngle(), r), // Top
				y1 = WheelMath.coordY(hHdl.getAngle(), r),
				x2 = WheelMath.coordX(hHdl.getAngle() + 120, r), // bottom
				y2 = WheelMath.coordY(hHdl.getAngle() + 120, r),
				rad = (WheelMath.length(x1, y1, x2, y2) * (1 - saturation)) * Tone.SATURATION_LIMIT,
				rrad = (float) Math.toRadians(hHdl.getAngle()),
				x = x1 - FloatMath.cos(rrad) * rad,
				y = y1 - FloatMath.sin(rrad) * rad;

		sHdl.setLocation(x, y);
		sHdl.draw(canvas);
	}

	private void drawValueHandle(Canvas canvas) {
		// The handle stays at 0.95 of the triangle side from the top vertex and sweeps a 60-degree
		// arc. Value 0 points at hue - 30, 0.5 at the hue, and 1 at hue + 30.
		float r = wheelMath.getScaleInnerRadius(),
				x1 = WheelMath.coordX(hHdl.getAngle(), r), // Top
				y1 = WheelMath.coordY(hHdl.getAngle(), r),
				x2 = WheelMath.coordX(hHdl.getAngle() + 120, r), // bottom
				y2 = WheelMath.coordY(hHdl.getAngle() + 120, r),
				rad = WheelMath.length(x1, y1, x2, y2) * 0.95f,
				rrad = (float) Math.toRadians(hHdl.getAngle() - 30 + (value * 60)),
				x = x1 - FloatMath.cos(rrad) * rad,
				y = y1 - FloatMath.sin(rrad) * rad;

		vHdl.setLocation(x, y);
		vHdl.draw(canvas);
	}

	private void drawMonoHandles(Canvas canvas) {
		hHdl.draw(canvas);
	}

	@Override
	public void update(Bitmap b) {
		if (b != null) {
			wheelBitmap = b;
		}
		invalidate();
	}

	/**
	 * Same lookup as Mode.fromString, with the same exceptions.
	 */
	public static Mode mode(String value) {
		return Enum.valueOf(Mode.class, value);
	}

	public static interface ColorListener { void colorChanged(ColorEvent e); }

	/**
	 * The logger is named after the runtime class, so subclasses log under their own name.
	 */
	protected final transient Logger log = LoggerFactory.getLogger(getClass());
}
