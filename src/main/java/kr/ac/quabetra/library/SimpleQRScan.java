/*
 * Scans QR codes from the camera preview. onResume opens the camera and registers this activity
 * for preview frames, surfaceCreated shows the preview on the layout's SurfaceView, and each frame
 * is decoded until one holds a code. The first decoded text goes to SpongeWebView together with
 * the screen title, and this activity then finishes. onPause releases the camera.
 */
package kr.ac.quabetra.library;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

//카메라 미리보기에서 QR코드를 읽어 결과 페이지로 이동
public class SimpleQRScan extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	LCCommon LC = new LCCommon();
	Camera camera;
	Camera.Size previewSize;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode);

		title = getIntent().getStringExtra("title");
		((TextView)findViewById(R.id.qrTitle)).setText(title);
		((SurfaceView)findViewById(R.id.qrPreview)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		// The preview size is read once here, and onPreviewFrame assumes every frame has these
		// dimensions.
		previewSize = camera.getParameters().getPreviewSize();
		camera.setPreviewCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		camera.setPreviewCallback(null);
		camera.release();
		camera = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Relies on the camera that onResume opened before the surface was created.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e("SimpleQRScan", e.toString());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	//미리보기 프레임(NV21)의 밝기 값으로 QR코드 판독
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Reads only the first width×height bytes, the Y plane of the NV21 frame, as luminance
		// over the full frame.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height, 0, 0, previewSize.width, previewSize.height, false);
		try {
			String qrText = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			// Stops further frames, so a later frame cannot start a second result page before
			// finish takes effect.
			camera.setPreviewCallback(null);

			Intent intent = new Intent(this, SpongeWebView.class);
			intent.putExtra("searchpoint", LC.ReadingQrcode);
			intent.putExtra("qrcodeuid", qrText);
			intent.putExtra("title", title);
			startActivity(intent);
			finish();
		} catch (ReaderException e) {
			//QR코드가 없는 프레임
		}
	}
}
