/*
 * Filled by the service per decode; unset fields keep the Java defaults, 0 or null.
 */
package com.a.b.a;

/** Decode info: a = text, b = code id, c = AIM id, d = AIM modifier, e = length. */
public class d {
	public String a;
	public int b;
	public int c;
	public int d;
	public int e;
}
