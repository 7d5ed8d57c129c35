/*
 * Holds a base colour as hue, saturation and value plus an angular offset, and derives related
 * colours for several harmony schemes as packed ints through Color.HSVToColor. The base
 * constructor wraps hue into [0, 360) and clamps saturation and value into [0, 1], but keeps delta
 * as given. Each nested subclass adds getters that turn the hue by delta, by 180, or by 180 plus
 * or minus delta, and passes the sum through clipHue. Saturation and value stay the same in every
 * getter. Complementary and Mono are built without a delta, so theirs is zero.
 */
package org.welbedex.colour.view.event;

import android.annotation.SuppressLint;
import android.graphics.Color;

import java.util.EventObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ColorEvent extends EventObject {
	private static final long serialVersionUID = 2737950385521646450L;

	public static class AccentedAnalogic extends ColorEvent {
		private static final long serialVersionUID = 8810129956131085710L;

		public AccentedAnalogic(Object source, float h, float s, float v, float d) {
			super(source, h, s, v, d); 
		}
		
		public int getAlternate1Color() {
			// Turns the hue back by delta. For example, hue 10 and delta 30 give -20, which
			// clipHue wraps to 340.
			float[]	prim = new float[] {clipHue(hue-delta), sat, val};
			if (log.isInfoEnabled()) {
				log.info(logColor("Alt1", prim));
			}
			return Color.HSVToColor(prim);			
		}

		public int getAlternate2Color() {
			// Turns the hue forward by delta. For example, hue 350 and delta 30 give 380, which
			// wraps to 20.
			float[]	prim = new float[] {clipHue(hue+delta), sat, val};
			if (log.isInfoEnabled()) {
				log.info(logColor("Alt2", prim));
			}
			return Color.HSVToColor(prim);			
		}

		public final int getComplementaryColor() {
			float[]	prim = new float[] {clipHue(hue+180), sat, val};
			if (log.isInfoEnabled()) {
				log.info(logColor("Comp", prim));
			}
			return Color.HSVToColor(prim);			
		}
	}

	
	public static class Analogic extends ColorEvent {
		private static final long serialVersionUID = 3464092123307607727L;

		public Analogic(Object source, float h, float s, float v, float d) {
			super(source, h, s, v, d); 
		}
		
		public int getAlternate1Color() {
			float[]	prim = new float[] {clipHue(hue-delta), sat, val};
			if (log.isInfoEnabled()) {
				log.info(logColor("Alt1", prim));
			}
			return Color.HSVToColor(prim);			
		}

		public int getAlternate2Color() {
			float[]	prim = new float[] {clipHue(hue+delta), sat, val};
			if (log.isInfoEnabled()) {
				log.info(logColor("Alt2", prim));
			}
			return Color.HSVToColor(prim);			
		}
	}

	
	public static class Complementary extends ColorEvent {
		private static final long serialVersionUID = -426002492918782934L;

		public Complementary(Object source, float h, float s, float v) { 
			super(source, h, s, v); 
		}
		
		public int getComplementaryColor() {
			float[]	prim = new float[] {clipHue(hue+180), sat, val};
			if (log.isInfoEnabled()) {
				log.info(logColor("Comp", prim));
			}
			return Color.HSVToColor(prim);			
		}
	}

	
	public static class Mono extends ColorEvent {
		private static final long serialVersionUID = -426002492918782934L;

		public Mono(Object source, float h, float s, float v) { 
			super(source, h, s, v); 
		}
	}

	
	public static class SplitComplementary extends ColorEvent {
		private static final long serialVersionUID = -815801324737749904L;

		public SplitComplementary(Object source, float h, float s, float v, float d) { 
			super(source, h, s, v, d); 
		}

		public int getAlternate1Color() {
			if (log.isInfoEnabled()) {
				log.info("Alt1 hue="+hue+", delta="+delta);
			}
			// The two alternates sit either side of the complement by delta. For example, hue 0
			// and delta 30 give 150 here and 210 in getAlternate2Color.
			float[]	prim = new float[] {clipHue(hue+180-delta), sat, val};
			if (log.isInfoEnabled()) {
				log.info(logColor("Alt1", prim));
			}
			return Color.HSVToColor(prim);			
		}

		public int getAlternate2Color() {
			float[]	prim = new float[] {clipHue(hue+180+delta), sat, val};
			if (log.isInfoEnabled()) {
				log.info(logColor("Alt2", prim));
			}
			return Color.HSVToColor(prim);			
		}
	}

	
	public static class Tetrad extends ColorEvent {
		private static final long serialVersionUID = 5251316277500089169L;

		public Tetrad(Object source, float h, float s, float v, float d) {
			super(source, h, s, v, d); 
		}
		
		public int getAlternate1Color() {
			// Gives hue plus delta and its opposite, so that with the primary and the complement
			// there are two opposite pairs. For example, hue 0 and delta 60 give 60 and 240, with
			// the complement at 180.
			float[]	prim = new float[] {clipHue(hue+delta), sat, val};
			if (log.isInfoEnabled()) {
				log.info(logColor("Alt1", prim));
			}
			return Color.HSVToColor(prim);			
		}

		public int getAlternate2Color() {
			float[]	prim = new float[] {clipHue(hue+180+delta), sat, val};
			if (log.isInfoEnabled()) {
				log.info(logColor("Alt2", prim));
			}
			return Color.HSVToColor(prim);			
		}
		
		public int getComplementaryColor() {
			float[]	prim = new float[] {clipHue(hue+180), sat, val};
			if (log.isInfoEnabled()) {
				log.info(logColor("Comp", prim));
			}
			return Color.HSVToColor(prim);			
		}
	}

	
	public static class Triad extends ColorEvent {
		private static final long serialVersionUID = -5187535124130550927L;

		public Triad(Object source, float h, float s, float v, float d) {
			super(source, h, s, v, d); 
		}
		
		public int getAlternate1Color() {
			// Uses the same formulas as SplitComplementary. With delta 60 and hue 0 the results
			// are 120 and 240, an even three-way split.
			float[]	prim = new float[] {clipHue(hue+180-delta), sat, val};
			if (log.isInfoEnabled()) {
				log.info(logColor("Alt1", prim));
			}
			return Color.HSVToColor(prim);			
		}

		public int getAlternate2Color() {
			float[]	prim = new float[] {clipHue(hue+180+delta), sat, val};
			if (log.isInfoEnabled()) {
				log.info(logColor("Alt2", prim));
			}
			return Color.HSVToColor(prim);			
		}
	}

	
	/**
	 * Instance method called from the constructor. It can use log because field initialisers run
	 * after super(source) and before the constructor body.
	 */
	protected float clipHue(float val) {
		float clipped;
		// Java's % keeps the sign of the dividend, so negative input lands in (-360, 0] and one
		// pass of the loop brings it into [0, 360). For example, -725 gives -5 and then 355, while
		// 725 gives 5.
		for (clipped = val%360; clipped < 0f; clipped += 360f);
		if (log.isDebugEnabled()) {
			log.debug(String.format("clipHue(%6.2f): %6.2f", val, clipped));
		}
		return clipped;
	}

	protected static float clipSat(float val) {
		return Math.max(0, Math.min(val, 1f));		
	}

	protected static float clipVal(float val) {
		return Math.max(0, Math.min(val, 1f));		
	}

	/**
	 * Uses the stored components directly, because the constructor has already normalised them.
	 */
	public int getPrimaryColor() {
		float[]	prim = new float[] {hue, sat, val};				
		if (log.isInfoEnabled()) {
			log.info(logColor("Prim", prim));
		}
		return Color.HSVToColor(prim);
	}

	@SuppressLint("DefaultLocale")
	public String logColor(String name, float[] hsv) {
		return String.format("  %-4s: hue=%5.1f\u00b0, sat=%4.2f, val=%4.2f", name, hsv[0], hsv[1], hsv[2]);
	}

	protected final transient Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * These values are fixed at construction. delta may be negative or larger than 360; it is
	 * wrapped only inside clipHue when a getter uses it.
	 */
	protected final float hue, sat, val, delta;

	protected ColorEvent(Object source, float h, float s, float v, float d) {
		super(source);
		hue = clipHue(h);
		sat = clipSat(s);
		val = clipVal(v);
		delta = d;
	}
	
	protected ColorEvent(Object source, float h, float s, float v) {
		this(source, h, s, v, 0f);
	}
}
