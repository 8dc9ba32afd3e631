/*
 * Opens the camera in onResume and starts the preview once the SurfaceView's surface exists, then
 * tries to decode every preview frame until one succeeds. The camera is opened and released along
 * with the resume/pause cycle, so it is held only while the activity is in front. Any failure to
 * open the camera or show its preview ends the activity through cancel.
 */
package com.wm.savemypets.barcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

/**
 * Shows the rear camera's preview and reads a barcode or QR code from its frames. Returns the text
 * as SCAN_RESULT with RESULT_OK, or ERROR_INFO with RESULT_CANCELED when the camera can't be used.
 */
public class ZBarScannerActivity extends Activity implements Camera.PreviewCallback,
		SurfaceHolder.Callback {

	private Camera camera;
	/**
	 * One reader is reused for every frame and reset after each attempt, so no state from a failed
	 * frame carries over to the next.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		setContentView(preview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
			// Camera.open() returns null on a device with no rear camera; turning that into an
			// exception sends it down the same cancel path as other failures.
			if (camera == null) {
				throw new RuntimeException("no rear facing camera");
			}
			camera.setPreviewCallback(this);
		} catch (RuntimeException e) {
			cancel(e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before release so that no frame arrives for a camera that
			// has been released.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The preview can start only once the surface exists; setPreviewDisplay throws
			// IOException, which is caught along with everything else.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			cancel(e);
		}
	}

	private void cancel(Exception e) {
		// The exception's message goes back to the caller as ERROR_INFO, and that message may be
		// null.
		setResult(RESULT_CANCELED, new Intent().putExtra("ERROR_INFO", e.getMessage()));
		finish();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// The frame size comes from the current preview parameters; the luminance source needs it
		// to index the luminance plane of the frame bytes.
		Camera.Size size = cam.getParameters().getPreviewSize();
		try {
			// The crop window is the whole frame (left 0, top 0, full width and height) and is not
			// mirrored.
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
							size.width, size.height, false)))).getText();
			setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
			// The first frame that decodes sets the result and finishes the activity.
			finish();
		} catch (ReaderException e) {
			// nothing readable in this frame: wait for the next one
		} finally {
			reader.reset();
		}
	}
}
