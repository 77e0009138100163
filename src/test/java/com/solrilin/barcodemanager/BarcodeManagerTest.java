/*
 * Checks BarcodeManager end to end under Robolectric against a DecoderService object registered
 * for the decoder service's component name, so binding, callbacks and broadcasts all stay in one
 * process. setUp builds a fresh manager whose listener appends each success flag and result to
 * outcomes and results. connect() then lets the pending bind finish. Scans are synchronous:
 * present stages a label, and executeScan delivers the callback before it returns. Tests that skip
 * connect check the answers given before the service is bound.
 */
package com.solrilin.barcodemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;

import com.mobilead.decoderservice.DecoderService;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class BarcodeManagerTest {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset GB18030 = Charset.forName("GB18030");

	private Activity activity;
	private DecoderService service;
	private BarcodeManager manager;
	/**
	 * Set only by onEngineReady, so it shows whether the service connection finished.
	 */
	private boolean ready;
	/**
	 * Runs parallel with results: entry n of each comes from the n-th callback, and a failed scan
	 * adds false with a null result.
	 */
	private final List<Boolean> outcomes = new ArrayList<Boolean>();
	private final List<BarcodeManager.ScanResult> results = new ArrayList<BarcodeManager.ScanResult>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		service = new DecoderService();
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.mobilead.decoderservice", DecoderService.class.getName()), service);
		manager = new BarcodeManager(activity, new BarcodeManager.OnEngineStatus() {
			public int scanResult(boolean isSuccess, BarcodeManager.ScanResult result) {
				outcomes.add(isSuccess);
				results.add(result);
				return 0;
			}

			public void onEngineReady() {
				ready = true;
			}
		});
	}

	private void connect() {
		// Binding completes through the main looper; without this idle, service-backed calls
		// return -1 and null, as the last test checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scans one label and returns the text it gives. */
	private String scan(byte[] label, int symbology) throws Exception {
		service.present(label, symbology);
		// The service decodes inside this call, so the result is already recorded when it returns.
		manager.executeScan(0);
		return results.get(results.size() - 1).result;
	}

	@Test
	public void connectsToTheServiceAndReleasesIt() throws Exception {
		assertFalse(ready);
		connect();
		assertTrue(ready);
		// Connecting registers exactly one broadcast receiver; release must unbind the service and
		// unregister that receiver.
		assertEquals(1, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
		manager.release();
		assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
		assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());
	}

	@Test
	public void scanDeliversTheDecodedLabel() throws Exception {
		connect();
		service.present("LOT-42".getBytes(UTF8), 5);
		manager.executeScan(1);
		assertEquals(Arrays.asList(true), outcomes);
		BarcodeManager.ScanResult result = results.get(0);
		assertEquals("LOT-42", result.result);
		assertEquals(5, result.codeid);
		// codeid echoes the symbology passed to present, and len is the label's byte count, 6 for
		// LOT-42.
		assertEquals(6, result.len);
	}

	@Test
	public void failedScanIsBroadcastAndReported() throws Exception {
		connect();
		// 0x105 is ordinal 1 at the service, so the label below is refused with
		// SYMBOLOGY_DISABLED. The manager then reports false with null and broadcasts the failure
		// code as errorCode.
		manager.deselectSymbology(0x105);
		service.present("LOT-42".getBytes(UTF8), 1);
		manager.executeScan(0);
		assertEquals(Arrays.asList(false), outcomes);
		assertNull(results.get(0));
		List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
		Intent failed = broadcasts.get(broadcasts.size() - 1);
		assertEquals("com.mobilead.intent.action.logging_decode_failed", failed.getAction());
		assertEquals(DecoderService.SYMBOLOGY_DISABLED, failed.getIntExtra("errorCode", -1));
	}

	@Test
	public void exitScanDropsThePendingScan() throws Exception {
		connect();
		manager.executeScan(0);
		// The scan started with no label, so it is still pending; exitScan drops it, and the later
		// label reaches no callback.
		manager.exitScan();
		service.present("LOT-42".getBytes(UTF8), 1);
		assertTrue(outcomes.isEmpty());
	}

	@Test
	public void selectingASymbologyEnablesItAgain() throws Exception {
		connect();
		manager.deselectSymbology(0x133);
		assertEquals(new HashSet<Integer>(Arrays.asList(47)), service.disabled);
		manager.selectSymbology(0x133);
		assertTrue(service.disabled.isEmpty());
	}

	@Test
	public void settingsScreenGetsTheConfigurationExtras() {
		// Works without connecting. The extras carry the package name twice, MODIFY false and the
		// 129 ids that a.b() builds, first 0x105 and last 0x6F4.
		assertTrue(manager.startSymbologySettingActvity());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.intent.action.STARTSYMBOLOGYSETTING", intent.getAction());
		assertEquals(activity.getPackageName(), intent.getStringExtra("ConfigureFileName"));
		assertFalse(intent.getBooleanExtra("MODIFY", true));
		assertEquals(activity.getPackageName(), intent.getStringExtra("processname"));
		ArrayList<Integer> ids = intent.getIntegerArrayListExtra("SYMID");
		assertEquals(47 + 50 + 30 + 2, ids.size());
		assertEquals(Integer.valueOf(0x105), ids.get(0));
		assertEquals(Integer.valueOf(0x6F4), ids.get(ids.size() - 1));
	}

	@Test
	public void lightingAndExposureReachTheService() throws Exception {
		connect();
		assertEquals(0, manager.setIlluminateType(2));
		assertEquals(0, manager.setExposureMode(1));
		assertEquals(2, service.lightMode);
		assertEquals(1, service.exposureMode);
	}

	@Test
	public void focusAreaIsSetAndSwitched() throws Exception {
		connect();
		assertEquals(0, manager.setFocusArea(100, 80, 600, 500));
		assertWindow(100, 80, 600, 500);
		manager.turnOnFocusArea();
		assertTrue(service.windowOn);
		manager.turnOffFocusArea();
		assertFalse(service.windowOn);
	}

	@Test
	public void focusAreaIsClampedToTheServiceLimits() throws Exception {
		connect();
		int w = DecoderService.IMAGER_WIDTH, h = DecoderService.IMAGER_HEIGHT;
		// The limits are minX 0..416, minY 0..320, maxX 416..831 and maxY 320..639, so this
		// request clamps to 0, 0, 831, 639.
		manager.setFocusArea(-10, -10, w + 10, h + 10);
		assertWindow(0, 0, w - 1, h - 1);
		// Inverted request: 832 and 640 clamp down to 416 and 320, while 0 and 0 clamp up to 416
		// and 320, giving a single point at the centre.
		manager.setFocusArea(w, h, 0, 0);
		assertWindow(w / 2, h / 2, w / 2, h / 2);
	}

	private void assertWindow(int minX, int minY, int maxX, int maxY) {
		assertEquals(Arrays.asList(minX, minY, maxX, maxY),
				Arrays.asList(service.window.a, service.window.b, service.window.c, service.window.d));
	}

	@Test
	public void enginePropertiesComeFromTheService() throws Exception {
		connect();
		BarcodeManager.EngineProperty property = manager.getEnginePropery();
		assertEquals(DecoderService.ENGINE_ID, property.engineID);
		assertEquals(DecoderService.DECODER_REVISION, property.decoderRevision);
		assertEquals(DecoderService.MAX_MESSAGE_SIZE, property.maxMessageSize);
	}

	@Test
	public void beepsPlayTheRawSounds() throws Exception {
		Field deviceField = BarcodeManager.class.getDeclaredField("device");
		deviceField.setAccessible(true);
		Object device = deviceField.get(manager);
		// Uses reflection on the private fields device and mSoundPool, so renaming either one
		// breaks this test.
		Field poolField = device.getClass().getDeclaredField("mSoundPool");
		poolField.setAccessible(true);
		SoundPool pool = (SoundPool) poolField.get(device);
		manager.beepScanSuccess();
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.success));
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.fail));
		manager.beepScanFail();
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.fail));
	}

	@Test
	public void vibrateRunsTheVibrator() {
		manager.vibrate(300);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void mobileadDeviceIsToldByTheBrand() {
		assertFalse(manager.isMobileadDevice());
		// Only the brand system property is changed, so the check reads ro.product.brand.
		ShadowSystemProperties.override("ro.product.brand", "Mobilead");
		assertTrue(manager.isMobileadDevice());
	}

	@Test
	public void textIsDecodedWithTheCharsetThatScoresHighest() throws Exception {
		connect();
		assertEquals("条码扫描", scan("条码扫描".getBytes(UTF8), 1));
		assertEquals("条码扫描", scan("条码扫描".getBytes(GB18030), 1));
		// Java's UTF-16 encoder writes a byte-order mark first; the manager must still decode
		// these bytes back to the same four characters.
		assertEquals("条码扫描", scan("条码扫描".getBytes(Charset.forName("UTF-16")), 1));
		// An empty label decodes to an empty string, not null.
		assertEquals("", scan(new byte[0], 1));
	}

	@Test
	public void symbologyIdsBecomeOrdinalsAtTheService() throws Exception {
		connect();
		for (int id : new int[] { 0x105, 0x133, 0x203, 0x265, 0x332, 0x389, 0x439, 0x6F4, 0x104, 0x390 }) {
			manager.deselectSymbology(id);
		}
		// Ten ids leave eight distinct ordinals disabled, so two of them add none; 0x105 and 0x133
		// give 1 and 47, as in the first range.
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 47, 0, 49, 16, 45, 14, 100)), service.disabled);
	}

	@Test
	public void serviceBackedCallsFailBeforeTheServiceConnects() throws Exception {
		assertEquals(-1, manager.setIlluminateType(1));
		assertEquals(-1, manager.setExposureMode(1));
		assertEquals(-1, manager.setFocusArea(0, 0, 10, 10));
		assertEquals(-1, manager.turnOnFocusArea());
		assertNull(manager.getScanResultData());
		// Even unconnected, it returns an object, filled with -1 for the ints and null for the
		// revision.
		BarcodeManager.EngineProperty property = manager.getEnginePropery();
		assertEquals(-1, property.engineID);
		assertNull(property.decoderRevision);
		assertEquals(-1, property.maxMessageSize);
	}
}
