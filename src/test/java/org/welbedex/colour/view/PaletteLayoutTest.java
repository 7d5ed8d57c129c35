/*
 * Lays out a bare PaletteLayout holding plain views and checks each child's bounds for each mode
 * and shape. Wide grids put the primary in a left column with the rest to its right; tall grids
 * stack rows with the primary on top. Modes that use fewer swatches keep the unused children but
 * give them zero width or zero height at an edge of the grid, and a fifth child is set GONE.
 */
package org.welbedex.colour.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The grid that the palette lays its primary, alternates and complementary out on.
 */
@RunWith(RobolectricTestRunner.class)
public class PaletteLayoutTest
{
	@Test
	public void wideGridsPutThePrimaryOnTheLeft()
	{
		// 900 x 600: 0.75 x 900 is more than 600.
		this.assertGrid(ColorWheelView.Mode.ACCENTED_ANALOGIC, 900, 600,
			new Rect(0, 0, 300, 600), new Rect(300, 0, 600, 300), new Rect(600, 0, 900, 300), new Rect(300, 300, 900, 600));
		// Analogic has no complement: the alternates take the full height and the complement
		// shrinks to a zero-height row at the bottom.
		this.assertGrid(ColorWheelView.Mode.ANALOGIC, 900, 600,
			new Rect(0, 0, 300, 600), new Rect(300, 0, 600, 600), new Rect(600, 0, 900, 600), new Rect(300, 600, 900, 600));
		// Complementary splits the width in half between primary and complement, and the
		// alternates get zero height.
		this.assertGrid(ColorWheelView.Mode.COMPLEMENTARY, 900, 600,
			new Rect(0, 0, 450, 600), new Rect(450, 0, 450, 0), new Rect(450, 0, 900, 0), new Rect(450, 0, 900, 600));
		// Monochromatic gives the primary the whole grid and pushes the others to zero width at
		// the right edge.
		this.assertGrid(ColorWheelView.Mode.MONOCHROMATIC, 900, 600,
			new Rect(0, 0, 900, 600), new Rect(900, 0, 900, 300), new Rect(900, 0, 900, 300), new Rect(900, 300, 900, 600));
	}

	@Test
	public void tallGridsPutThePrimaryOnTop()
	{
		// 400 x 700 in sevenths of 100.
		this.assertGrid(ColorWheelView.Mode.TETRAD, 400, 700,
			new Rect(0, 0, 400, 300), new Rect(0, 300, 200, 500), new Rect(200, 300, 400, 500), new Rect(0, 500, 400, 700));
		// Split complementary drops the complement row, so the primary takes 4/7 of the height and
		// the alternates 3/7, here 400 and 300.
		this.assertGrid(ColorWheelView.Mode.SPLIT_COMPLEMENTARY, 400, 700,
			new Rect(0, 0, 400, 400), new Rect(0, 400, 200, 700), new Rect(200, 400, 400, 700), new Rect(0, 700, 400, 700));
		this.assertGrid(ColorWheelView.Mode.COMPLEMENTARY, 400, 700,
			new Rect(0, 0, 400, 400), new Rect(0, 400, 200, 400), new Rect(200, 400, 400, 400), new Rect(0, 400, 400, 700));
		this.assertGrid(ColorWheelView.Mode.MONOCHROMATIC, 400, 700,
			new Rect(0, 0, 400, 700), new Rect(0, 700, 200, 700), new Rect(200, 700, 400, 700), new Rect(0, 700, 400, 700));
	}

	@Test
	public void aFifthChildIsHidden()
	{
		final PaletteLayout palette = this.palette(5);
		palette.layout(0, 0, 400, 700);
		assertEquals(View.GONE, palette.getChildAt(4).getVisibility());
	}

	/**
	 * Children in the palette's order: primary, first alternate, second alternate, complementary.
	 */
	private void assertGrid(final ColorWheelView.Mode mode, final int width, final int height, final Rect... expected)
	{
		final PaletteLayout palette = this.palette(4);
		palette.setMode(mode);
		// No measure pass is run; layout alone places the children from the given size.
		palette.layout(0, 0, width, height);
		for ( int idx = 0; idx < expected.length; idx++ )
		{
			final View child = palette.getChildAt(idx);
			assertEquals(mode + " child " + idx, expected[idx],
				new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
		}
	}

	private PaletteLayout palette(final int children)
	{
		final PaletteLayout palette = new PaletteLayout(RuntimeEnvironment.getApplication());
		for ( int idx = 0; idx < children; idx++ )
		{
			palette.addView(new View(RuntimeEnvironment.getApplication()));
		}
		return palette;
	}
}
