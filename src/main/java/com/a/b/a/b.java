/*
 * Mutable holder the client fills and passes to the window setter of c.
 */
package com.a.b.a;

/** Centering window: a=minX, b=minY, c=maxX, d=maxY. */
public class b {
	public int a;
	public int b;
	public int c;
	public int d;
}
