/*
 * Drives the QR flow from Main's QR item through the camera permission grant into SimpleQRScan.
 * Feeds it preview frames through the shadow camera and checks the page that a decoded code opens.
 */
package kr.ac.quabetra.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;

public class QrScanTest extends LibraryTestCase {

	/** An NV21 preview frame of the camera's size whose Y plane shows the QR code of text. */
	static byte[] frameOf(String text, Camera camera) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		// NV21 holds a full-size Y plane followed by interleaved chroma at quarter resolution,
		// width*height*3/2 bytes in total. For 640×480 that is 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is the neutral chroma value; every Y byte is overwritten below.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Dark modules get luminance 0 and light ones 255, so the binarizer sees plain
				// black and white.
				frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
			}
		}
		return frame;
	}

	@Test
	public void qrCodeOpensItsSearchPage() throws Exception {
		storeUser("maker01", "make1234", "김메이커");
		Main main = start(Main.class, null);
		click(main, R.id.qrLayout);
		// Tapping the QR item first requests the camera permission.
		assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(main).getNextStartedActivity(); // the permission dialog
		// Reports the grant under request code 1000, after which Main starts SimpleQRScan.
		main.onRequestPermissionsResult(1000, new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_GRANTED });

		SimpleQRScan scan = start(SimpleQRScan.class, shadowOf(main).getNextStartedActivity());
		Camera.Size size = scan.camera.getParameters().getPreviewSize();
		// An all-black frame contains no code, so nothing is started.
		shadowOf(scan.camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		assertEquals(null, shadowOf(scan).getNextStartedActivity());

		// A frame showing a code starts the result page and finishes the scanner.
		shadowOf(scan.camera).invokePreviewCallback(frameOf("EQ-3D-0042", scan.camera));
		Intent intent = shadowOf(scan).getNextStartedActivity();
		assertTrue(scan.isFinishing());
		assertEquals("QR인증", intent.getStringExtra("title"));

		String url = shadowOf(start(SpongeWebView.class, intent).wv).getLastLoadedUrl();
		// The decoded text becomes the id of the QR search URL, followed by the device name, a
		// Guid and the encrypted user id.
		assertTrue(url, url.startsWith(app.GLOBAL_STRING_LIBRARYURL + "/Rfid/MakerLibrarySearchQr?id=EQ-3D-0042&DeviceName=android&Guid="));
		assertTrue(url, url.contains("&UserId=" + LCCommon.SpongeEncryptIdStart));
	}
}
