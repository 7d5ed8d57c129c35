package org.welbedex.colour.activity;

import android.app.Activity;
import android.os.Bundle;

import org.welbedex.colour.fragment.SettingsPaletteFragment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The settings screen, opened from the main screen's action bar: it hosts the palette choice.
 */
public class SettingsActivity extends Activity
{
	protected final transient Logger log = LoggerFactory.getLogger(getClass());


	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			// A recreated screen gets its fragment back from the saved state.
			if ( savedInstanceState == null )
				this.getFragmentManager().beginTransaction()
					.replace(android.R.id.content, new SettingsPaletteFragment())
					.commit();
		}
		catch (Exception cause)
		{
			this.log.error("Creating", cause);
		}
	}

}
