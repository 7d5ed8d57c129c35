package org.welbedex.colour.util;

import android.graphics.Color;
import android.util.FloatMath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 ** A colour key is a holder of an RGB constant that can be compared to others.
 */
public class ColorKey implements Comparable<ColorKey>
{
	/**
	 ** Log provider.
	 */
	protected final transient Logger log = LoggerFactory.getLogger(getClass());

	/**
	 ** The colour as an integer.
	 */
	private final int color;

	/**
	 ** Construct from hue, saturation and value components.
	 ** @param hue The hue.
	 ** @param sat The saturation.
	 ** @param val The value.
	 */
	public ColorKey(float hue, float sat, float val)
	{
		// Android's HSV convention applies: hue in degrees 0 to 360, saturation and value 0 to 1.
		// The result is always opaque.
		color = Color.HSVToColor(new float[] { hue, sat, val });
	}

	/**
	 ** Construct from red, green and blue components.
	 ** @param red The red component.
	 ** @param green The green component.
	 ** @param blue The blue component.
	 */
	public ColorKey(int red, int green, int blue)
	{
		// Components are expected in 0 to 255, and the result has alpha 0xFF.
		color = Color.rgb(red, green, blue);
	}

	/**
	 ** Construct, taking the colour as-is.
	 ** @param colour The colour constant.
	 */
	public ColorKey(int colour)
	{
		color = colour;
	}

	/**
	 ** Gets tendency to sort.
	 ** @param that The other key that is being compared.
	 ** @return less than zero if less than; more than zero if greater than; zero if equal.
	 */
	@Override
	public int compareTo(ColorKey that)
	{
		// Orders by the signed int, compared rather than subtracted so that no difference overflows.
		return Integer.compare(color, that.color);
	}

	/**
	 ** Gets hash code.
	 ** @return the hash code.
	 */
	@Override
	public int hashCode()
	{
		// Returning the colour itself keeps hashing consistent with equals.
		return color;
	}

	/**
	 ** Checks for equality.
	 ** @param that The other key that is being tested.
	 ** @return true if equal; false otherwise.
	 */
	@Override
	public boolean equals(Object that)
	{
		// A null argument fails instanceof, so this returns false.
		return (that instanceof ColorKey) ? equals((ColorKey)that) : false;
	}

	/**
	 ** Checks for equality.
	 ** @param that The other key that is being tested.
	 ** @return true if equal; false otherwise.
	 */
	public boolean equals(ColorKey that)
	{
		return color == that.color;
	}

	/**
	 ** Gets distance to the given colour key.
	 ** @param that The other key that is being compared.
	 ** @return the distance.
	 */
	public float distance(ColorKey that)
	{
		// Euclidean distance in RGB space, with alpha ignored. Black to white is sqrt(3 × 255²) ≈
		// 441.7.
		float r2 = Color.red(color) - Color.red(that.color); r2 *= r2;
		float g2 = Color.green(color) - Color.green(that.color); g2 *= g2;
		float b2 = Color.blue(color) - Color.blue(that.color); b2 *= b2;
		return FloatMath.sqrt(r2 + g2 + b2);
	}

	/**
	 ** Creates as a string.
	 ** @return the constant as a string.
	 */
	@Override
	public String toString()
	{
		// %06x formats the whole int, alpha included, so an opaque colour prints eight digits,
		// e.g. ff336699.
		return String.format("%06x", color);
	}
}
