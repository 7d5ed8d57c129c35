package org.welbedex.colour.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.welbedex.colour.R;
import org.welbedex.colour.view.ColorWheelView;
import org.welbedex.colour.view.PatchView;
import org.welbedex.colour.view.wheel.WheelMath;

/**
 * The main screen, started as the launcher starts the app. The wheel's renderer waits until a test
 * runs it, so that none outlives its test.
 */
class MainScreen
{
	/** The palette's swatches, in its child order. */
	static final int[] SWATCHES = { R.id.primary, R.id.firstAlternate, R.id.secondAlternate, R.id.complementary };

	final PausedExecutorService renderers = new PausedExecutorService();
	final ActivityController<MainActivity> controller;
	final MainActivity activity;
	final ColorWheelView wheel;
	final WheelFinger finger;

	MainScreen()
	{
		ShadowPausedAsyncTask.overrideExecutor(this.renderers);
		final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage("org.welbedex.colour");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		this.controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		this.activity = this.controller.get();
		this.wheel = this.activity.findViewById(R.id.wheel);
		this.finger = new WheelFinger(this.wheel);
	}

	View swatch(final int id)
	{
		return this.activity.getFragmentManager().findFragmentById(id).getView();
	}

	boolean hasRoom(final int swatch)
	{
		return (this.swatch(swatch).getWidth() > 0) && (this.swatch(swatch).getHeight() > 0);
	}

	/** The colour of a swatch's patch. */
	int patch(final int swatch, final int patch)
	{
		return ((PatchView)this.swatch(swatch).findViewById(patch)).getColor();
	}

	/** The colour of the wheel's hue, saturation and value, with the hue moved round by the offset. */
	int wheelColor(final float offset)
	{
		final float hue = (this.wheel.getHue() + offset) % 360;
		return Color.HSVToColor(new float[] { (hue < 0) ? hue + 360 : hue, this.wheel.getSaturation(), this.wheel.getValue() });
	}

	/**
	 * The colour that the wheel shows on the line of its hue, at a fraction of the way from its
	 * centre to the tone's apex.
	 */
	int toneShows(final float fraction)
	{
		final WheelMath math = new WheelMath();
		math.setSize(this.wheel.getWidth(), this.wheel.getHeight());
		final Bitmap shot = Bitmap.createBitmap(this.wheel.getWidth(), this.wheel.getHeight(), Bitmap.Config.ARGB_8888);
		this.wheel.draw(new Canvas(shot));
		final float r = math.getScaleInnerRadius() * fraction;
		return shot.getPixel((int)(math.getCenterX() + WheelMath.coordX(this.wheel.getHue(), r)),
			(int)(math.getCenterY() + WheelMath.coordY(this.wheel.getHue(), r)));
	}
}
