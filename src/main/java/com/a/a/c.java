/*
 * Declares the decoder service as a binder interface: starting and cancelling a scan against a b
 * callback, reading the last raw bytes, enabling and disabling symbologies by ordinal, lighting,
 * exposure, the centering window and engine properties. The nested a is both binder and interface,
 * so a service object extends it. A client in the same process turns the bound IBinder back into c
 * through a.a(IBinder). Every call may throw RemoteException.
 */
package com.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.a.b.a.h;
import com.a.b.a.i;

/**
 * The decoder service's binder interface. A service extends {@link a}; a client gets the
 * interface of the binder it is handed by {@link a#a(IBinder)}.
 */
public interface c extends IInterface {

	/** Start a scan: the result goes to callback. */
	void a(b callback, int type) throws RemoteException;

	/** Unregister callback, dropping its pending scan. */
	void a(b callback) throws RemoteException;

	/** Raw bytes of the last decode. */
	byte[] w() throws RemoteException;

	/** Enable the symbology of this ordinal. */
	int b(int index) throws RemoteException;

	/** Disable the symbology of this ordinal. */
	int c(int index) throws RemoteException;

	int d(int index) throws RemoteException;

	int e(int index) throws RemoteException;

	int f(int index) throws RemoteException;

	void a(h config) throws RemoteException;

	int g(int symbologyId) throws RemoteException;

	int a(int symbologyId, byte[] template) throws RemoteException;

	int a(i config, boolean intelliSet) throws RemoteException;

	int a(i config) throws RemoteException;

	int a(com.a.b.a_2 configs) throws RemoteException;

	/** Light mode. */
	int h(int type) throws RemoteException;

	/** Exposure mode. */
	int j(int mode) throws RemoteException;

	/** Fill limits with the bounds of the centering window. */
	int a(com.a.b.a.c limits) throws RemoteException;

	/** Set the centering window. */
	int a(com.a.b.a.b window) throws RemoteException;

	/** Turn the centering window on or off. */
	int a(boolean enable) throws RemoteException;

	/** Max message size. */
	int a() throws RemoteException;

	/** Engine id. */
	int b() throws RemoteException;

	/** Decoder revision. */
	String f() throws RemoteException;

	String g() throws RemoteException;

	String h() throws RemoteException;

	String i() throws RemoteException;

	String j() throws RemoteException;

	int k() throws RemoteException;

	int l() throws RemoteException;

	/** The stub a service extends. */
	public static abstract class a extends Binder implements c {
		private static final String DESCRIPTOR = "com.a.a.c";

		public a() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The local interface of service, or null when it has none. */
		public static c a(IBinder service) {
			// Null in, null out, so callers must check the result for null either way.
			if (service == null) {
				return null;
			}
			// queryLocalInterface yields an object only for a binder created in this process under
			// this descriptor. A binder from another process therefore gives null here, as does
			// one attached under another descriptor.
			IInterface local = service.queryLocalInterface(DESCRIPTOR);
			return (local instanceof c) ? (c) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
