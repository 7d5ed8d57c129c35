package org.welbedex.colour.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import org.welbedex.colour.graphics.ColorPatchDrawable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 ** A PatchView is a generic superclass for views that display
 ** solid colours.
 */
public class PatchView extends View
	implements View.OnClickListener
{
	/**
	 ** Log provider.
	 */
	protected final transient Logger log = LoggerFactory.getLogger(getClass());

	/**
	 ** The text writer.
	 */
	private final Paint pen;

	/**
	 ** Working HSV array.
	 */
	private float[] hsv;

	/**
	 ** A global store for text bounds.
	 */
	private Rect bounds;

	/**
	 ** Constructs as XML view.
	 ** @param context The context.
	 ** @param attrs The attribute set.
	 ** @param defaultStyle the default style.
	 */
	public PatchView(Context context, AttributeSet attrs, int defaultStyle)
	{
		super(context, attrs, defaultStyle);
		pen = mkPen();
		// The colour lives in this drawable. If the background is replaced, getColor returns
		// opaque black and setColor only warns.
		setBackgroundDrawable(new ColorPatchDrawable());
		setOnClickListener(this);
	}

	/**
	 ** Constructs as XML view.
	 ** @param context The context.
	 ** @param attrs The attribute set.
	 */
	public PatchView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		pen = mkPen();
		setBackgroundDrawable(new ColorPatchDrawable());
		setOnClickListener(this);
	}

	/**
	 ** Constructs as programmatic view.
	 ** @param context The context.
	 */
	public PatchView(Context context)
	{
		super(context);
		pen = mkPen();
		setBackgroundDrawable(new ColorPatchDrawable());
		setOnClickListener(this);
	}

	/**
	 ** Handles a click on this view.
	 ** Displays the colour in an alert message.
	 ** @param view The view that is clicked.
	 */
	@Override
	public void onClick(View view)
	{
		// Only clicks on this view itself are handled.
		if ( this == view )
		{
			// The mask drops alpha: 0xFF336699 shows as 336699.
			String html = String.format("%06X", getColor() & 0xFFFFFF);
			Toast.makeText(getContext(), html, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 ** Gets colour for this view.
	 ** @return the colour.
	 */
	public int getColor()
	{
		Drawable bg = getBackground();
		return (bg instanceof ColorPatchDrawable)
			? getColor((ColorPatchDrawable)bg)
			: Color.BLACK;
	}

	/**
	 ** Sets colour on this view.
	 ** @param color The colour to set.
	 */
	public void setColor(int color)
	{
		Drawable bg = getBackground();
		if ( bg instanceof ColorPatchDrawable )
		{
			setColor(color, (ColorPatchDrawable)bg);
			// Allocated once, then reused for every colour change.
			if ( hsv == null ) hsv = new float[3];
			Color.colorToHSV(color, hsv);
			// Bright colours (HSV value above 0.75) get black text; all others get white, for
			// contrast.
			pen.setColor((hsv[2] > 0.75)
				? Color.BLACK
				: Color.WHITE);
			invalidate();
		}
		else
		{
			log.warn("The setColor(int) should be override to configure the color properly");
		}
	}

	/**
	 ** Called when the view should render its content.
	 ** @param canvas The canvas that will hold the rendered content.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			if ( log.isDebugEnabled() ) log.debug("Rendering");
			Drawable bg = getBackground();
			if ( bg instanceof ColorPatchDrawable )
			{
				drawLabel(canvas, ((ColorPatchDrawable)bg).getColor());
			}
			else
			{
				log.warn("The onDraw(Canvas) should be override to label it properly");
			}
		}
		catch ( Exception cause )
		{
			log.error("Rendering", cause);
		}
	}

	/**
	 ** Draws a label on the patch indicating the HTML hexadecimal colour constant.
	 ** @param canvas The canvas.
	 ** @param color The colour.
	 */
	private void drawLabel(Canvas canvas, int color)
	{
		// Restoring in finally keeps the canvas save stack balanced even if drawing throws.
		int saveCnt = canvas.save();
		try
		{
			String label = String.format("%06X", color & 0xFFFFFF);
			float w = getWidth();
			float h = getHeight();
			float minHeight = 10f * scaledDensity();
			float maxHeight = 20f * scaledDensity();
			// Measuring starts from the view height less 14 px.
			float origHeight = h - 14f;
			float height = origHeight;
			float factor = 1f;

			pen.setTextSize(height);
			if ( bounds == null ) bounds = new Rect();
			pen.getTextBounds(label, 0, label.length(), bounds);

			// Shrinks the text so it fits within the width less 15 px. With w=200 and
			// bounds.right=370, factor ≈ 0.50, so a height of 86 becomes 43 before the 20 sp cap.
			if ( bounds.right > w - 15f ) factor = (w - 15f)/bounds.right;
			height = Math.min(height * factor, maxHeight);
			if ( log.isDebugEnabled() ) log.debug(String.format("Font height: %5.2f <= %5.2f <= %5.2f", minHeight, height, maxHeight));
			// The label is skipped unless its final size strictly exceeds 10 sp.
			if ( minHeight < height )
			{
				pen.setTextSize(height);
				// Re-measures at the final size, since the bounds are used for centring.
				pen.getTextBounds(label, 0, label.length(), bounds);
				Paint.FontMetrics m = pen.getFontMetrics();
	
				float x = (w - (bounds.right - bounds.left))/2f;
				// Ascent is negative, so this centres the glyph box vertically. With h=100, ascent
				// −15 and descent 4, the baseline is at 55.5.
				float y = (h - m.ascent - m.descent)/2f;
				canvas.drawText(label, x, y, pen);
			}
		}
		catch ( Exception cause )
		{
			log.error("Rendering label", cause);
		}
		finally
		{
			canvas.restoreToCount(saveCnt);
		}
	}

	/**
	 ** Creates a pen with the colour.
	 ** @param color The colour.
	 ** @return the pen.
	 */
	private Paint mkPen(int color)
	{
		Paint paint = new Paint();
		paint.setColor(color);
		return paint;
	}

	/**
	 ** Creates a pen. Default colour is white.
	 ** @return the pen.
	 */
	private Paint mkPen()
	{
		return mkPen(Color.WHITE);
	}

	/**
	 ** Gets the scaled density of the display, used to size text
	 ** in user terms.
	 ** @return the metric.
	 */
	private float scaledDensity()
	{
		try
		{
			// Determine resolution in user terms
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager mgr = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
			Display disp = mgr.getDefaultDisplay();
			disp.getMetrics(metrics);
			return metrics.scaledDensity;
		}
		catch ( Exception cause )
		{
			log.error("Determining display metrics", cause);
			// A fallback of 1 makes the sp limits plain pixels.
			return 1f;
		}
	}

	private Paint stroke(Paint paint)
	{
		paint.setStyle(Paint.Style.STROKE);
		return paint;
	}

	private Paint fill(Paint paint)
	{
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}

	private static int getColor(ColorPatchDrawable bg)
	{
		return bg.getColor();
	}

	private static void setColor(int color, ColorPatchDrawable bg)
	{
		bg.setColor(color);
	}
}
