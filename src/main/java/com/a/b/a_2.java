/*
 * Carries many symbology configurations to the service in a single call.
 */
package com.a.b;

import java.util.List;

/** A list of symbology configurations. */
public class a_2 {
	public List<com.a.b.a.i> a;
}
