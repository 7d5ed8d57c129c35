package org.welbedex.colour.view.wheel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.AsyncTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Render the color wheel in the background.  
 *
 */
public class WheelRenderer extends AsyncTask<Bitmap, Bitmap, Bitmap> {

    private static final int coldColor =  Color.rgb(30, 70, 70);
    private static final int warmColor = Color.rgb(115, 60, 47);

    private static final Paint borderPaint = createPaint(Color.WHITE, 2.5f);
    /**
     * Color.BLACK is 0xFF000000, so the mask leaves black at alpha 0x60.
     */
    private static final Paint labelPaint = createPaint(Color.BLACK & 0x60000000);
    private static final Paint scalePaint =  createPaint(0xa006799f, 1.5F);
    private static final Paint blackPaint = createPaint(Color.BLACK);

	protected final transient Logger log = LoggerFactory.getLogger(getClass());

    private final Paint basePaint;
    private final Paint paint;

    private final WheelMath wheelMath;
    
    private final UpdateCallback callback;

    static {
        // labelPaint is static and shared, so this setup runs once per class load, not once per
        // renderer.
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(labelPaint.getTextSize() * 1.5F);
    }

    public WheelRenderer(UpdateCallback callback, WheelMath wheelMath) {
        this.wheelMath = wheelMath;

        // These two are changed while drawing (colour and shader), so each renderer owns its own
        // instead of using the static paints.
        this.paint = createDefaultPaint();
        this.basePaint = createDefaultPaint();

        // A null callback fails here rather than later on the UI thread.
        if (callback == null) {
        	throw new NullPointerException("No callback given");
        }
        this.callback = callback;
    }

    /**
     * Draw the rough wheel quickly.
     * 
     * @param canvas Canvas to draw onto.
     */
    public void sketch(Canvas canvas) {

        // draw the wheel's background color
        LinearGradient grad = new LinearGradient(-wheelMath.getCenterX(), 0, wheelMath.getCenterX(), 0,
                coldColor, warmColor, Shader.TileMode.CLAMP);
        // render() reuses basePaint without setting a shader, so its gradient background depends
        // on sketch having run first. The gradient spans -centerX to centerX, which assumes the
        // canvas origin is already at the wheel centre.
        basePaint.setShader(grad);
        canvas.drawCircle(0, 0, wheelMath.getDialRadius(), basePaint);
        // Black goes down first. The primary segments then cover it from innerRadius to
        // outerRadius, leaving black only inside innerRadius.
        canvas.drawCircle(0, 0, wheelMath.getOuterSegmentRadius(), blackPaint);

       // draw the primary colors.
       drawSegments(canvas, wheelMath.getOuterRadius(), wheelMath.getInnerRadius(), 12, 1.0f, 1.0f);

        canvas.drawCircle(0, 0, wheelMath.getOuterRadius(), borderPaint);
        canvas.drawCircle(0, 0, wheelMath.getInnerRadius(), borderPaint);

        renderScale(canvas);
    }

    /**
     * When the task has been cancelled.
     * 
     * @param bitmap 
     */
    @Override
    protected void onCancelled(Bitmap bitmap) {
    	// A cancelled run still hands over whatever was drawn; AsyncTask calls this on the UI
    	// thread.
    	callback.update(bitmap);
    }
    
