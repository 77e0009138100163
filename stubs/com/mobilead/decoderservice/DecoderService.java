package com.mobilead.decoderservice;

import android.os.RemoteException;

import com.a.a.b;
import com.a.a.c;
import com.a.b.a.d;
import com.a.b.a.h;
import com.a.b.a.i;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the device's barcode decoder service, which is a host program on the scanner and
 * is not rebuilt here. It plays an imager: the app side presents labels (bytes and a symbology
 * ordinal) in front of it, and a pending scan decodes the label there, or the next one presented.
 * Each label answers one scan. A label whose symbology is disabled fails with a non-zero code.
 */
public class DecoderService extends c.a {
	public static final int ENGINE_ID = 7;
	public static final String DECODER_REVISION = "stand-in 1.0";
	public static final int MAX_MESSAGE_SIZE = 4096;
	public static final int IMAGER_WIDTH = 832;
	public static final int IMAGER_HEIGHT = 640;
	/** Failure code of a label whose symbology is disabled. */
	public static final int SYMBOLOGY_DISABLED = 1;

	/** Ordinals of the disabled symbologies. */
	public final Set<Integer> disabled = new HashSet<Integer>();
	public final com.a.b.a.b window = new com.a.b.a.b();
	public boolean windowOn;
	public int lightMode;
	public int exposureMode;

	private b pendingScan;
	private byte[] label;
	private int labelSymbology;
	private byte[] lastDecoded;

	/** Puts a label in front of the imager; a pending scan decodes it at once. */
	public void present(byte[] bytes, int symbology) throws RemoteException {
		label = bytes;
		labelSymbology = symbology;
		decodeIfReady();
	}

	private void decodeIfReady() throws RemoteException {
		if (pendingScan == null || label == null) {
			return;
		}
		b callback = pendingScan;
		pendingScan = null;
		byte[] bytes = label;
		label = null;
		d info = new d();
		if (disabled.contains(labelSymbology)) {
			callback.onDecodeComplete(SYMBOLOGY_DISABLED, info);
			return;
		}
		lastDecoded = bytes;
		info.b = labelSymbology;
		info.e = bytes.length;
		callback.onDecodeComplete(0, info);
	}

	@Override
	public void a(b callback, int type) throws RemoteException {
		pendingScan = callback;
		decodeIfReady();
	}

	@Override
	public void a(b callback) {
		if (pendingScan != null && pendingScan.asBinder() == callback.asBinder()) {
			pendingScan = null;
		}
	}

	@Override
	public byte[] w() {
		return lastDecoded;
	}

	@Override
	public int b(int index) {
		if (index < 0) {
			return -1;
		}
		disabled.remove(index);
		return 0;
	}

	@Override
	public int c(int index) {
		if (index < 0) {
			return -1;
		}
		disabled.add(index);
		return 0;
	}

	@Override
	public int h(int type) {
		lightMode = type;
		return 0;
	}

	@Override
	public int j(int mode) {
		exposureMode = mode;
		return 0;
	}

	/** The centering window must hold the imager's centre. */
	@Override
	public int a(com.a.b.a.c limits) {
		limits.a = 0;
		limits.b = IMAGER_WIDTH / 2;
		limits.c = 0;
		limits.d = IMAGER_HEIGHT / 2;
		limits.e = IMAGER_WIDTH / 2;
		limits.f = IMAGER_WIDTH - 1;
		limits.g = IMAGER_HEIGHT / 2;
		limits.h = IMAGER_HEIGHT - 1;
		return 0;
	}

	@Override
	public int a(com.a.b.a.b rect) {
		window.a = rect.a;
		window.b = rect.b;
		window.c = rect.c;
		window.d = rect.d;
		return 0;
	}

	@Override
	public int a(boolean enable) {
		windowOn = enable;
		return 0;
	}

	@Override
	public int a() {
		return MAX_MESSAGE_SIZE;
	}

	@Override
	public int b() {
		return ENGINE_ID;
	}

	@Override
	public String f() {
		return DECODER_REVISION;
	}

	// Members that no public method of BarcodeManager reaches.

	@Override
	public int d(int index) {
		return 0;
	}

	@Override
	public int e(int index) {
		return 0;
	}

	@Override
	public int f(int index) {
		return 0;
	}

	@Override
	public void a(h config) {
	}

	@Override
	public int g(int symbologyId) {
		return 0;
	}

	@Override
	public int a(int symbologyId, byte[] template) {
		return 0;
	}

	@Override
	public int a(i config, boolean intelliSet) {
		return 0;
	}

	@Override
	public int a(i config) {
		return 0;
	}

	@Override
	public int a(com.a.b.a_2 configs) {
		return 0;
	}

	@Override
	public String g() {
		return null;
	}

	@Override
	public String h() {
		return null;
	}

	@Override
	public String i() {
		return null;
	}

	@Override
	public String j() {
		return null;
	}

	@Override
	public int k() {
		return 0;
	}

	@Override
	public int l() {
		return 0;
	}
}
