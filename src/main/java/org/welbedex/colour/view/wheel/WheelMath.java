package org.welbedex.colour.view.wheel;

import android.graphics.Rect;
import android.util.FloatMath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides computations for wheel.
 *
 */
public class WheelMath {

    private float width;
    private float height;
    private float centerX;
    private float centerY;
    private float dialRadius;
    private float outerRadius;
    private float innerRadius;
    private float scaleOuterRadius;
    private float scaleInnerRadius;
    private float outerSegmentRadius;
    private float midSegmentRadius;
    private float innerSegmentRadius;
    
    protected final transient Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Gives every radius a non-zero value before the real view size is known.
     */
    public WheelMath() {
        // init size
        setSize(100, 100);
    }

    /**
     * Set the wheel size.
     * 
     * @param width
     * @param height
     */
    public void setSize(int width, int height) {
        // Each derived value reads getters of values set above it, so keep this order. Width and
        // height are held as floats, so halving an odd size keeps the half: 101 gives a centre of
        // 50.5. For 100x100 the values are dial 50, outer 45, inner 22.5, scale outer 33.75, scale
        // inner 30.9375, mid 39.375, outer segment 42.1875 and inner segment 36.5625.
        this.width = width;
        this.height = height;

        this.centerX = getWidth() / 2;
        this.centerY = getHeight() / 2;
        this.dialRadius = Math.min(getWidth(), getHeight()) / 2;
        this.outerRadius = getDialRadius() * 0.90f;
        this.innerRadius = getOuterRadius() / 2;
        this.scaleOuterRadius = (getOuterRadius() + getInnerRadius()) / 2;
        this.scaleInnerRadius = getScaleOuterRadius() * 11 / 12;
        // Must be set before the outer and inner segment radii, which both average against it.
        this.midSegmentRadius = (getOuterRadius() + getScaleOuterRadius()) / 2;
        this.outerSegmentRadius = (getMidSegmentRadius() + getOuterRadius()) / 2;
        this.innerSegmentRadius = (getMidSegmentRadius() + getScaleOuterRadius()) / 2;
    }

    /**
     * Get the wheel's width.
     * 
     * @return The width.
     */
    public float getWidth() {
        return width;
    }

    /**
     * Get the wheel's height.
     * 
     * @return The height.
     */
    public float getHeight() {
        return height;
    }

    /**
     * Get the wheel's center x value.
     * 
     * @return The x value.
     */
    public float getCenterX() {
        return centerX;
    }

    /**
     * Get the wheel's center y value.
     * 
     * @return The y value.
     */
    public float getCenterY() {
        return centerY;
    }

    /**
     * Get the wheel's radius.
     * 
     * @return The radius.
     */
    public float getDialRadius() {
        return dialRadius;
    }

    /**
     * Get the outer radius.
     * 
     * @return The radius.
     */
    public float getOuterRadius() {
        return outerRadius;
    }

    /**
     * Get the inner radius.
     * 
     * @return The radius.
     */
    public float getInnerRadius() {
        return innerRadius;
    }

    /**
     * Get the radius to display and obtain angles to inner ring.
     * 
     * @return The radius.
     */
    public float getScaleOuterRadius() {
        return scaleOuterRadius;
    }

    /**
     * Get the radius to obtain angles to outer ring.
     * 
     * @return The radius.
     */
    public float getScaleInnerRadius() {
        return scaleInnerRadius;
    }

    /**
     * The radius of the outer segment ring (tertiary colours).
     * 
     * @return The radius.
     */
    public float getOuterSegmentRadius() {
        return outerSegmentRadius;
    }

    /**
     * The radius of the (main) middle ring (complementary colours and tones).
     * 
     * @return The radius.
     */
    public float getMidSegmentRadius() {
        return midSegmentRadius;
    }

    /**
     * The radius of the inner segment ring (analogous and split
     * complementaries).
     * 
     * @return The radius.
     */
    public float getInnerSegmentRadius() {
        return innerSegmentRadius;
    }

    /**
     * Compute the handle's x-coordinate from the given hue.
     * 
     * @param angle The hue which is an angle on the polar coordinate.
     * @return The x-coordinate.
     */
    public float handleX(float angle) {
        // The result is an offset from the wheel centre; centerX is not added.
        return coordX(angle, getScaleOuterRadius());
    }

    /**
     * Compute the handle's y-coordinate.
     * 
     * @param angle The hue which is an angle on the polar coordinate.
     * @return The y-coordinate
     */
    public float handleY(float angle) {
        // Same centre-relative offset as handleX; positive values lie below the centre on a y-down
        // canvas.
        return coordY(angle, getScaleOuterRadius());
    }

