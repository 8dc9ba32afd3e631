/*
 * Robolectric tests of the tag-scanning screen, run against a local HttpServer. The first test
 * drives the whole path: tapping the barcode icon starts ZBarScannerActivity, a synthetic QR frame
 * fed to its camera produces SCAN_RESULT, and handing that result back makes the screen look up
 * the tag and show the pet and its owner. The other tests call onActivityResult directly, to check
 * an unknown tag and a value that has no tag part.
 */
package com.wm.savemypets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;
import com.wm.savemypets.barcode.ZBarScannerActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {

	HttpServer server;
	BarcodeFragment barcode;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// the search icon pulses for ever: frames run only as a test moves the clock
		ShadowChoreographer.setPaused(true);
		// The emulated device reports a camera feature to the screen under test.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		barcode = Robolectric.buildActivity(BarcodeFragment.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void scannedTagShowsItsPetAndOwner() throws Exception {
		barcode.findViewById(R.id.ivBarcode).performClick();
		// The click may be handled later, so the test waits until the scanner request has been
		// recorded.
		TestServer.idleUntil(() -> shadowOf(barcode).peekNextStartedActivityForResult() != null);
		Intent scan = shadowOf(barcode).getNextStartedActivityForResult().intent;
		assertEquals(ZBarScannerActivity.class.getName(), scan.getComponent().getClassName());

		ZBarScannerActivity scanner = Robolectric.buildActivity(ZBarScannerActivity.class, scan).setup().get();
		// The scanner keeps its camera private; reflection fetches the camera opened in onResume
		// so a frame can be pushed through its preview callback.
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		shadowOf(camera).invokePreviewCallback(qrFrame("savemypets/tag/A1002"));
		// onPreviewFrame sets the result within the callback, so the result can be checked
		// straight away.
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		Intent result = shadowOf(scanner).getResultIntent();
		assertEquals("savemypets/tag/A1002", result.getStringExtra("SCAN_RESULT"));

		// Hands the scan back as if the scanner had returned, using the same request intent.
		shadowOf(barcode).receiveResult(scan, Activity.RESULT_OK, result);
		TestServer.idleUntil(() -> text(R.id.isregistered).equals("Kayıtlı"));
		assertEquals("Pamuk", text(R.id.pet_name));
		assertEquals("Mehmet Demir", text(R.id.owner_name));
	}

	@Test
	public void unknownTagIsNotRegisteredAndShowsNoEarlierOwner() throws Exception {
		barcode.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "savemypets/tag/A1001"));
		// A known tag goes first, so the fields hold values that the unknown tag must then clear.
		TestServer.idleUntil(() -> text(R.id.isregistered).equals("Kayıtlı"));
		barcode.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "savemypets/tag/Z9999"));
		TestServer.idleUntil(() -> text(R.id.isregistered).equals("Sistemizde  kayıtlı değildir!"));
		// The empty texts show that the earlier owner's details were removed, not just left in
		// place.
		assertEquals("", text(R.id.pet_name));
		assertEquals("", text(R.id.owner_phone));
	}

	@Test
	public void valueWithoutATagScansAgain() {
		// The value lacks the tag path segment, so the screen starts another scan instead of a
		// lookup.
		barcode.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "savemypets/A1002"));
		Intent scan = shadowOf(barcode).getNextStartedActivityForResult().intent;
		assertEquals(ZBarScannerActivity.class.getName(), scan.getComponent().getClassName());
	}

	private String text(int id) {
		return ((TextView) barcode.findViewById(id)).getText().toString();
	}

	/** A 640x480 NV21 preview frame showing the text as a QR code. */
	private static byte[] qrFrame(String text) throws Exception {
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		// An NV21 frame is width*height luminance bytes followed by half as many colour bytes:
		// 640*480 = 307200 plus 153600 gives 460800.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// 255 everywhere makes a white background; the luminance source reads only the first
		// 307200 bytes.
		Arrays.fill(frame, (byte) 255);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				if (qr.get(x, y)) {
					// The offsets 170 and 90 centre the 300-pixel code, since (640-300)/2 = 170
					// and (480-300)/2 = 90. Code pixel (0,0) lands at index 90*640+170 = 57770,
					// and dark modules become 0.
					frame[(y + 90) * 640 + x + 170] = 0;
				}
			}
		}
		return frame;
	}
}
