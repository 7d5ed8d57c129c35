package org.welbedex.colour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.welbedex.colour.R;
import org.welbedex.colour.fragment.SwatchFragment;
import org.welbedex.colour.view.PatchView;
import org.welbedex.colour.view.wheel.WheelMath;

/**
 * What the main screen does, as a user works it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private MainScreen screen;
	private WheelFinger finger;

	@Before
	public void start()
	{
		this.screen = new MainScreen();
		this.finger = this.screen.finger;
	}

	@Test
	public void startShowsTheWheelAndFourSwatches()
	{
		assertTrue(this.screen.wheel.isShown());
		assertEquals(this.screen.wheel.getWidth(), this.screen.wheel.getHeight());
		for ( int id : MainScreen.SWATCHES )
		{
			assertTrue(this.screen.swatch(id).isShown());
			assertTrue(this.screen.hasRoom(id));
		}

		// The quick sketch shows first, until the renderer hands back the finished wheel.
		final Bitmap sketch = this.finger.frame().wheelBitmap;
		assertNotNull(sketch);
		// It is drawn about the wheel's centre: the colour ring shows on either side of it.
		final float ring = (this.finger.math.getOuterRadius() + this.finger.math.getInnerRadius()) / 2;
		for ( float angle : new float[] { 0, 180 } )
		{
			final int x = (int)(this.finger.math.getCenterX() + WheelMath.coordX(angle, ring));
			final int y = (int)(this.finger.math.getCenterY() + WheelMath.coordY(angle, ring));
			assertEquals("alpha at " + angle, 0xFF, Color.alpha(sketch.getPixel(x, y)));
		}
		this.screen.renderers.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(sketch, this.finger.frame().wheelBitmap);
		assertEquals(this.screen.wheel.getWidth(), this.finger.wheelBitmap.getWidth());
	}

	@Test
	@Config(qualifiers = "w740dp-h360dp-land")
	public void inLandscapeThePaletteStandsBesideTheWheel()
	{
		assertEquals(this.screen.wheel.getHeight(), this.screen.wheel.getWidth());
		for ( int id : MainScreen.SWATCHES )
		{
			assertTrue(this.screen.hasRoom(id));
		}
	}

	@Test
	public void aSwatchShowsInsideAContainer()
	{
		final SwatchFragment swatch = new SwatchFragment.Primary();
		this.screen.activity.getFragmentManager().beginTransaction().add(android.R.id.content, swatch).commitNow();
		assertSame(this.screen.activity.findViewById(android.R.id.content), swatch.getView().getParent());
		assertNotNull(swatch.getView().findViewById(R.id.base));
	}

	@Test
	public void theToneFollowsTheValueAndTheWheelsSize()
	{
		// Halfway to the apex the tone shows its saturation gradient, alike at any size.
		final int shown = this.screen.toneShows(0.5f);
		this.screen.wheel.layout(0, 0, this.screen.wheel.getWidth() / 2, this.screen.wheel.getHeight() / 2);
		final int resized = this.screen.toneShows(0.5f);
		assertEquals(Color.red(shown), Color.red(resized), 4);
		assertEquals(Color.green(shown), Color.green(resized), 4);

		// A value set from code shades it too: at 0 it is black.
		this.screen.wheel.setValue(0f);
		assertEquals(Color.BLACK, this.screen.toneShows(0.5f));
	}

	@Test
	public void pickingAColourOnTheWheelColoursTheSwatches()
	{
		// The hue handle round the ring to 90 degrees, then saturation and value up.
		this.finger.drag(this.finger.ring(0, 0), this.finger.ring(30, 0), this.finger.ring(60, 0), this.finger.ring(90, 0));
		assertEquals(90f, this.screen.wheel.getHue(), 0.01f);
		this.finger.drag(this.finger.saturation(90, 0.5f), this.finger.saturation(90, 0.8f));
		this.finger.drag(this.finger.value(90, 0.5f), this.finger.value(90, 0.8f));
		final float saturation = this.screen.wheel.getSaturation(), value = this.screen.wheel.getValue();
		assertTrue("saturation " + saturation, saturation > 0.6f && saturation < 1f);
		assertTrue("value " + value, value > 0.6f && value < 1f);

		assertEquals(this.screen.wheelColor(0), this.screen.patch(R.id.primary, R.id.base));
		final float base = this.brightness(R.id.base);
		assertTrue(this.brightness(R.id.lighter) > base);
		assertTrue(this.brightness(R.id.lightest) >= this.brightness(R.id.lighter));
		assertTrue(this.brightness(R.id.darker) < base);
		assertTrue(this.brightness(R.id.darkest) < this.brightness(R.id.darker));

		// The scheme at first is accented analogic: hue -/+ 30 degrees and the complement.
		assertEquals(this.screen.wheelColor(-30), this.screen.patch(R.id.firstAlternate, R.id.base));
		assertEquals(this.screen.wheelColor(30), this.screen.patch(R.id.secondAlternate, R.id.base));
		assertEquals(this.screen.wheelColor(180), this.screen.patch(R.id.complementary, R.id.base));
	}

	@Test
	public void tappingAPatchShowsItsColour()
	{
		final PatchView patch = this.screen.swatch(R.id.complementary).findViewById(R.id.darker);
		patch.performClick();
		assertEquals(String.format("%06X", patch.getColor() & 0xFFFFFF), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theWheelNamesTheNearestColour()
	{
		// Saturation and value pushed past their ends give pure red at hue 0.
		this.finger.drag(this.finger.saturation(0, 0.5f), this.finger.ring(0, 4));
		this.finger.drag(this.finger.value(0, 0.5f), this.finger.value(0, 1.2f));
		assertEquals(Color.RED, this.screen.wheelColor(0));
		assertEquals("Red", this.finger.frame().text);
	}

	@Test
	public void draggingAnAlternateHandleSpreadsTheAlternates()
	{
		// At hue 0 the first alternate handle stands 30 degrees round; dragged to 60, so is the spread.
		this.finger.drag(this.finger.ring(30, 0), this.finger.ring(60, 0));
		final float delta = this.screen.wheel.getDelta();
		assertEquals(60f, delta, 0.5f);
		assertEquals(this.screen.wheelColor(-delta), this.screen.patch(R.id.firstAlternate, R.id.base));
		assertEquals(this.screen.wheelColor(delta), this.screen.patch(R.id.secondAlternate, R.id.base));

		// The spread stays within 5 and 90 degrees.
		this.finger.drag(this.finger.ring(60, 0), this.finger.ring(150, 0));
		assertEquals(90f, this.screen.wheel.getDelta(), 0f);
		this.finger.drag(this.finger.ring(90, 0), this.finger.ring(1, 0));
		assertEquals(5f, this.screen.wheel.getDelta(), 0f);
		assertEquals(this.screen.wheelColor(5), this.screen.patch(R.id.secondAlternate, R.id.base));
	}

	private float brightness(final int patch)
	{
		final float[] hsv = new float[3];
		Color.colorToHSV(this.screen.patch(R.id.primary, patch), hsv);
		return hsv[2];
	}
}
