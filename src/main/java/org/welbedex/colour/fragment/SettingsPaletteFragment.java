/*
 * Shows a preference screen built from a preferences resource and keeps the palette entry's
 * summary text in step with the stored palette value. On creation it reads the stored palette
 * string and, if one exists, maps it through ColorWheelView.mode to a summary string resource.
 * While the fragment is resumed it listens for shared preference changes and repeats that mapping
 * whenever the palette key changes. The listener is registered in onResume and removed in onPause,
 * and each lifecycle method logs exceptions instead of letting them propagate.
 */
package org.welbedex.colour.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import org.welbedex.colour.R;
import org.welbedex.colour.view.ColorWheelView;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsPaletteFragment extends PreferenceFragment
	implements 
		SharedPreferences.OnSharedPreferenceChangeListener
{

	public static final String KEY_PALETTE="prefPalette";
	
	/**
	 * Default returned when no palette has been stored; onCreate compares against it to tell
	 * "never set" from a real value.
	 */
	private static final String PALETTE_UNSET = "<unset>";
	
	
	protected final transient Logger log = LoggerFactory.getLogger(getClass());
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			
			this.addPreferencesFromResource(R.xml.preferences);

			final Preference pref = this.findPreference(KEY_PALETTE);
			final String value = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getString(KEY_PALETTE, PALETTE_UNSET);
			// With no stored palette the summary defined in the resource is kept, so the sentinel
			// never reaches ColorWheelView.mode from here.
			if ( !PALETTE_UNSET.equals(value) )
				pref.setSummary(this.summary(value));
			
		}
		catch (Exception cause)
		{
			this.log.error("Creating", cause);
		}
	}
	
	
	@Override
	public void onPause()
	{
		try
		{
			if ( this.log.isInfoEnabled() ) this.log.info("Pausing");
			super.onPause();
			// Paired with the registration in onResume so the fragment receives no change
			// callbacks while it is not in the foreground.
			this.getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		}
		catch (Exception cause)
		{
			this.log.error("Pausing", cause);
		}
	}
	
	
	@Override
	public void onResume()
	{
		try
		{
			if ( this.log.isInfoEnabled() ) this.log.info("Resuming");
			super.onResume();
			this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}
		catch (Exception cause)
		{
			this.log.error("Resuming", cause);
		}	
	}
	
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		try
		{
			if ( this.log.isInfoEnabled() ) this.log.info("Preference: "+key+" changed");
			// Only the palette key changes a summary; other keys are just logged.
			if ( KEY_PALETTE.equals(key) )
			{
				final Preference pref = this.findPreference(key);
				final String value = sharedPreferences.getString(key, PALETTE_UNSET);
				pref.setSummary(this.summary(value));
			}
		}
		catch (Exception cause)
		{
			this.log.error("Processing change of preference: "+key, cause);
		}
	}
	
	/**
	 * Converts the stored preference string to a Mode through ColorWheelView.mode, then delegates
	 * to the Mode overload for the string resource id.
	 */
	private int summary(final String preference)
	{
		return this.summary(ColorWheelView.mode(preference));
	}
	
	private int summary(final ColorWheelView.Mode mode)
	{
		final int result;
		switch ( mode )
		{
			case MONOCHROMATIC:
				result = R.string.prefPaletteMonochromaticSummary;
				break;
				
			case COMPLEMENTARY:
				result = R.string.prefPaletteComplementarySummary;
				break;
				
			case SPLIT_COMPLEMENTARY:
				result = R.string.prefPaletteSplitComplementarySummary;
				break;
				
			case TRIAD:
				result = R.string.prefPaletteTriadSummary;
				break;
				
			case TETRAD:
				result = R.string.prefPaletteTetradSummary;
				break;
				
			case ANALOGIC:
				result = R.string.prefPaletteAnalogicSummary;
				break;
				
			case ACCENTED_ANALOGIC:
				result = R.string.prefPaletteAccentedAnalogicSummary;
				break;
				
			// Any mode without its own case gets the general palette summary, and a warning is
			// logged.
			default:
				this.log.warn("Unhandled mode: "+mode.toString());
				result = R.string.prefPaletteSummary;
				break;
		}
		
		return result;
	}
	
}
