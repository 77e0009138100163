/*
 * Drives one scan session under Robolectric. A DecoderService object is registered for the decoder
 * service's component name, so a bindService call naming it connects to that object once the main
 * looper runs. Each present stages a label, and executeScan decodes it before returning, so the
 * output prints in order. The third scan prints Scan failed because deselecting the symbology
 * disables its ordinal at the service.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;

import com.mobilead.decoderservice.DecoderService;
import com.solrilin.barcodemanager.BarcodeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's example: an app scans two labels holding Chinese text, one in UTF-8 and one in
 * GB18030, then a label whose symbology it has turned off, against the stand-in decoder service.
 * Run: mvn -q test -Dtest=ScanExample
 */
@RunWith(RobolectricTestRunner.class)
public class ScanExample {
	private static final int SYMBOLOGY_ID = 0x105; // the service knows it as ordinal 1

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DecoderService service = new DecoderService();
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.mobilead.decoderservice", DecoderService.class.getName()), service);

		BarcodeManager manager = new BarcodeManager(activity, new BarcodeManager.OnEngineStatus() {
			public int scanResult(boolean isSuccess, BarcodeManager.ScanResult result) {
				System.out.println(isSuccess ? "Scanned: " + result.result : "Scan failed");
				return 0;
			}

			public void onEngineReady() {
				System.out.println("Engine ready");
			}
		});
		shadowOf(Looper.getMainLooper()).idle(); // onEngineReady arrives

		BarcodeManager.EngineProperty property = manager.getEnginePropery();
		System.out.println("Engine " + property.engineID + ", decoder " + property.decoderRevision
				+ ", max message size " + property.maxMessageSize);

		// Presenting first leaves the label waiting; the service decodes whichever of label and
		// scan arrives second.
		service.present("条码扫描成功".getBytes("UTF-8"), 1);
		manager.executeScan(0);
		service.present("中文标签内容".getBytes("GB18030"), 1);
		manager.executeScan(0);

		// Affects only later scans: the GB18030 label below, still tagged ordinal 1, is refused.
		manager.deselectSymbology(SYMBOLOGY_ID);
		service.present("中文标签内容".getBytes("GB18030"), 1);
		manager.executeScan(0);
		manager.release();
	}
}