    /**
     * Get the smallest float of three values.
     * 
     * @param a float A.
     * @param b float B.
     * @param c float C.
     * @return The smallest value.
     */
    public static float min(float a, float b, float c) {
        return Math.min(Math.min(a, b), c);
    }

    /**
     * Get the smallest float of four values.
     * 
     * @param a float A.
     * @param b float B.
     * @param c float C.
     * @param d float D.
     * @return The smallest value.
     */
    public static float min(float a, float b, float c, float d) {
        return Math.min(Math.min(a, b), Math.min(c, d));
    }
    
    /**
     * Calculate the length of a vector between two points.
     * 
     * @param x1 Point one x-value.
     * @param y1 Point one y-value.
     * @param x2 Point two x-value.
     * @param y2 Point two y-value.
     * @return The length.
     */
    public static float length(float x1, float y1, float x2, float y2) {
        float _a2 = x2 - x1;
        _a2 = _a2 * _a2;
        float _b2 = y2 - y1;
        _b2 = _b2 * _b2;

        // Coincident points give 0.
        return FloatMath.sqrt(_a2 + _b2);    	
    }
    
    /**
     * Calculate the length of a vector between two points and save in
     * the Handle.
     * 
     * @param handle The handle.
     * @param x The x point.
     * @param y The y point.
     * @return The length.
     */
    public static float length(Handle handle, float x, float y) {
    	Rect bounds = handle.getBounds();
    	float hx = bounds.exactCenterX();
    	float hy = bounds.exactCenterY();
    	float len = WheelMath.length(hx, hy, x, y);
    	// The handle keeps the last computed distance as a side effect. The distance is measured
    	// from the exact float centre of the handle's bounds.
    	handle.setLength(len);
    	
    	return len;
    }
    
    /**
     * Calculate the angle in degrees at coordinate 2 of the triangle
     * formed by three coordinates.
     * 
     * @param x1 X value of coordinate to origin.
     * @param y1 Y value of coordinate to origin.
     * @param x2 X value of coordinate adjacent to origin.
     * @param y2 Y value of coordinate adjacent to origin.
     * @param x3 X value of coordinate opposite to origin.
     * @param y3 Y value of coordinate opposite to origin.
     * @return Angle in degrees.
     */
    public static float angle(float x1, float y1, float x2, float y2, float x3, float y3) {
		// a is the side opposite coordinate 1; b and c join coordinate 1 to coordinates 3 and 2.
		double a = length(x2, y2, x3, y3);
		double b = length(x1, y1, x3, y3);
		double c = length(x1, y1, x2, y2);
		
		// b^2 = a^2 + c^2 - 2ac(cosB)
		double _a2c2 = a*a + c*c;
		double _b2 = b*b;
		double _2ac = 2 * a * c;
		
		// If a or c is zero because two coordinates coincide, this divides by zero. Rounding can
		// also push the ratio slightly past ±1, and in either case Math.acos returns NaN.
		double _cosB = (_a2c2 - _b2) / _2ac;
		
		double radians = Math.acos(_cosB);
		
		// The result lies between 0 and 180 degrees.
		return (float) Math.toDegrees(radians);
    }    
        
    /**
     * Compute the x-coordinate from the given hue.
     * 
     * @param angle The hue which is an angle on the polar coordinate.
     * @param radius The radius value.
     * @return The x-coordinate.
     */
    public static float coordX(float angle, float radius) {
        // 0 degrees points along +x, and growing angles turn towards +y, which is clockwise on a
        // y-down canvas.
        float theta = (float) Math.toRadians(angle);
        return FloatMath.cos(theta) * radius;
    }

    /**
     * Compute the y-coordinate from the given hue.
     * 
     * @param angle The hue which is an angle on the polar coordinate.
     * @param radius The radius value.
     * @return The y-coordinate.
     */
    public static float coordY(float angle, float radius) {
        float theta = (float) Math.toRadians(angle);
        return FloatMath.sin(theta) * radius;
    }
    
    /**
     * Normalise the angle from 0 to 360 degrees.
     * 
     * @param angle Angle in degrees.
     * @return Normalised angle.
     */
    public static float angle(float angle) {
    	// Both ends are kept, so 0 and 360 come back unchanged and the range is [0, 360]. Each
    	// call removes one turn: 1000 becomes 640, then 280. NaN fails both tests and is returned
    	// as is.
    	if (angle > 360f) return angle(angle - 360f);
    	else if (angle < 0f) return angle(angle + 360f);
    	else
    	return angle;
    }    
}
