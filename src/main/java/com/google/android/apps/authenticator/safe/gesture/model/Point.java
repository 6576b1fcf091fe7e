/*
 * Plain data for one lock dot: centre, radius, index and one of the three status constants.
 */
package com.google.android.apps.authenticator.safe.gesture.model;

public class Point {
	public static final int POINT_NORMAL_STATUS = 0x01;
	public static final int POINT_PRESS_STATUS = 0x02;
	public static final int POINT_ERROR_STATUS = 0x03;

	public int x;
	public int y;
	public int radius;
	public int index;
	public int status;
}
