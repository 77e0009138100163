/*
 * Process-wide singleton that stores the client's package name, context and bound service c. It
 * also builds, on demand, the full list of symbology ids from three stepped ranges and two single
 * ids.
 */
package com.a.a;

import android.content.Context;

import java.util.ArrayList;

/** Registry of the client's package name, its context and the connected decoder service. */
public class a {
	private static final a instance = new a();

	private String packageName;
	private Context context;
	private c service;

	public static a a() {
		return instance;
	}

	public void a(String packageName, Context context) {
		this.packageName = packageName;
		this.context = context;
	}

	public void a(c service) {
		this.service = service;
	}

	/** Every symbology id, one per group and ordinal, in ascending order. */
	public ArrayList<Integer> b() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// The ranges are inclusive: 47 ids stepping by 1, 50 stepping by 2 and 30 stepping by 3;
		// with the two singles that makes 129.
		addIds(ids, 0x105, 0x133, 1);
		addIds(ids, 0x203, 0x265, 2);
		addIds(ids, 0x332, 0x389, 3);
		ids.add(0x439);
		ids.add(0x6F4);
		return ids;
	}

	private static void addIds(ArrayList<Integer> ids, int first, int last, int step) {
		for (int id = first; id <= last; id += step) {
			ids.add(id);
		}
	}
}
