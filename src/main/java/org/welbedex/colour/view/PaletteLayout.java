package org.welbedex.colour.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 ** A layout management for the primary and alternate patch views.
 ** It will calculate sizes for each of the primary and alternates based
 ** on the size available and the desired orientation (portrait or landscape).
 ** It will animate the transition from one mode to another (e.g. a single primary becomes
 ** a primary with secondary patches).
 */
public class PaletteLayout extends ViewGroup
	implements ValueAnimator.AnimatorUpdateListener
{
	/**
	 ** Primary patch width / available width.
	 */
	private float factor = 0.75f;

	/**
	 * Initial mode. setMode ignores a request for the mode already set.
	 */
	private ColorWheelView.Mode mode = ColorWheelView.Mode.ACCENTED_ANALOGIC;

	/**
	 * Created on the first mode change that moves a line, then reused.
	 */
	private ValueAnimator animator = null;

	/**
	 ** The logging provider.
	 */
	protected final transient Logger log = LoggerFactory.getLogger(getClass());

	/**
	 ** The layout grid calculator.
	 */
	private final transient Grid grid = new Grid();

	/**
	 ** Constructs.
	 ** @param context The context.
	 */
	public PaletteLayout(Context context)
	{
		super(context);
	}

	/**
	 ** Constructs from XML.
	 ** @param context The context.
	 ** @param attrs The attribute set from XML.
	 */
	public PaletteLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 ** Constructs from XML.
	 ** @param context The context.
	 ** @param attrs The attribute set from XML.
	 ** @param defStyle The default style id.
	 */
	public PaletteLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setMode(ColorWheelView.Mode aMode)
	{
		if ( mode != aMode )
		{
			// Must be assigned before startAnimation, because the grid calculation reads this
			// field.
			mode = aMode;
			// False when no inner line moves. In that case there is neither a relayout nor an
			// animation.
			if ( grid.startAnimation(aMode) )
			{
				// Lays out children at the start positions, so newly counted children appear there
				// until the animation begins.
				doLayout("setMode");

				if ( animator == null )
				{
					// Produces the 0 to 1 fraction passed to Grid.calculate(float).
					animator = ValueAnimator.ofFloat(0.0f, 1.0f);
					animator.addUpdateListener(this);
					// Waits 250 ms, then interpolates over 300 ms.
					animator.setStartDelay(250L);
					animator.setDuration(300L);
				}

				// Start positions come from the lines as they stand, so a change during an
				// animation continues from intermediate positions.
				animator.start();
			}
		}
	}

	/**
	 ** Updates the animation based on the elapsed time.
	 ** @param animation The animator whose value is the elapsed time fraction (a float between 0.0 and 1.0).
	 */
	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		Object value = animation.getAnimatedValue();
		if ( value instanceof Float )
		{
			float v = (Float)value;
			grid.calculate(v);
			doLayout("Animation");
			invalidate();
		}
	}

	/**
	 ** Allocates positions and sizes for the views.
	 ** @param changed Whether the view has been changed.
	 ** @param left The left 'x' position of this view.
	 ** @param top The top 'y' position of this view.
	 ** @param right The right 'x' position of this view.
	 ** @param bottom The bottom 'y' position of this view.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		if ( log.isDebugEnabled() )
			log.debug(String.format(
				"There are " + getChildCount() + " views to layout in (%d, %d) (%d, %d)",
				left, top,
				right, bottom ));

		// The grid is recomputed only when the bounds change. Otherwise the current, possibly
		// animated, lines are kept.
		if ( changed )
		{
			int t_width = right - left;
			int t_height = bottom - top;

			grid.calculate("onLayout", t_width, t_height);
		}

		doLayout("onLayout");
	}

	/**
	 ** Allocates the positions and sizes from the grid calculations.
	 */
	private void doLayout(String src)
	{
		// Warns only once per pass.
		boolean rptExtra = true;
		for ( int idx = 0; idx < getChildCount(); idx++ )
		{
			switch ( idx )
			{
				case 0:
					layout(src + " Primary", idx, grid.left0(), grid.top0(), grid.right0(), grid.bottom0());
					break;
				case 1:
					layout(src + " 1st Alt", idx, grid.left1(), grid.top1(), grid.right1(), grid.bottom1());
					break;
				case 2:
					layout(src + " 2nd Alt", idx, grid.left2(), grid.top2(), grid.right2(), grid.bottom2());
					break;
				case 3:
					layout(src + " Comp", idx, grid.left3(), grid.top3(), grid.right3(), grid.bottom3());
					break;
				default:
					if ( rptExtra ) log.warn("Too many children");
					rptExtra = false;
					// Children beyond index 3 are hidden: 0 is primary, 1 and 2 are alternates,
					// and 3 is complementary.
					getChildAt(idx).setVisibility(GONE);
			}
		}
	}

	/**
	 ** Layouts a view with the given name and position components.
	 ** @param name The name of the child view (used only for logging).
	 ** @param idx The index into child views.
	 ** @param x0 The left 'x' position.
	 ** @param y0 The top 'y' position.
	 ** @param x1 The right 'x' position.
	 ** @param y1 The bottom 'y' position.
	 */
	private void layout(String name, int idx, int x0, int y0, int x1, int y1)
	{
		View v = getChildAt(idx);
		// Children 0 to 3 are forced visible on every layout.
		v.setVisibility(VISIBLE);
		v.layout(x0, y0, x1, y1);
		if ( log.isDebugEnabled() && 3 == idx )
			log.debug(String.format("  %-8s: (%d, %d)(%d, %d)", name, x0, y0, x1, y1));
	}

	private static int toInt(float v)
	{
		// Rounds half up for non-negative values: 2.5 becomes 3 and 2.4 becomes 2.
		return (int)(v + 0.5f);
	}

	/**
	 ** Calculates and animates the grid lines that bound the patch views.
	 */
	private class Grid
	{
		/**
		 * x0/y0 and x3/y3 are the padded outer edges. Only the inner lines x1, y1, x2, y2 animate.
		 */
		float x0, y0, x1, y1, x2, y2, x3, y3;
		private float startX1, startY1, startX2, startY2;
		private float deltaX1, deltaY1, deltaX2, deltaY2;
		private boolean wide;

		public boolean startAnimation(ColorWheelView.Mode mode)
		{
			if ( log.isInfoEnabled()) log.info("Animate to " + mode);
			startX1 = x1;
			startY1 = y1;
			startX2 = x2;
			startY2 = y2;
			// Computes the target lines for the new mode from the current size. This is zero
			// before the first layout.
			calculate("Start", getWidth(), getHeight());
			deltaX1 = x1 - startX1;
			deltaY1 = y1 - startY1;
			deltaX2 = x2 - startX2;
			deltaY2 = y2 - startY2;
			// Restores the start lines, so the first frame matches what is on screen.
			x1 = startX1;
			y1 = startY1;
			x2 = startX2;
			y2 = startY2;
			if ( log.isDebugEnabled())
				log.debug(String.format("  Deltas: 1=(%.0f, %.0f), 2=(%.0f, %.0f)", 
					deltaX1,  deltaY1, deltaX2, deltaY2));
			// An exact comparison, so any movement at all triggers an animation.
			return (0.0f != deltaX1
				|| 0.0f != deltaY1
				|| 0.0f != deltaX2
				|| 0.0f != deltaY2);
		}

		public void calculate(float v)
		{
			x1 = startX1 + deltaX1*v;
			y1 = startY1 + deltaY1*v;
			x2 = startX2 + deltaX2*v;
			y2 = startY2 + deltaY2*v;
		}

		/**
		 ** Calculates the allocation grid.
		 ** @param src The label used for logging.
		 ** @param t_width The total width available.
		 ** @param t_height The total height available.
		 */
		private void calculate(String src, float t_width, float t_height)
		{
			// The layout is wide when 0.75 × width exceeds height. For example, 800×500 gives 600
			// > 500, so wide; 600×500 gives 450 < 500, so tall.
			if ( log.isDebugEnabled() )
				log.debug(String.format(
					"  Adjusted %f: %f(%f) x %f",
					factor,
					t_width, factor * t_width,
					t_height ));
			// wide
			if ( factor * t_width > t_height )
			{
				calculateWide(t_width, t_height);
			}
			// tall
			else
			{
				calculateTall(t_width, t_height);
			}
			if ( log.isInfoEnabled() )
			{
				log.info(String.format("  %-10s      %4.0f - %4.0f - %4.0f - %4.0f", src,  x0, x1, x2, x3));
				log.info(String.format("             %4.0f", y0));
				log.info(String.format("             %4.0f", y1));
				log.info(String.format("             %4.0f", y2));
				log.info(String.format("             %4.0f", y3));
			}
		}

		/**
		 ** A wider than tall view requires primary on the left and alternates stacked on the right.
		 */
		private void calculateWide(float t_width, float t_height)
		{
			wide = true;
			if ( log.isDebugEnabled() ) log.debug("  Going wide");

			x0 = getPaddingLeft();
			y0 = getPaddingTop();
			x3 = t_width - getPaddingRight();
			y3 = t_height - getPaddingBottom();

			if ( mode.hasAlternates() )
			{
				// Splits the width in thirds: the primary, then one column per alternate. With 900
				// px inside the padding, x1 = x0+300 and x2 = x0+600. The int cast truncates each
				// offset.
				float deltaXAlts = (x3 - x0) / 3.0f;
				x1 = x0 + (int)(1.0f * deltaXAlts );
				x2 = x0 + (int)(2.0f * deltaXAlts );

				if  ( mode.hasComplementary() )
				{
					// The alternates take the top half and the complementary takes the bottom
					// half, spanning x1 to x3.
					y1 = y2 = y0 + (y3 - y0)/2.0f;
					log.info("Wide P12C: y1=" + y1 + ", y2=" + y2);
				}
				else
				{
					// The alternates take the full height, and the complementary has zero height.
					y1 = y2 = y3;
					log.info("Wide P12-: y1=" + y1 + ", y2=" + y2);
				}
			}
			else if ( mode.hasComplementary() )
			{
				// The primary takes the left half. The complementary spans the right half at full
				// height, and the alternates have zero size.
				x1 = x2 = (x0 + x3)/2.0f;
				y1 = y2 = y0;
				log.info("Wide P--C: y1=" + y1 + ", y2=" + y2);
			}
			else
			{
				// The primary takes the full width, and every other patch has zero width.
				x1 = x2 = x3;
				y1 = y2 = y0 + (y3 - y0)/2.0f;
				log.info("Wide P---: y1=" + y1 + ", y2=" + y2);
			}
		}

		public void calculateTall(float t_width, float t_height)
		{
			wide = false;
			if ( log.isDebugEnabled() ) log.debug("  Going tall");

			x0 = getPaddingLeft();
			y0 = getPaddingTop();
			x3 = t_width - getPaddingRight();
			y3 = t_height - getPaddingBottom();

			final float width = (x3 - x0)/2f;
			// Height is split in sevenths. With 700 px, a P12C layout gives y1 = y0+300 and y2 =
			// y0+500: the primary gets 3/7, the alternates 2/7, the complementary 2/7.
			final float units = (y3 - y0)/7f;

			// In tall layout the alternates sit side by side below the primary, split at
			// mid-width.
			x1 = x2 = x0 + width;
			if ( mode.hasAlternates() )
			{
				if ( mode.hasComplementary() )
				{
					y1 = y0 + 3f*units;
					y2 = y0 + 5*units;
					log.info("Tall P12C: y1=" + y1 + ", y2=" + y2);
				}
				else
				{
					// The primary gets 4/7 and the alternates 3/7. The complementary has zero
					// height.
					y1 = y0 + 4f*units;
					y2 = y3;
					log.info("Tall P12-: y1=" + y1 + ", y2=" + y2);
				}
			}
			else if ( mode.hasComplementary() )
			{
				// The primary gets 4/7, the alternates have zero height, and the complementary
				// gets 3/7.
				y1 = y2 = y0 + 4f*units;
				log.info("Tall P--C: y1=" + y1 + ", y2=" + y2);
			}
			else
			{
				y1 = y2 = y3;
				log.info("Tall P---: y1=" + y1 + ", y2=" + y2);
			}
		}

		public int left0()
		{
			return toInt(x0);
		}

		public int left1()
		{
			// Each accessor reads different lines depending on wide, matching the two arrangements
			// above.
			return toInt((wide) ? x1 : x0);
		}

		public int left2()
		{
			return toInt((wide) ? x2 : x1);
		}

		public int left3()
		{
			return toInt((wide) ? x1 : x0);
		}

		public int top0()
		{
			return toInt(y0);
		}

		public int top1()
		{
			return toInt((wide) ? y0 : y1);
		}

		public int top2()
		{
			return toInt((wide) ? y0 : y1);
		}

		public int top3()
		{
			return toInt(y2);
		}

		public int right0()
		{
			return toInt((wide) ? x1 : x3);
		}

		public int right1()
		{
			return toInt((wide) ? x2 : x1);
		}

		public int right2()
		{
			return toInt(x3);
		}

		public int right3()
		{
			return toInt(x3);
		}

		public int bottom0()
		{
			return toInt((wide) ? y3 : y1);
		}

		public int bottom1()
		{
			return toInt(y2);
		}

		public int bottom2()
		{
			return toInt(y2);
		}

		public int bottom3()
		{
			return toInt(y3);
		}
	}
}