    /**
     * When the task has completed and the bitmap is returned.
     * 
     * @param bitmap The bitmap.
     */
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		callback.update(bitmap);
	}    

	/**
	 * When the task has incrementally progressed.
	 * 
	 * @param values The bitmap.
	 */
	@Override
	protected void onProgressUpdate(Bitmap... values) {
		// Only the last published bitmap is passed on, and with none the callback gets null.
		// Callback errors are logged so one failed update does not stop the task.
		try {
			Bitmap bitmap = null;
			for (Bitmap bm : values) {
				bitmap = bm;
			}
			callback.update(bitmap);
		} catch (Exception cause) {
			log.error("Progress update", cause);
		}
	}

	/**
	 * Do the task.
	 * 
	 * @param params The bitmap to draw onto.
	 */
	@Override
	protected Bitmap doInBackground(Bitmap... params) {
		Bitmap bitmap = null;
		// Without a bitmap nothing is drawn and null is returned, which onPostExecute hands to the
		// callback.
		if (params != null && params.length > 0) {
			bitmap = render(params[0]);
		}
		return bitmap;
	}
		
    /**
     * Render the wheel.
     * 
     * @param bitmap The bitmap to render on.
     * @return The bitmap with the wheel.
     */
	private Bitmap render(Bitmap bitmap) {
        // Drawing goes straight into the given bitmap, so it must be mutable. The translate puts
        // the wheel centre at the origin, as every draw below assumes.
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(wheelMath.getCenterX(), wheelMath.getCenterY());

		// The segment count doubles each pass: 12, 24, 48, 96, 192, 384, giving six passes; 768
		// ends the loop.
		int cnt = 12;
		while (720 > cnt) {
	        // draw the wheel's background color
			if (!isCancelled()) {
		        canvas.drawCircle(0f, 0f, wheelMath.getDialRadius(), basePaint);
		        // draw the black center.
		        canvas.drawCircle(0, 0, wheelMath.getOuterSegmentRadius(), blackPaint);
			}
	        if (isCancelled()) break;
	        
	        // draw the primary colors.
	        drawSegments(canvas, wheelMath.getOuterRadius(), wheelMath.getInnerRadius(), cnt, 1.0f, 1.0f);
	        // A cancel stops here only after the first pass, and at the next check only after the
	        // second, so early passes still draw their segment rings.
	        if (isCancelled() && cnt > 12) break;
	        
	        // draw the secondary and tertiary lines.
	        drawSegments(canvas, wheelMath.getOuterSegmentRadius(), wheelMath.getMidSegmentRadius(), 12, 1.0f, 1.0f);
	        if (isCancelled() && cnt > 24) break;

	        // draw the tertiary lines.
	        drawSegments(canvas, wheelMath.getMidSegmentRadius(), wheelMath.getInnerSegmentRadius(), 24, 1.0f, 1.0f);
	        if (isCancelled()) break;
	        
	        // draw outer border
	        canvas.drawCircle(0f, 0f, wheelMath.getOuterRadius(), borderPaint);
	        // draw inner border
	        canvas.drawCircle(0f, 0f, wheelMath.getInnerRadius(), borderPaint);
	        
	        // draw the angle indicator
	        renderScale(canvas);

	        if (log.isDebugEnabled()) log.debug("Rendered "+cnt+" segments");
	        
	    	// Update the result while working
	        Bitmap result = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
	        Canvas layer = new Canvas(result);
	        layer.drawBitmap(bitmap, 0, 0, null);
			publishProgress(result);
			
			// increment the segment count
			cnt *= 2;
		}
		
		// This is the same bitmap that was passed in, also when cancelled part-way.
		return bitmap;
    }
	
    /**
     * Create a simple paint (no style or anti-alias).
     */
    protected Paint createDefaultPaint() {
        return new Paint();
    }
    
    /**
     * Create an anti-aliased, dithered stroke paint.
     * 
     * @return The paint.
     */
    protected static Paint createPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);

        return paint;
    }
    
    /**
     * Create a solid fill paint.
     * 
     * @param color The color.
     * @return The paint.
     */
    protected static Paint createPaint(int color) {
        Paint paint = createPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }
    
    /**
     * Create a line paint with a certain width.
     * 
     * @param color The color.
     * @param width The stroke width.
     * @return The paint.
     */
    protected static Paint createPaint(int color, float width) {
    	Paint paint = createPaint();
    	paint.setColor(color);
    	paint.setStrokeWidth(width);
    	return paint;
    }
    
    /**
     * Draw the primary color schemes.
     * 
     * @param canvas Canvas to draw onto.
     */
    protected void drawSegments(Canvas canvas, float radius1, float radius2, int count, float saturation, float lightness) {
        float[] hsv = new float[3];

    	// Lightness is stored as the HSV value component.
    	hsv[1] = saturation;
        hsv[2] = lightness;
                
        // Each segment spans delta degrees centred on theta: a count of 12 gives 30°, so hues 0,
        // 30, … 330.
        float delta = 360f / count; 

        if (log.isDebugEnabled()) log.debug("Segments: cnt="+count+", delta="+delta);
	    // Draw the segmented circle
        for (float theta = 0; theta < 360f; theta += delta) {
            // create the color by changing the hue value.
            hsv[0] = theta % 360f;
            paint.setColor(Color.HSVToColor(hsv));

            // drawSegment expects the half-width.
            drawSegment(canvas, radius1, radius2, theta, delta / 2.0f, paint);
        }    	
    }
    
    /**
     * delta here is the half-width, and the path is a ring sector from theta - delta to theta +
     * delta. For example, theta 30 with delta 15 covers 15° to 45° between the two radii.
     */
    protected void drawSegment(Canvas canvas, float radius1, float radius2, float theta, float delta, Paint paint) {
        // Build Path for arc 
        // angle = 0 is right, clockwise
        RectF outer = new RectF(-radius1, -radius1, radius1, radius1);       
        RectF inner = new RectF(-radius2, -radius2, radius2, radius2); 
        Path path = new Path();
        
        // forceMoveTo starts a new contour. The second arc is traced backwards, so the joining
        // lines and close form one ring sector.
        path.arcTo(inner, theta - delta, delta * 2, true);
		path.arcTo(outer, theta + delta, -delta * 2);
		path.close();
		
		canvas.drawPath(path, paint);
	}
    
    /**
     * Draws an angle indicator.
     * 
     * @param canvas Canvas to draw onto.
     */
    private void renderScale(Canvas canvas) {
        // draw the scale circle
        canvas.drawCircle(0, 0, wheelMath.getScaleOuterRadius(), scalePaint);

        Paint.FontMetrics metrics = scalePaint.getFontMetrics();

        // FontMetrics.top is negative, so this pulls the label radius inward by half of it; for
        // 100x100 the radius is (95 + top) / 2.
        float radius1 = (wheelMath.getDialRadius() + wheelMath.getOuterRadius() + metrics.top) / 2;
        
        // Short ticks start midway between the outer ring and the label radius and end at the
        // outer ring.
        float radius2 = (wheelMath.getOuterRadius() + radius1) / 2;
        
        RectF oval = new RectF(-radius1, -radius1, radius1, radius1);

        // draw lines    	
        int cnt = canvas.save();

        // 24 ticks and labels, one every 15 degrees.
        float delta = 15f;

        try {
            for (float angle = 0; angle < 360.0; angle += delta) {
            	// draw long line
                float sx = WheelMath.coordX(angle, wheelMath.getScaleOuterRadius());
                float sy = WheelMath.coordY(angle, wheelMath.getScaleOuterRadius());
                float ex = WheelMath.coordX(angle, wheelMath.getScaleInnerRadius());
                float ey = WheelMath.coordY(angle, wheelMath.getScaleInnerRadius());
                
                canvas.drawLine(sx, sy, ex, ey, scalePaint);
            	// draw short line
                sx = WheelMath.coordX(angle, radius2);
                sy = WheelMath.coordY(angle, radius2);
                ex = WheelMath.coordX(angle, wheelMath.getOuterRadius());
                ey = WheelMath.coordY(angle, wheelMath.getOuterRadius());
                
                canvas.drawLine(sx, sy, ex, ey, borderPaint);

                // No decimals, so 15 becomes "15°".
                String text = String.format("%1.0f\u00b0", angle); // degree symbol
                // draw text
                Path path = new Path();
                // A 20° arc centred on the tick; labelPaint centres the text along it.
                path.addArc(oval, angle - 10f, 20f);
                
                canvas.drawTextOnPath(text, path, 0, 0, labelPaint);
            }
        } finally {
        	canvas.restoreToCount(cnt);
        }
    }

    /**
     * Called on the UI thread with each snapshot, the final bitmap, or null when no bitmap was
     * given.
     */
    public interface UpdateCallback {
    	void update(final Bitmap bitmap);
    }
}
