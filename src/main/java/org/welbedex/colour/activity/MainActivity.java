/*
 * The main screen wires a colour wheel to four swatch fragments. onCreate finds the wheel, the
 * palette and the fragments in the layout, gives the wheel a colour name database read from a raw
 * resource, and registers the activity as the wheel's listener. Each colour event from the wheel
 * is passed whole to every swatch. onResume reads the stored scheme and gives the same mode to
 * both palette and wheel, so a choice made on the settings screen takes effect on return. Failures
 * in creating or resuming are logged and not rethrown.
 */
package org.welbedex.colour.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import org.welbedex.colour.R;
import org.welbedex.colour.fragment.SettingsPaletteFragment;
import org.welbedex.colour.fragment.SwatchFragment;
import org.welbedex.colour.util.ColorNameDatabase;
import org.welbedex.colour.view.ColorWheelView;
import org.welbedex.colour.view.PaletteLayout;
import org.welbedex.colour.view.event.ColorEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main screen: the colour wheel above the palette (beside it in landscape), whose four
 * swatches each show their colour of the scheme picked on the wheel.
 */
public class MainActivity extends Activity
	implements
		ColorWheelView.ColorListener
{
	/**
	 * Written to only by the catch blocks of onCreate and onResume.
	 */
	protected final transient Logger log = LoggerFactory.getLogger(getClass());


	private ColorWheelView wheel;
	private PaletteLayout palette;

	/**
	 * Cast from fragments found by id in onCreate, so the layout must hold these subclasses at
	 * these ids.
	 */
	private SwatchFragment.Primary primary;
	private SwatchFragment.FirstAlternate firstAlternate;
	private SwatchFragment.SecondAlternate secondAlternate;
	private SwatchFragment.Complementary complementary;


	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			// Stores the preference's default scheme, unless one was chosen already.
			PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
			this.setContentView(R.layout.activity_main);

			this.wheel = this.findViewById(R.id.wheel);
			this.palette = this.findViewById(R.id.palette);
			this.primary = (SwatchFragment.Primary)this.getFragmentManager().findFragmentById(R.id.primary);
			this.firstAlternate = (SwatchFragment.FirstAlternate)this.getFragmentManager().findFragmentById(R.id.firstAlternate);
			this.secondAlternate = (SwatchFragment.SecondAlternate)this.getFragmentManager().findFragmentById(R.id.secondAlternate);
			this.complementary = (SwatchFragment.Complementary)this.getFragmentManager().findFragmentById(R.id.complementary);

			// The wheel uses this database for the name it draws for the picked colour.
			this.wheel.setColorNameDatabase(new ColorNameDatabase(this.getResources().openRawResource(R.raw.colors)));
			// Registered before setHue below, so any event that setHue raises already reaches the
			// swatches.
			this.wheel.setColorListener(this);
			// Sets the complementary handle opposite the hue, which only setting the hue does.
			this.wheel.setHue(ColorWheelView.DEFAULT_HUE);
		}
		catch (Exception cause)
		{
			// Any exception here leaves the fields after the failing step unset.
			this.log.error("Creating", cause);
		}
	}


	@Override
	protected void onResume()
	{
		try
		{
			super.onResume();
			// Read at the start and again on coming back from the settings screen.
			final String palette = PreferenceManager.getDefaultSharedPreferences(this).getString(SettingsPaletteFragment.KEY_PALETTE, null);
			final ColorWheelView.Mode mode = ColorWheelView.mode(palette);
			// Palette and wheel get the same mode, so the swatches that have room match the hues
			// the wheel sends out.
			this.palette.setMode(mode);
			this.wheel.setMode(mode);
		}
		catch (Exception cause)
		{
			this.log.error("Resuming", cause);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		this.getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// Only the settings item is handled here; any other item goes to the default handling.
		if ( R.id.settings == item.getItemId() )
		{
			this.startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void colorChanged(final ColorEvent evt)
	{
		// Each swatch receives the whole event rather than one colour.
		this.primary.setColor(evt);
		this.firstAlternate.setColor(evt);
		this.secondAlternate.setColor(evt);
		this.complementary.setColor(evt);
	}

}
