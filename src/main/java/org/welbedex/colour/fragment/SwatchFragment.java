/*
 * Displays one colour as five patches: the base colour, two lighter shades and two darker shades,
 * made by scaling the HSV value. Each nested subclass picks one colour out of a ColorEvent
 * (primary, complementary, first or second alternate) and leaves the swatch unchanged for event
 * types that do not carry that colour. setColor stores a new colour and reapplies the current
 * fade; fade clamps its argument, recolours all five patches and invalidates the view. The patch
 * fields are filled in onCreateView, so recolouring needs the view to exist. The colour is saved
 * to the instance state bundle and restored when the view is recreated.
 */
package org.welbedex.colour.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.welbedex.colour.R;
import org.welbedex.colour.view.PatchView;
import org.welbedex.colour.view.event.ColorEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwatchFragment extends Fragment
{
	/**
	 * Bundle key under which the displayed colour is saved and restored.
	 */
	private static final String KEY_COLOR = "swatch-color";

	
	public static class Primary extends SwatchFragment
	{
		public void setColor(final ColorEvent evt)
		{
			this.setColor(evt.getPrimaryColor());
		}
	}
	
	public static class Complementary extends SwatchFragment
	{
		public void setColor(final ColorEvent evt)
		{
			if ( this.log.isDebugEnabled() ) this.log.debug("Color Event: "+evt.getClass().getSimpleName());

			// Only these event types supply a complementary colour; any other event is ignored.
			if ( evt instanceof ColorEvent.AccentedAnalogic )
				this.setColor(((ColorEvent.AccentedAnalogic)evt).getComplementaryColor());
			else if ( evt instanceof ColorEvent.Complementary )
				this.setColor(((ColorEvent.Complementary)evt).getComplementaryColor());
			else if ( evt instanceof ColorEvent.Tetrad )
				this.setColor(((ColorEvent.Tetrad)evt).getComplementaryColor());
		}
	}
	
	public static class FirstAlternate extends SwatchFragment
	{
		public void setColor(final ColorEvent evt)
		{
			// Monochromatic or complementary-only events supply no alternate, so the swatch keeps
			// its previous colour.
			if ( evt instanceof ColorEvent.Analogic )
				this.setColor(((ColorEvent.Analogic)evt).getAlternate1Color());
			else if ( evt instanceof ColorEvent.AccentedAnalogic )
				this.setColor(((ColorEvent.AccentedAnalogic)evt).getAlternate1Color());
			else if ( evt instanceof ColorEvent.SplitComplementary )
				this.setColor(((ColorEvent.SplitComplementary)evt).getAlternate1Color());
			else if ( evt instanceof ColorEvent.Tetrad )
				this.setColor(((ColorEvent.Tetrad)evt).getAlternate1Color());
			else if ( evt instanceof ColorEvent.Triad )
				this.setColor(((ColorEvent.Triad)evt).getAlternate1Color());
		}
	}
	
	public static class SecondAlternate extends SwatchFragment
	{
		public void setColor(final ColorEvent evt)
		{
			if ( evt instanceof ColorEvent.Analogic )
				this.setColor(((ColorEvent.Analogic)evt).getAlternate2Color());
			else if ( evt instanceof ColorEvent.AccentedAnalogic )
				this.setColor(((ColorEvent.AccentedAnalogic)evt).getAlternate2Color());
			else if ( evt instanceof ColorEvent.SplitComplementary )
				this.setColor(((ColorEvent.SplitComplementary)evt).getAlternate2Color());
			else if ( evt instanceof ColorEvent.Tetrad )
				this.setColor(((ColorEvent.Tetrad)evt).getAlternate2Color());
			else if ( evt instanceof ColorEvent.Triad )
				this.setColor(((ColorEvent.Triad)evt).getAlternate2Color());
		}
	}
	
	
	protected final transient Logger log = LoggerFactory.getLogger(getClass());

	
	private int color;
	
	public int getColor()
	{
		return this.color;
	}
	
	public void setColor(final int newColor)
	{
		// An unchanged colour causes no repaint, which avoids redundant invalidation when the same
		// event arrives repeatedly.
		if ( newColor != this.color )
		{
			if ( this.log.isDebugEnabled() ) this.log.debug(String.format("New Color: 0x%08x", newColor));
			this.color = newColor;
			// Reapplies the stored fade so all five shades are recomputed from the new colour.
			this.fade(this.currentFade);
		}
	}
	
	
	private float currentFade;
	
	public void fade(final float fade)
	{
		// Clamped to the range 0 to 1; for example 1.5 becomes 1.0 and -0.2 becomes 0.0.
		this.currentFade = Math.max(0.0f, Math.min(fade, 1.0f));
		
		// Multipliers grow with the fade: at fade 1 the HSV value is scaled by 1.3 and 1.7 for
		// lighter and lightest, 0.7 and 0.3 for darker and darkest; at fade 0 every patch gets the
		// base colour with alpha 0. A value of 0.5 at fade 1 becomes 0.65, 0.85, 0.35 and 0.15.
		this.setColor(this.color, this.basePatch, 1.0f, this.currentFade);
		this.setColor(this.color, this.lighterPatch, 1.0f+(0.3f*this.currentFade), this.currentFade);
		this.setColor(this.color, this.lightestPatch, 1.0f+(0.7f*this.currentFade), this.currentFade);
		this.setColor(this.color, this.darkerPatch, 1.0f-(0.3f*this.currentFade), this.currentFade);
		this.setColor(this.color, this.darkestPatch, 1.0f-(0.7f*this.currentFade), this.currentFade);
		
		this.view.invalidate();
	}
	
	/**
	 * Works on a fresh HSV array per call, so the stored colour itself is never altered; only the
	 * value component is scaled, and the fade is passed as the patch alpha.
	 */
	private static void setColor(final int color, final PatchView patch, final float adjustment, final float alpha)
	{
		final float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= adjustment;
		patch.setColor(Color.HSVToColor(hsv));
		patch.setAlpha(alpha);
	}
	
	
	private View view;
	
	private PatchView basePatch;
	private PatchView lighterPatch;
	private PatchView lightestPatch;
	private PatchView darkerPatch;
	private PatchView darkestPatch;
	

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle state)
	{
		try
		{
			if ( this.log.isInfoEnabled() ) this.log.info("Instantiating user interface");
			
			this.view = inflater.inflate(R.layout.fragment_swatch, container, false);
			this.basePatch = this.view.findViewById(R.id.base);
			this.lighterPatch = this.view.findViewById(R.id.lighter);
			this.lightestPatch = this.view.findViewById(R.id.lightest);
			this.darkerPatch = this.view.findViewById(R.id.darker);
			this.darkestPatch = this.view.findViewById(R.id.darkest);
			
			// Defaults are set before restoring so setColor compares against mid grey and fade
			// starts from full strength.
			this.color=0xFF808080;
			this.currentFade=1.0f;
			if ( (state != null) && state.containsKey(KEY_COLOR) )
			{
				final int color = state.getInt(KEY_COLOR);
				if ( this.log.isInfoEnabled() ) this.log.info(String.format("Loading state: 0x%06X", color));
				this.setColor(color);
			}
			
			return this.view;
		}
		catch (Exception cause)
		{
			this.log.error("Creating view", cause);
			// On failure the fragment supplies no view.
			return null;
		}
	}

	
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		try
		{
			super.onViewCreated(view, savedInstanceState);
		}
		catch (Exception cause)
		{
			this.log.error("Initialising the view");
		}
	}
	
	
	@Override
	public void onSaveInstanceState(final Bundle state)
	{
		try
		{
			super.onSaveInstanceState(state);
			
			if ( this.log.isInfoEnabled() ) this.log.info(String.format("Saving state: 0x%06X", this.color));
			// Read back in onCreateView under the same key when the fragment is recreated.
			state.putInt(KEY_COLOR, this.color);
		}
		catch (Exception cause)
		{
			this.log.error("Saving state", cause);
		}
	}
	
}
