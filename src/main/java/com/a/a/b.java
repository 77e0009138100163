/*
 * Callback type the decoder service calls once per scan, with code 0 and filled info on success.
 * The nested a attaches itself under its descriptor, so an in-process binder resolves to this same
 * object.
 */
package com.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.a.b.a.d;

/** The decode callback's binder interface: the service reports each decode through it. */
public interface b extends IInterface {

	/** code 0 is a decode, any other value a failure code. */
	void onDecodeComplete(int code, d info) throws RemoteException;

	public static abstract class a extends Binder implements b {
		private static final String DESCRIPTOR = "com.a.a.b";

		public a() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
