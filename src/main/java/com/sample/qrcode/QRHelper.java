package com.sample.qrcode;

import java.util.EnumMap;
import java.util.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws QR codes, black on white, into an ImageView.
 */
public class QRHelper {

	/** Encodes the text with Des3, then draws it. A null text draws nothing. */
	public static void createQrCodeWithLogo(Context ctx, String text, ImageView iv, int size) {
		cQrCodeWLNoEncode(ctx, text == null ? null : Des3.encode(text), iv, size);
	}

	/** Draws the text as it is. */
	public static void cQrCodeWLNoEncode(Context ctx, String text, ImageView iv, int size) {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		if (text == null || text.isEmpty()) {
			return;
		}
		BitMatrix m;
		try {
			m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
		} catch (WriterException e) {
			e.printStackTrace();
			return;
		}
		int w = m.getWidth(), h = m.getHeight();
		int[] px = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				px[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bm = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
		iv.setImageBitmap(bm);
	}
}
