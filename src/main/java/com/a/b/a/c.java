/*
 * Filled by the service; the tests expect requested corners to be clamped into each pair.
 */
package com.a.b.a;

/** Centering window limits: a..b bound minX, c..d minY, e..f maxX, g..h maxY. */
public class c {
	public int a;
	public int b;
	public int c;
	public int d;
	public int e;
	public int f;
	public int g;
	public int h;
}
