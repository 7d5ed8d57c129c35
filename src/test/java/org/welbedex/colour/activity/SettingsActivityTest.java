/*
 * Tests the round trip between the main and settings screens, and how a stored scheme reaches the
 * wheel on start. The first test opens settings through the menu and picks the second scheme from
 * the palette preference's dialog. It checks the stored value and the summary, and, once the main
 * screen resumes, the wheel's mode and which swatches have room. The other two tests store a
 * scheme before the main screen starts and check the alternate hues it derives, relying on
 * MainActivity reading the preference in onResume.
 */
package org.welbedex.colour.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.welbedex.colour.R;
import org.welbedex.colour.fragment.SettingsPaletteFragment;
import org.welbedex.colour.view.ColorWheelView;

/**
 * Choosing the palette scheme on the settings screen, opened from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest
{
	@Test
	public void choosingASchemeStoresItAndTheMainScreenTakesIt()
	{
		final MainScreen screen = new MainScreen();
		// With nothing stored, the defaults from the preferences XML give accented analogic.
		assertEquals(ColorWheelView.Mode.ACCENTED_ANALOGIC, screen.wheel.getMode());
		final Menu menu = new RoboMenu(screen.activity);
		// The menu is built and clicked by hand instead of through an action bar.
		screen.activity.onCreateOptionsMenu(menu);
		final MenuItem item = menu.findItem(R.id.settings);
		assertEquals("Settings", item.getTitle());
		screen.activity.onOptionsItemSelected(item);
		// The intent is only recorded, not started; the settings screen is built from it below.
		final Intent next = shadowOf(screen.activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
		// Pausing and stopping the main screen lets it restart and resume later, as it does when
		// the user comes back from settings.
		screen.controller.pause().stop();

		final ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, next).setup();
		// Runs the posted fragment work so that the preference list exists.
		shadowOf(Looper.getMainLooper()).idle();
		final PreferenceFragment fragment = (PreferenceFragment)settings.get().getFragmentManager().findFragmentById(android.R.id.content);
		final ListView list = fragment.getView().findViewById(android.R.id.list);
		// Position 0 is taken as the palette preference; clicking it opens the choice dialog.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The palette's list of schemes opens; the second is complementary.
		shadowOf(Looper.getMainLooper()).idle();
		final ListView choices = ((AlertDialog)ShadowDialog.getLatestDialog()).getListView();
		choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// The stored value is the mode's enum name, the string that ColorWheelView.mode reads back
		// on resume.
		assertEquals("COMPLEMENTARY", PreferenceManager.getDefaultSharedPreferences(settings.get()).getString(SettingsPaletteFragment.KEY_PALETTE, null));
		assertEquals(settings.get().getString(R.string.prefPaletteComplementarySummary),
			fragment.findPreference(SettingsPaletteFragment.KEY_PALETTE).getSummary());
		settings.pause().stop().destroy();

		// Back on the main screen, the palette moves to primary and complementary alone.
		screen.controller.restart().start().resume();
		// Restarting and resuming reruns onResume, which picks up the new setting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ColorWheelView.Mode.COMPLEMENTARY, screen.wheel.getMode());
		assertEquals(true, screen.hasRoom(R.id.primary));
		// Under complementary the two alternates get no room, like the zero-sized cells in
		// PaletteLayoutTest.
		assertEquals(false, screen.hasRoom(R.id.firstAlternate));
		assertEquals(false, screen.hasRoom(R.id.secondAlternate));
		assertEquals(true, screen.hasRoom(R.id.complementary));
	}

	@Test
	public void aTriadsSwatchesAreEvenlySpaced()
	{
		// commit stores the value at once, before the new screen reads it in onResume.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putString(SettingsPaletteFragment.KEY_PALETTE, "TRIAD").commit();
		final MainScreen screen = new MainScreen();
		assertEquals(ColorWheelView.Mode.TRIAD, screen.wheel.getMode());
		// A triad steps 120 and 240 degrees round from the starting hue.
		assertEquals(screen.wheelColor(120), screen.patch(R.id.firstAlternate, R.id.base));
		assertEquals(screen.wheelColor(240), screen.patch(R.id.secondAlternate, R.id.base));
	}

	@Test
	public void aSplitComplementsSpreadIsMeasuredFromTheComplement()
	{
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putString(SettingsPaletteFragment.KEY_PALETTE, "SPLIT_COMPLEMENTARY").commit();
		final MainScreen screen = new MainScreen();
		// With no hue move first, the first alternate handle stands at 180 + 30 degrees.
		screen.finger.drag(screen.finger.ring(210, 0), screen.finger.ring(240, 0));
		assertEquals(60f, screen.wheel.getDelta(), 0.5f);
		// A spread of 60 on either side of the complement at 180 puts the alternates at 180 - 60 =
		// 120 and 180 + 60 = 240.
		assertEquals(screen.wheelColor(120), screen.patch(R.id.firstAlternate, R.id.base));
		assertEquals(screen.wheelColor(240), screen.patch(R.id.secondAlternate, R.id.base));
	}
}
