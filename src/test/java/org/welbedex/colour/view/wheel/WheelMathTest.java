package org.welbedex.colour.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The geometry that touches on the wheel are read through.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelMathTest
{
	@Test
	public void angleIsMeasuredAtTheMiddlePoint()
	{
		// A right angle at the origin, whichever way round the outer points are given.
		assertEquals(90f, WheelMath.angle(10, 0, 0, 0, 0, 10), 0.01f);
		assertEquals(90f, WheelMath.angle(0, -10, 0, 0, 10, 0), 0.01f);
		// The same three points, measured at (10, 0) and then at (0, 10): 45 degrees each.
		assertEquals(45f, WheelMath.angle(0, 0, 10, 0, 0, 10), 0.01f);
		assertEquals(45f, WheelMath.angle(10, 0, 0, 10, 0, 0), 0.01f);
		// Points on a line, on opposite sides of the middle and on the same side.
		assertEquals(180f, WheelMath.angle(-5, 0, 0, 0, 5, 0), 0.01f);
		assertEquals(0f, WheelMath.angle(5, 0, 0, 0, 10, 0), 0.01f);
		// A middle point that coincides with another has no angle.
		assertTrue(Float.isNaN(WheelMath.angle(0, 0, 0, 0, 5, 5)));
	}

	@Test
	public void lengthsAndPolarCoordinates()
	{
		assertEquals(5f, WheelMath.length(1, 1, 4, 5), 0.0001f);
		assertEquals(0f, WheelMath.length(3, 3, 3, 3), 0f);
		// Angles grow clockwise on the y-down canvas: 90 degrees lies below the centre.
		assertEquals(0f, WheelMath.coordX(90, 10), 0.0001f);
		assertEquals(10f, WheelMath.coordY(90, 10), 0.0001f);
		assertEquals(-10f, WheelMath.coordX(180, 10), 0.0001f);
		// A handle's distance is measured from the centre of its bounds, and kept on it.
		Handle.Free handle = new Handle.Free();
		handle.setRadius(4);
		handle.setLocation(30, 40);
		assertEquals(50f, WheelMath.length(handle, 0, 0), 0.0001f);
	}

	@Test
	public void normalisingKeepsBothEndsOfTheTurn()
	{
		assertEquals(280f, WheelMath.angle(1000f), 0f);
		assertEquals(330f, WheelMath.angle(-30f), 0f);
		assertEquals(0f, WheelMath.angle(0f), 0f);
		assertEquals(360f, WheelMath.angle(360f), 0f);
		assertEquals(30f, WheelMath.angle(-690f), 0f);
	}

	@Test
	public void ringsOfAWheelSizedToTheSmallerSide()
	{
		WheelMath wheel = new WheelMath();
		wheel.setSize(200, 300);
		assertEquals(100f, wheel.getCenterX(), 0f);
		assertEquals(150f, wheel.getCenterY(), 0f);
		assertEquals(100f, wheel.getDialRadius(), 0f);
		assertEquals(90f, wheel.getOuterRadius(), 0.0001f);
		assertEquals(45f, wheel.getInnerRadius(), 0.0001f);
		assertEquals(67.5f, wheel.getScaleOuterRadius(), 0.0001f);
		assertEquals(61.875f, wheel.getScaleInnerRadius(), 0.0001f);
		// Handles sit on the outer scale ring, relative to the centre.
		assertEquals(-67.5f, wheel.handleY(270), 0.001f);
	}
}
