/*
 * Binds to an external decoder service and wraps it for an app. The constructor builds the Device,
 * Symbology, Decode and settings-launcher helpers and requests the bind. Each forwarding call
 * checks the shared decoderService field, which stays null until onServiceConnected sets it and
 * becomes null again after a disconnect. Scans start with executeScan, which hands the service
 * decodeCallback; on success the callback fetches the raw result bytes, scores them to pick
 * GB18030, UTF-8 or UTF-16, and passes the text to the caller's OnEngineStatus listener. release()
 * undoes construction: it frees the sound pool, unregisters the battery receiver and unbinds the
 * service.
 */
package com.solrilin.barcodemanager;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.Log;

import com.a.a.b;
import com.a.a.c;
import com.a.b.a.d;
import com.a.b.a.h;
import com.a.b.a.i;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BarcodeManager 
{
	private Context context = null;
	private OnEngineStatus engineStatus = null; // Barcode scan callback
	
	/**
	 * Null until onServiceConnected assigns it and null again after onServiceDisconnected; every
	 * helper method reads this field at call time rather than keeping its own copy.
	 */
	private c decoderService; // Barcode decoder service
	private Device device;
	private Symbology symbology;
	private Decode decode;
	private String packageName; // Package name
	private SymConfigActivityOpeartor symConfigActivity = null;

	/**
	 * The field initializers for decodeCallback and serviceConnection have already run when this
	 * body starts, so bindDecoderService gets a non-null connection. context must be assigned
	 * before new Device(), whose constructor reads it to load sounds and register the battery
	 * receiver. Binding only makes a request: until onEngineReady fires, forwarding calls log and
	 * return -1 or null, or do nothing.
	 */
	public BarcodeManager(Context context, OnEngineStatus engineStatus) {
		Log.e("BarcodeManager", "Success: DecodeManager()");
		this.context = context;
		device = new Device();
		symbology = new Symbology();
		decode = new Decode();
		packageName = context.getPackageName();
		decoderService = null;
		this.engineStatus = engineStatus;
		symConfigActivity = new SymConfigActivityOpeartor();

		if (bindDecoderService()) {
			Log.e("BarcodeManager", "Success: bindDecoderService()");
		} else {
			Log.e("BarcodeManager", "Fail: bindDecoderService()");
		}
		com.a.a.a.a().a(packageName, context); // register the package name
												// for communicating with service
	}

	/********** Barcode Config Interface ************/
	// Release
	public void release() throws IOException {
		// Device goes first to free its sound pool and unregister its battery receiver; only then
		// is the service connection unbound.
		device.release();
		context.unbindService(serviceConnection); // Release decoder service
		Log.e("BarcodeManager", "unbindDecoderService()");
	}

	// Start symbology setting activity
	public boolean startSymbologySettingActvity() {
		return symConfigActivity.start();
	}

	// Enable symbology
	public void selectSymbology(int SymIndex) throws RemoteException {
		if (symbology != null) {
			// The public id is mapped through toSymbologyIndex first; an id outside its ranges
			// becomes -1 and is still passed on, and the service's return code is dropped.
			symbology.enableSymbology(toSymbologyIndex(SymIndex));
		}
	}

	// Disable Symbology
	public void deselectSymbology(int SymIndex) throws RemoteException {
		if (symbology != null) {
			symbology.disableSymbology(toSymbologyIndex(SymIndex));
		}
	}

	// Start a scan of the given type
	public void executeScan(int type) throws RemoteException {
		Log.i("BarcodeManager", "executeScan");
		// Nothing is returned here; the outcome reaches the listener only through decodeCallback,
		// which doDecode hands to the service together with type.
		if (decode != null)
			decode.doDecode(type);
	}



	// Unregister callback interface for barcode scanner and barcode data
	public void exitScan() throws RemoteException {
		if (decoderService != null) {
			// Uses the same decodeCallback instance that doDecode passes to the service.
			decoderService.a(decodeCallback);
		}
	}

	// Set lighting, enum setLight
	public int setIlluminateType(int type) throws RemoteException {
		int nRet = -1;
		if (decode != null) {

			nRet = decode.setLightMode(type);

		}
		return nRet;
	}

	// Set camera focus area
	public int setFocusArea(int minX, int minY, int maxX, int maxY) throws RemoteException {
		// Each coordinate is clamped into its own pair of limit fields: minX into a..b, maxX into
		// e..f, minY into c..d, maxY into g..h. The lower bound is applied before the upper one,
		// so for an inverted pair the upper value wins. Example: with a=0 and b=639, minX=-10
		// becomes 0 and minX=700 becomes 639. Returns -1 while the service is unbound.
		int nRet = -1;
		// Check & validate decoder service
		if (decoderService != null) {
			//Get max decoder area
			com.a.b.a.c mlimit = new com.a.b.a.c();
			// Max work image window
			if (decoderService != null) {
				// setFocusArea reads the limit fields from mlimit right after this call, so the
				// clamping depends on what this fills in.
				device.getCenteringWindowLimits(mlimit);
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			// adjust window
			if (minY < mlimit.c)
				minY = mlimit.c;
			if (minY > mlimit.d)
				minY = mlimit.d;
			if (maxY < mlimit.g)
				maxY = mlimit.g;
			if (maxY > mlimit.h)
				maxY = mlimit.h;
			if (minX < mlimit.a)
				minX = mlimit.a;
			if (minX > mlimit.b)
				minX = mlimit.b;
			if (maxX < mlimit.e)
				maxX = mlimit.e;
			if (maxX > mlimit.f)
				maxX = mlimit.f;

			// The rect takes minX, minY, maxX, maxY in fields a, b, c, d respectively.
			com.a.b.a.b rect = new com.a.b.a.b();
			rect.c = maxX;
			rect.d = maxY;
			rect.a = minX;
			rect.b = minY;

			nRet = device.setDecodeCenteringWindow(rect);

		} else {
			Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
		}
		return nRet;
	}

	// Enable roi.
	public int turnOnFocusArea() throws RemoteException {
		if (decoderService != null) {
			// turnOffFocusArea sends false through the same Device path; both return -1 while
			// unbound.
			return device.enableDecodeCenteringWindow(true);
		} else {
			Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
		}
		return -1;
	}

	// Close the roi
	public int turnOffFocusArea() throws RemoteException {
		if (decoderService != null) {
			return device.enableDecodeCenteringWindow(false);
		} else {
			Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
		}
		return -1;
	}

	// Set autoExposureMode
	public int setExposureMode(int mode) throws RemoteException {
		int nRet = -1;
		if (decoderService != null) {
			nRet = decoderService.j(mode);
		}
		return nRet;
	}

	// Get engine information
	public EngineProperty getEnginePropery() throws RemoteException {
		EngineProperty properties = new EngineProperty();
		// device is assigned in the constructor, so these getters always run; with no service they
		// return -1 or null themselves, and those become the field values.
		properties.engineID = (device != null) ? device.getEngineID() : -1;
		properties.decoderRevision = (device != null) ? device.getDecoderRevision() : null;
		properties.maxMessageSize = (device != null) ? device.getMaxMessageSize() : -1;
		return properties;
	}
	// Get raw scan result data
	public byte[] getScanResultData() throws RemoteException {
		if (decoderService != null) {
			// onDecodeComplete calls this to fetch the bytes it turns into text; null while
			// unbound.
			return decoderService.w();
		}
		return null;
	}

	public void beepScanSuccess() {
		// Key 0 is the success clip and 1 the fail clip, as loaded by the Device constructor; a
		// loop value of 1 asks SoundPool to repeat once after the first play. Nothing plays unless
		// both raw resources were found.
		device.playSound(0, 1);
	}

	public void beepScanFail() {
		device.playSound(1, 1);
	}

	public void vibrate(long milliseconds) {
		device.vibrate(milliseconds);
	}

	public boolean isMobileadDevice() {
		return device.isMobileadDevice();
	}

	/**
	 * onEngineReady is called from onServiceConnected after decoderService is set. scanResult gets
	 * true with a filled ScanResult for result code 0, or false with null for any other code, and
	 * its int return is ignored.
	 */
	public interface OnEngineStatus {

		public int scanResult(boolean isSuccess, ScanResult result);

		public void onEngineReady();

	}

	/**
	 * result holds the text chosen by the charset scoring in decodeCallback, not the raw bytes;
	 * the other fields are copied from the service's decode info.
	 */
	public final class ScanResult {
		public int aimid;
		public int aim_modifier;
		public String result;
		public int codeid;
		public int len;
	}

	/**
	 * On result code 0 this scores five slots and decodes with the winner. Slots 0 and 4 come from
	 * lead/trail pair statistics over lookup tables, slot 1 is a weight lowered per high or ESC
	 * byte, slot 2 is the share of well-formed UTF-8 sequences, and slot 3 is set by a byte-order
	 * mark. Any other code is broadcast and reported as false.
	 */
	private b.a decodeCallback = new b.a() {

		@Override
		public void onDecodeComplete(int resultCode, d dinfo) throws RemoteException {

			if (resultCode == 0) {

				String decodedText;
				byte[] barcodeByte = getScanResultData();
				// Null or empty bytes skip all scoring and give an empty string.
				if (barcodeByte != null && barcodeByte.length != 0) {

					com.solrilin.barcodemanager.a mCoding = new com.solrilin.barcodemanager.a(); // Parsing
																		// common
																		// Chinese
																		// encoding
					int k = 0; // Byte index
					int bytesLen = barcodeByte.length;
					// Slots 0 and 4 both end in GB18030 decoding; each slot is filled by its own
					// pass over the bytes below.
					int[] nCodingLValue = new int[5];// Scores of the five
														// candidate encodings

					int multiByteCount = 0; // Compatible with multi-byte
											// decoding
					int engBytesCount = 0;
					int multiBytePer = 0;

					// The counters and the total weight start at 1 so the two ratios below never
					// divide by zero; with no high bytes the score is 50*1/1 + 50*0/1 = 50.
					int nByteCount1 = 1; // Counter for GBK code
					int nGbkCount = 1; // Counter for GBK code
					long nGbkCodeLValue = 0; // Weight of GBK code
					long nGbkTotalLValue = 1; // Weight of total encoding
					float fGbkLValue = 0.0f; // Percentage of GBK code


					// The loop stops one short of the end so barcodeByte[k+1] always exists. Every
					// byte with the top bit set is taken as a lead and its follower skipped by the
					// k++ below, valid pair or not. A pair counts when the lead is -95..-9 and the
					// trail -95..-2, that is 0xA1..0xF7 and 0xA1..0xFE unsigned.
					for (k = 0; k < bytesLen - 1; k++) { // Count all GBK
															// codes in GBK
															// encoding
						if (barcodeByte[k] < 0) {
							nGbkCount++;
							if ((barcodeByte[k] >= -95) && (barcodeByte[k] <= -9) && (barcodeByte[k + 1] >= -95)
									&& (barcodeByte[k + 1] <= -2)) {
								nGbkTotalLValue += 500;
								nByteCount1++; // Count the number of
												// lawful GBK codes
								int a1 = barcodeByte[k] + 256 - 161;
								// Both indexes shift the unsigned byte down by 161, so a1 falls in
								// 0..86 and a2 in 0..93 of mCoding.a. Example: bytes -80, -50 give
								// a1 = 15 and a2 = 45. A zero table entry still earns 200 when a1
								// is 15..54.
								int a2 = barcodeByte[k + 1] + 256 - 161;
								if (mCoding.a[a1][a2] != 0) {
									nGbkCodeLValue += mCoding.a[a1][a2];
								} else if ((15 <= a1) && (a1 < 55)) {
									nGbkCodeLValue += 200;
								}
							}
							k++;
						}
					}
					// GBK
					fGbkLValue = 50.0f * ((float) nByteCount1 / nGbkCount)
							+ 50.0f * ((float) nGbkCodeLValue / nGbkTotalLValue);
					// Example: four high bytes forming two valid pairs with table weights summing
					// 600 give 50*3/3 + 50*600/1001, about 79.97, stored as 79.
					nCodingLValue[0] = (int) (fGbkLValue);

					nByteCount1 = 1; // Counters for BIG5
					nGbkCount = 1; // Counters for BIG5 encoding

					nGbkCodeLValue = 0; // Weight of BIG5
					nGbkTotalLValue = 1; // Weight of total encoding
					fGbkLValue = 0.0f; // Percentage of BIG5 codes

					// Same pass as above, but a lead that fails the first range is tried as a
					// second pair kind: lead -127..-2 with trail -128..-2 or 64..126. Such pairs
					// add 500 to the total but add table weight only when the mCoding.b entry is
					// non-zero, with no 200 fallback.
					for (k = 0; k < bytesLen - 1; k++) { // Count all BIG5
															// codes in BIG5
															// encoding
						if (barcodeByte[k] < 0) {
							nGbkCount++;
							if ((barcodeByte[k] >= -95) && (barcodeByte[k] <= -9) && (barcodeByte[k + 1] >= -95)
									&& (barcodeByte[k + 1] <= -2)) {
								nGbkTotalLValue += 500;
								nByteCount1++; // Count the number of
												// lawful GBK codes
								int a1 = barcodeByte[k] + 256 - 161;
								int a2 = barcodeByte[k + 1] + 256 - 161;
								if (mCoding.a[a1][a2] != 0) {
									nGbkCodeLValue += mCoding.a[a1][a2];
								} else if ((15 <= a1) && (a1 < 55)) {
									nGbkCodeLValue += 200;
								}
							} else if ((barcodeByte[k] >= -127) && (barcodeByte[k] <= -2)
									&& (((barcodeByte[k + 1] >= -128) && (barcodeByte[k + 1] <= -2))
											|| ((barcodeByte[k + 1] >= 64) && (barcodeByte[k + 1] <= 126)))) { // BIG5码
								nGbkTotalLValue += 500;
								nByteCount1++; // Count the number of
												// lawful BIG5 codes
								int b1 = barcodeByte[k] + 256 - 129;
								// b1 = lead + 256 - 129 gives 0..125; b2 maps a 64..126 trail to
								// 0..62 and a -128..-2 trail to 0..126. Example: trail 100 gives
								// b2 = 36, trail -100 gives b2 = 28.
								int b2 = 0;
								if (((barcodeByte[k + 1] >= 64) && (barcodeByte[k + 1] <= 126))) {
									b2 = barcodeByte[k + 1] - 64;
								} else {
									b2 = barcodeByte[k + 1] + 256 - 128;
								}
								if (mCoding.b[b1][b2] != 0) {
									nGbkCodeLValue += mCoding.b[b1][b2];
								}
							}
							k++;
						}
					}
					// BIG5
					fGbkLValue = 50.0f * ((float) nByteCount1 / nGbkCount)
							+ 50.0f * ((float) nGbkCodeLValue / nGbkTotalLValue);
					// When this pass scores the same as slot 0, the subtracted point keeps slot 4
					// one below it; both slots decode as GB18030.
					nCodingLValue[4] = (int) (fGbkLValue) - 1;

					// Count UTF-8 multi-byte sequences

					for (k = 0; k < bytesLen; k++) {
						// (b & 0x7f) == b holds only for 0..127, so ASCII bytes are counted and
						// left out of the ratio below. Leads -64..-33 (0xC0..0xDF) need one
						// continuation and -32..-17 (0xE0..0xEF) need two, each in -128..-65
						// (0x80..0xBF); a valid sequence adds its length and is skipped whole,
						// while any other high byte adds nothing and moves on by one.
						if ((barcodeByte[k] & 0x7f) == barcodeByte[k]) {
							engBytesCount++;
							continue;
						}
						if (barcodeByte[k] >= -64 && barcodeByte[k] <= -33 && k + 1 < bytesLen) {
							if (barcodeByte[k + 1] >= -128 && barcodeByte[k + 1] <= -65) {
								multiByteCount += 2;
								k += 1;
							}
						} else if (barcodeByte[k] >= -32 && barcodeByte[k] <= -17 && k + 2 < bytesLen) {
							if (barcodeByte[k + 1] >= -128 && barcodeByte[k + 1] <= -65 && barcodeByte[k + 2] >= -128
									&& barcodeByte[k + 2] <= -65) {
								multiByteCount += 3;
								k += 2;
							}
						}
					}

					if (engBytesCount != bytesLen) {
						// The share of non-ASCII bytes inside valid sequences. Example: 10 bytes
						// with 4 ASCII and two 3-byte sequences give 100*6/6 = 100, above 98, so
						// slot 2 scores 100. A share of 96..98 also needs more than 30 sequence
						// bytes; lower shares score 0. All-ASCII input skips the division and
						// scores 0.
						multiBytePer = (int) (100.0F * ((float) multiByteCount / (bytesLen - engBytesCount)));
						if (multiBytePer > 98) {
							nCodingLValue[2] = multiBytePer;
						} else if (multiBytePer > 95 && multiByteCount > 30) {
							nCodingLValue[2] = multiBytePer;
						} else {
							nCodingLValue[2] = 0;
						}
					} else {
						nCodingLValue[2] = 0;
					}

					// A leading FE FF or FF FE scores 100 at index 3, which the switch below decodes
					// as UTF-16 in the byte order that the mark gives. Indexes 1 and 2 decode as UTF-8.
					if (bytesLen > 1
							&& (((-2) == barcodeByte[0] && (-1) == barcodeByte[1])// 判断为UTF-16BIG端:fe,ff
							|| ((-1) == barcodeByte[0] && (-2) == barcodeByte[1]))) // 判断为UTF-16LITTLE端：ff，fe
					{
						nCodingLValue[3] = 100;
					} else {
						nCodingLValue[3] = 0;
					}

					// Loses 5 per negative byte or ESC (27). Pure ASCII keeps 70 and wins as UTF-8
					// over slot 0's 50; four high bytes bring it to 50, no longer above the
					// fallback threshold.
					int nUtf8LValue = 70; // Initialize UTF-8
										// weight

					for (k = 0; k < bytesLen; k++) { // Lower the weight for
														// high bytes and ESC
						if (barcodeByte[k] < 0) { // Higher character
													// encoding
							nUtf8LValue = nUtf8LValue - 5;
						} else if (barcodeByte[k] == 27) {
							
							nUtf8LValue = nUtf8LValue - 5;
						}

					}
					nCodingLValue[1] = nUtf8LValue;
					// The earliest index wins ties. If every score is at most 50, the fallback
					// below forces GB18030 whatever nMaxCodingIndex holds.
					int nMaxCodingLValue = 0;
					int nMaxCodingIndex = 1;
					for (k = 0; k < 5; k++) {
						if (nCodingLValue[k] > nMaxCodingLValue) {
							nMaxCodingLValue = nCodingLValue[k];
							nMaxCodingIndex = k;
						}
					}

					if (nMaxCodingLValue <= 50) // No score is high enough: use GB18030
					{
						nMaxCodingIndex = 0;
					}


					// An unsupported charset name leaves decodedText empty instead of failing the
					// callback.
					try {
						switch (nMaxCodingIndex) {
						case 0:
						case 4:// ascii, gb2312
							decodedText = new String(barcodeByte, "GB18030");
							break;
						case 3:// utf-16 with a byte-order mark
							decodedText = new String(barcodeByte, "UTF-16");
							break;
						default:
							decodedText = new String(barcodeByte, "UTF-8");
							break;
						}
					} catch (UnsupportedEncodingException e) {
						decodedText = "";
						e.printStackTrace();
					}

				} else {
					Log.e("BarcodeManager", " getBarcodeByteData returns null");
					decodedText = "";
				}

				if (engineStatus != null) {
					// dinfo.a is overwritten with the chosen text before the listener is called;
					// with no listener, the decoded text is not reported anywhere.
					dinfo.a = decodedText;

					ScanResult r = new ScanResult();
					r.aimid = dinfo.c;
					r.aim_modifier = dinfo.d;
					r.result = decodedText;
					r.codeid = dinfo.b;
					r.len = dinfo.e;
					engineStatus.scanResult(true,r);
					return;
				}
			} else {
				// Scan decoding failed notification
				Log.e("BarcodeManager", "sendFailedBroadcast" + resultCode);
				// Every non-zero resultCode is broadcast with an errorCode extra before the
				// listener hears false with a null ScanResult.
				Intent intent = new Intent("com.mobilead.intent.action.logging_decode_failed");
				intent.putExtra("errorCode", resultCode);
				context.sendBroadcast(intent);

				if (engineStatus != null) {
					engineStatus.scanResult(false,null);
					Log.e("BarcodeManager", "scan fail");
				}
			}
		}

	};

	private class SymConfigActivityOpeartor {
		/**
		 * Sent as the MODIFY extra and reset to false after each start.
		 */
		private boolean mbModify = false;

		public ArrayList<Integer> getAllSymbologyId() {
			return com.a.a.a.a().b();
		}

		public boolean start() {
			// Returns false when context is null or no activity handles the action; true only
			// means startActivity did not throw.
			if (context == null) {
				Log.e("BarcodeManager", "Fail: Context is null!");
				return false;
			}
			Intent intent = new Intent();
			intent.setAction("android.intent.action.STARTSYMBOLOGYSETTING");
			intent.putExtra("ConfigureFileName", context.getPackageName());
			intent.putExtra("MODIFY", mbModify);
			intent.putExtra("processname", getProcessNameByid(android.os.Process.myPid()));
			intent.putIntegerArrayListExtra("SYMID", getAllSymbologyId());
			mbModify = false;
			try {
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}

		private String getProcessNameByid(int processid) {
			// Scans the running app processes for the given pid and returns its name, or null when
			// none matches.
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> pids = manager.getRunningAppProcesses();
			String process = null;
			for (ActivityManager.RunningAppProcessInfo info : pids) {
				if (info.pid == processid) {
					process = info.processName;
					break;
				}
			}
			return process;
		}
	};

	/**
	 * Forwards symbology settings by index to the service; guarded methods log and return -1 while
	 * unbound. Through selectSymbology and deselectSymbology the index comes from
	 * toSymbologyIndex.
	 */
	private class Symbology {
		// Set specified decoder
		public int enableSymbology(int index) throws RemoteException {
			if (decoderService != null) {
				return decoderService.b(index);
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return -1;
		}

		// Release specified decoder
		public int disableSymbology(int index) throws RemoteException {
			if (decoderService != null) {
				return decoderService.c(index);
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return -1;
		}

		// set decoder default settings
		public int setSymbologyDefaults(int index) throws RemoteException {
			if (decoderService != null) {
				return decoderService.d(index);
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return -1;
		}

		public int getSymbologyMinRange(int index) throws RemoteException {
			return decoderService.e(index);
		}

		public int getSymbologyMaxRange(int index) throws RemoteException {
			if (decoderService != null) {
				return decoderService.f(index);
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return -1;
		}

		/**
		 * Returns 0 whether or not the service was reached; the service call's own return value is
		 * not used.
		 */
		public int getImagerProperties(h config) throws RemoteException {
			if (decoderService != null) {
				decoderService.a(config);
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return 0;
		}

		public int setOCRTemplates(int symbologyId) throws RemoteException {
			if (decoderService != null) {
				return decoderService.g(symbologyId);
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
				return -1;
			}
		}

		public int setOCRUserTemplate(int symbologyId, byte[] template) throws RemoteException {
			if (decoderService != null) {
				return decoderService.a(symbologyId, template);
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
				return -1;
			}
		}

		public int getSymbologyConfig(i config, boolean bIntelliSet) throws RemoteException {
			if (decoderService != null) {
				return decoderService.a(config, bIntelliSet);
				
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
				return -1;
			}
		}

		public int setSymbologyConfig(i config) throws RemoteException {
			if (decoderService != null) {

				return decoderService.a(config);
				
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
				return -1;
			}
		}

		public int setSymbologyConfigs(com.a.b.a_2 symConfig) throws RemoteException {
			Log.i("BarcodeManager",
					"=========setSymbologyConfigs [symConfig.size = " + symConfig.a.size() + "]=============");
			return decoderService.a(symConfig);
		}

		
	};

	/**
	 * Both methods log and skip the service while decoderService is null; doDecode always passes
	 * the shared decodeCallback.
	 */
	private class Decode {
		// Start decoding with the scan callback
		public void doDecode(int type) throws RemoteException {
			if (decoderService != null) {
				decoderService.a(decodeCallback, type);
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
		}

		// setLight
		public int setLightMode(int type) throws RemoteException {
			int nRet = -1;
			if (decoderService != null) {
				nRet = decoderService.h(type);
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return nRet;
		}
	}


	public class EngineProperty {
		public int engineID;
		public String decoderRevision;
		public int maxMessageSize;
	}


	/**
	 * Owns the sound pool, vibrator, audio manager and battery receiver, all obtained from
	 * context, and forwards engine-information queries to the service. The battery fields hold 0
	 * until the receiver's first delivery.
	 */
	@SuppressLint("UseSparseArrays")
	private class Device {
		private int batterylevel;
		private int batteryvoltage;
		private SoundPool mSoundPool;
		private HashMap<Integer, Integer> mSoundPoolMap = new HashMap<Integer, Integer>();
		private Vibrator mVibrator;
		private AudioManager mAudioManager;
		private BatteryReceiver batteryReceiver;

		public Device() {

			// The pool allows 5 streams on the music stream. Sounds load only if both raw
			// resources resolve to positive ids, under keys 0 and 1. soundsLoaded is declared
			// further down, but its initializer runs before this body, so the value set here
			// holds.
			mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
			mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

			int success = getResourseIdByName(context.getPackageName(), "raw", "success");
			int fail = getResourseIdByName(context.getPackageName(), "raw", "fail");

			if (success > 0 && fail > 0) {
				soundsLoaded = true;
				mSoundPoolMap.put(0, mSoundPool.load(context, success, 1));
				mSoundPoolMap.put(1, mSoundPool.load(context, fail, 1));
			} else {
				soundsLoaded = false;
			}

			// Paired with the unregisterReceiver call in release().
			IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			batteryReceiver = new BatteryReceiver();
			context.registerReceiver(batteryReceiver, batteryFilter);

			mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}

		class BatteryReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
					int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
					int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
					// Scales the raw level to a percentage: level 45 with scale 50 gives 90. Scale
					// defaults to 100 when the extra is missing.
					batterylevel = (level * 100) / scale;
					batteryvoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
				}
			}
		}

		public void release() {
			// soundPool release
			if (mSoundPool != null)
				mSoundPool.release();
			if (mSoundPoolMap != null)
				mSoundPoolMap.clear();
			context.unregisterReceiver(batteryReceiver);
		}

		public boolean isMobileadDevice() {
			String model = "";
			try {
				// Reads the ro.product.brand system property through reflection on
				// SystemProperties; any failure leaves model empty, so the method returns false.
				Class<?> systemProperties = Class.forName("android.os.SystemProperties");
				Method method = systemProperties.getDeclaredMethod("get", String.class);
				method.setAccessible(true);
				model = (String) (method.invoke(systemProperties, "ro.product.brand"));
			} catch (Exception e) {

			}

			return model.equals("Mobilead");
		}

		public void setWifiStatus(boolean status) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiManager.setWifiEnabled(status);
		}

		public void setMobileData(boolean status) {

			// Calls setMobileDataEnabled reflectively; if the method is missing or the call
			// throws, the exception is swallowed and nothing changes.
			try {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				Class<?> cmClass = cm.getClass();
				Method method = cmClass.getMethod("setMobileDataEnabled", boolean.class);
				method.invoke(cm, status);
			} catch (Exception e) {
			}
		}

		public String getWiFiSSID() {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			return info.getSSID();
		}

		public int getWiFiRssi() {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			return info.getRssi();
		}

		public int getBatteryLevelInPercentage() {
			return batterylevel;
		}

		public int getBatteryVoltagemV() {
			return batteryvoltage;
		}

		private boolean soundsLoaded = false;

		public void playSound(int id, int loop) {
			if (soundsLoaded) {
				// Volume is the music stream's level as a fraction of its maximum, e.g. 5 of 15
				// gives about 0.33 on both channels. id must be 0 or 1, the only keys the
				// constructor stores.
				float fVolumnRation = (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
						/ mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				if (null != mSoundPool && mSoundPoolMap != null && mSoundPoolMap.size() > 0) {
					mSoundPool.play(mSoundPoolMap.get(id), fVolumnRation, fVolumnRation, 1, 0, loop);
				}
			}
		}

		@SuppressWarnings("rawtypes")
		private int getResourseIdByName(String packagetName, String className, String name) {

			Class r = null;
			int id = 0;
			try {
				Class rClass = Class.forName(packagetName + ".R");
				Class[] classes = rClass.getClasses();
				Class typeClass = null;
				for (int i = 0; i < classes.length; ++i) {
					if (classes[i].getName().split("\\$")[1].equals(className)) {
						typeClass = classes[i];
						break;
					}
				}
				if (typeClass != null)
					id = typeClass.getField(name).getInt(typeClass);
				else {
					r = Class.forName(packagetName + ".R$raw");
					if (r != null)
						id = r.getField(name).getInt(r);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			return id;
		}

		public void vibrate(long milliseconds) {
			mVibrator.vibrate(milliseconds);
		}

		public void vibrate(long[] patter, int repeat) {
			mVibrator.vibrate(patter, repeat);
		}

		/**
		 * This and the engine getters below log and return -1 or null while decoderService is
		 * null.
		 */
		public int getMaxMessageSize() throws RemoteException {
			if (decoderService != null) {
				return decoderService.a();
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return -1;
		}

		public int getEngineID() throws RemoteException {
			if (decoderService != null) {
				return decoderService.b();
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return -1;
		}

		public String getDecoderRevision() throws RemoteException {
			if (decoderService != null) {
				return decoderService.f();
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return null;
		}

		public String SecondaryDecoderRevision() throws RemoteException {
			if (decoderService != null) {
				return decoderService.g();
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return null;
		}

		public String getControlLogicRevision() throws RemoteException {
			if (decoderService != null) {
				return decoderService.h();
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return null;
		}

		public String getDecThreadsRevision() throws RemoteException {
			if (decoderService != null) {
				return decoderService.i();
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return null;
		}

		public String getScanDriverRevision() throws RemoteException {
			if (decoderService != null) {
				return decoderService.j();
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return null;
		}

		public int getPSOCMajorRev() throws RemoteException {
			if (decoderService != null) {
				return decoderService.k();
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return -1;
		}

		public int getPSOCMinorRev() throws RemoteException {
			if (decoderService != null) {
				return decoderService.l();
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return -1;
		}

		public int getCenteringWindowLimits(com.a.b.a.c limits) throws RemoteException {
			if (decoderService != null) {
				// setFocusArea calls this first and then reads the limit fields from the object it
				// passed in.
				return decoderService.a(limits);
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return -1;
		}

		public int setDecodeCenteringWindow(com.a.b.a.b limits) throws RemoteException {
			if (decoderService != null) {
				return decoderService.a(limits);
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return -1;
		}

		public int enableDecodeCenteringWindow(boolean bEnable) throws RemoteException {
			if (decoderService != null) {
				return decoderService.a(bEnable);
			} else {
				Log.i("BarcodeManager", "=========Error:mDecoderService is null=============");
			}
			return -1;
		}
	}

	/**
	 * decoderService is set before onEngineReady runs, so the listener can issue calls from inside
	 * that callback. After a disconnect the field is null again and every guarded call falls back
	 * to its logged -1, null or no-op path.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			decoderService = null;
			Log.e("BarcodeManager", "Disconnected from DecoderService");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			decoderService = c.a.a(service);
			Log.e("BarcodeManager", "Success Connect to DecorderService ");
			if (engineStatus != null) {
				engineStatus.onEngineReady();

			}

			com.a.a.a.a().a(decoderService);
		}
	};

	private boolean bindDecoderService() {
		Intent intent;

		// The action depends on whether the host package name contains a fixed substring; both
		// branches send the package name, and setPackage pins the target. A true result means the
		// bind request was accepted, not that the service is connected yet.
		if (packageName.contains("mwedge")) {
			intent = new Intent("com.mobilead.decoderservice.STARTSERVICE"); // Start service
			intent.putExtra("packagename", packageName);
		} else {
			intent = new Intent("com.mobilead.decoderservice.custom.startservice");
			intent.putExtra("packagename", packageName);
		}
		intent.setPackage("com.mobilead.decoderservice");

		return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * 将symbologyID转换为ordinal
	 */
	private static int toSymbologyIndex(int id){
		// Each range maps with its own offset and stride using integer division: 0x0105 gives 1
		// and 0x0133 gives 47; 0x0203 gives 0 and 0x0265 gives 49; 0x0332 gives 16 and 0x0389
		// gives 45; 0x439 gives 14; 0x6F4 gives 100. Any other id gives -1.
		int index = -1;
		if(id>=0x0105&&id<=0x0133){
			index = (id-0x100-4);
		}else if(id>=0x0203&&id<=0x0265){
			index = ((id-0x200-3)/2);
		}else if(id>=0x0332&&id<=0x0389){
			index = ((id-0x300-2)/3);
		}else if(id==0x439){
			index = ((id-0x400-1)/4);
		}else if(id==0x6F4){
			index = ((id-0x500)/5);
		}
		return index;
	}
}
