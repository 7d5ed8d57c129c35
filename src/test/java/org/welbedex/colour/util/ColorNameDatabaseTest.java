/*
 * Checks that colour names parse from an XML stream and that the lookup returns the nearest name,
 * including how a bad entry stops the parse and what an empty database returns.
 */
package org.welbedex.colour.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reading colour names from XML, and finding the nearest.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorNameDatabaseTest
{
	@Test
	public void aBadColourEndsTheParseAndKeepsTheNamesBeforeIt()
	{
		// The hex value for blue stops the reading, so the entry after it is never stored either.
		final ColorNameDatabase nonDecimal = parse("<colors>"
			+ "<color red=\"255\" green=\"0\" blue=\"0\">Red</color>"
			+ "<color red=\"0\" green=\"0\" blue=\"0x80\">Navy</color>"
			+ "<color red=\"0\" green=\"0\" blue=\"255\">Blue</color></colors>");
		assertEquals("Red", nonDecimal.closest(Color.RED));
		// Neither the bad colour nor the one after it was read.
		assertEquals("Red", nonDecimal.closest(Color.BLUE));

		final ColorNameDatabase missing = parse("<colors>"
			+ "<color red=\"0\" green=\"255\" blue=\"0\">Lime</color>"
			+ "<color red=\"255\" green=\"255\">Yellow</color></colors>");
		// Yellow lacks its blue attribute, so only Lime is stored and comes back.
		assertEquals("Lime", missing.closest(Color.YELLOW));
	}

	@Test
	public void theNearestNameWins()
	{
		assertEquals("", new ColorNameDatabase().closest(Color.RED));

		final ColorNameDatabase names = parse("<colors>"
			+ "<color red=\"255\" green=\"0\" blue=\"0\">Red</color>"
			+ "<color red=\"139\" green=\"0\" blue=\"0\">Dark Red</color></colors>");
		// Rgb(200, 0, 0) is 55 from Red and 61 from Dark Red on the red channel alone, so Red
		// wins.
		assertEquals("Red", names.closest(Color.rgb(200, 0, 0)));
		// Rgb(190, 10, 0) is 51 from Dark Red against 65 from Red on the red channel, with the
		// same 10 on green.
		assertEquals("Dark Red", names.closest(Color.rgb(190, 10, 0)));
		// Alpha plays no part.
		assertEquals("Dark Red", names.closest(Color.argb(0, 150, 0, 0)));
	}

	private static ColorNameDatabase parse(final String xml)
	{
		return new ColorNameDatabase(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}
}
