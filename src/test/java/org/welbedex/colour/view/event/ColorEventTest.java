/*
 * Builds each ColorEvent scheme from a hue, a saturation, a value and, where the scheme takes one,
 * a spread. The derived colours are read back through Color.colorToHSV and compared to within a
 * degree. The second test covers hues outside 0 to 360, saturation and value outside 0 to 1, and
 * how they carry over to the derived colours.
 */
package org.welbedex.colour.view.event;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The hues that each scheme's event derives from the picked one.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorEventTest
{
	@Test
	public void alternatesAndComplementsWrapRoundTheWheel()
	{
		// Analogic at 10 with spread 30: 10 - 30 wraps to 340, and 10 + 30 is 40.
		final ColorEvent.Analogic analogic = new ColorEvent.Analogic(this, 10, 1, 1, 30);
		assertEquals(340f, hue(analogic.getAlternate1Color()), 1f);
		assertEquals(40f, hue(analogic.getAlternate2Color()), 1f);

		final ColorEvent.AccentedAnalogic accented = new ColorEvent.AccentedAnalogic(this, 350, 1, 1, 20);
		assertEquals(330f, hue(accented.getAlternate1Color()), 1f);
		assertEquals(10f, hue(accented.getAlternate2Color()), 1f);
		assertEquals(170f, hue(accented.getComplementaryColor()), 1f);

		assertEquals(20f, hue(new ColorEvent.Complementary(this, 200, 1, 1).getComplementaryColor()), 1f);

		// Split complementary at 300 with spread 30: the complement is 120, so the alternates are
		// 90 and 150.
		final ColorEvent.SplitComplementary split = new ColorEvent.SplitComplementary(this, 300, 1, 1, 30);
		assertEquals(90f, hue(split.getAlternate1Color()), 1f);
		assertEquals(150f, hue(split.getAlternate2Color()), 1f);

		// Tetrad at 250 with spread 60: alternates at 250 + 60 = 310 and opposite it at 130, with
		// the complement at 70.
		final ColorEvent.Tetrad tetrad = new ColorEvent.Tetrad(this, 250, 1, 1, 60);
		assertEquals(310f, hue(tetrad.getAlternate1Color()), 1f);
		assertEquals(130f, hue(tetrad.getAlternate2Color()), 1f);
		assertEquals(70f, hue(tetrad.getComplementaryColor()), 1f);

		// Triad at 200: 200 + 120 = 320 and 200 + 240 = 440, which wraps to 80.
		final ColorEvent.Triad triad = new ColorEvent.Triad(this, 200, 1, 1, 60);
		assertEquals(320f, hue(triad.getAlternate1Color()), 1f);
		assertEquals(80f, hue(triad.getAlternate2Color()), 1f);
	}

	@Test
	public void thePickedColourIsWrappedAndClamped()
	{
		// A value below 0 is clamped to 0, which gives black whatever the hue and saturation.
		final ColorEvent mono = new ColorEvent.Mono(this, -30, 1.5f, -0.5f);
		assertEquals(Color.BLACK, mono.getPrimaryColor());
		// -390 wraps to 330, and saturation 1.5 and value 2 clamp to 1.
		final ColorEvent bright = new ColorEvent.Mono(this, -30 - 360, 1.5f, 2f);
		assertEquals(330f, hue(bright.getPrimaryColor()), 1f);
		assertEquals(Color.HSVToColor(new float[] { 330, 1, 1 }), bright.getPrimaryColor());
		// Saturation and value go over to the derived colours too.
		assertEquals(Color.HSVToColor(new float[] { 150, 0.25f, 0.5f }),
			new ColorEvent.Complementary(this, 690, 0.25f, 0.5f).getComplementaryColor());
	}

	private static float hue(final int color)
	{
		final float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		return hsv[0];
	}
}
