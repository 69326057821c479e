package valsavel.coupon.ti.tiactivity.readerqr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.standin.CameraFrames;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import valsavel.coupon.ti.R;

/**
 * Scans a QR code in the camera's frame and opens its page in QrCodeWebViewActivity.
 */
public class CaptureActivity extends Activity {

	ImageView iv_frame;
	TextView tv_status;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		iv_frame = (ImageView) findViewById(R.id.iv_frame);
		tv_status = (TextView) findViewById(R.id.tv_status);
		findViewById(R.id.bt_capture).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scan();
			}
		});
		scan();
	}

	/**
	 * A frame with a QR code opens the code's page and ends this screen; otherwise it stays and
	 * says so.
	 */
	private void scan() {
		Bitmap frame = CameraFrames.currentFrame();
		iv_frame.setImageBitmap(frame);
		String result = frame == null ? null : decode(frame);
		if (result == null) {
			tv_status.setText(R.string.merchants_noqr);
			return;
		}
		Intent intent = new Intent(this, QrCodeWebViewActivity.class);
		intent.putExtra("result", result);
		startActivity(intent);
		finish();
	}

	private static String decode(Bitmap frame) {
		int w = frame.getWidth(), h = frame.getHeight();
		int[] pixels = new int[w * h];
		frame.getPixels(pixels, 0, w, 0, 0, w, h);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(w, h, pixels)))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
