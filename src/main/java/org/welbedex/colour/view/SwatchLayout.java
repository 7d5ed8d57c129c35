/*
 * Lays out up to five children in a fixed grid. Child 0 spans the full width of the top third.
 * Children 1 and 2 fill the left half of the middle and bottom thirds, and children 3 and 4 fill
 * the right half. onLayout recomputes the grid lines through calculate only when the bounds
 * change, and keeps them in the coordinate fields between passes. A sixth or later child is hidden
 * with GONE, and one warning is logged per pass.
 */
package org.welbedex.colour.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwatchLayout extends ViewGroup {
	/**
	 * Cached grid lines in coordinates relative to this view, with padding already applied; they
	 * stay zero until calculate first runs.
	 */
	private int	xLeft, xMid, xRight;
	private int	yTop, yBottom, yUpper, yLower;

	public SwatchLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SwatchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwatchLayout(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		boolean reportIt = true;

		if (log.isDebugEnabled()) {
			log.debug(String.format("There are "+getChildCount()+" views to layout in (%d, %d) (%d, %d)", left, top, right, bottom));
		}

		// When the bounds are unchanged, the grid lines from the previous pass are reused as they
		// are.
		if (changed) {
			calculate(left, top, right, bottom);
		}
		for (int idx = 0; idx < getChildCount(); ++idx) {
			switch (idx) {
			case 0:
				layout("Label", getChildAt(idx), xLeft, yTop, xRight, yUpper);
				break;
				
			case 1:
				layout("Lighter", getChildAt(idx), xLeft, yUpper, xMid, yLower);
				break;
				
			case 2:
				layout("Lightest", getChildAt(idx), xLeft, yLower, xMid, yBottom);
				break;
				
			case 3:
				layout("Darker", getChildAt(idx), xMid, yUpper, xRight, yLower);
				break;
				
			case 4:
				layout("Darkest", getChildAt(idx), xMid, yLower, xRight, yBottom);
				break;
	
			default:
				if (reportIt) log.warn("Too many children");
				reportIt = false;
				getChildAt(idx).setVisibility(View.GONE);
			}
		}
	}

	private void layout(String name, View view, int l, int t, int r, int b) {
		// Forcing the child visible means a child hidden by the default branch on an earlier pass
		// shows again once it moves into one of the first five slots.
		view.setVisibility(View.VISIBLE);
		view.layout(l, t, r, b);
		if (log.isDebugEnabled()) {
			log.debug(String.format("  %-8s: (%d, %d)(%d, %d)", name, l, t, r, b));			
		}
	}

	private void calculate(int left, int top, int right, int bottom) {
		xLeft = getPaddingLeft();
		// Subtracting left gives a child-relative width, because children are laid out in this
		// view's own coordinates. For example, left 100, right 400 and both paddings 10 give xLeft
		// 10, xRight 290 and xMid 150.
		xRight = right - left - getPaddingRight();
		xMid = xLeft + (xRight - xLeft) / 2;

		yTop = getPaddingTop();
		yBottom = bottom - top - getPaddingBottom();
		// The height is split in float and then truncated. For example, yTop 0 and yBottom 100
		// give delta 33.33, yUpper 33 and yLower 66, so the bottom row takes the spare pixel.
		float delta = (yBottom - yTop) / 3f;
		yUpper = yTop + (int)(1f * delta);
		yLower = yTop + (int)(2f * delta);

		if (log.isInfoEnabled()) {
			log.info(String.format("  X: %4d --- %4d --- %4d", xLeft, xMid, xRight));
			log.info(String.format("  Y: %4d --- %4d --- %4d --- %4d", yTop, yUpper, yLower, yBottom));				
		}
	}
	
	protected final transient Logger log = LoggerFactory.getLogger(getClass());
}
