package com.sample.qrcode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * The QR payload's encoding: Triple-DES of the UTF-8 text with a fixed key, as Base64 text.
 */
public class Des3 {
	// 24 bytes: three DES keys
	private static final byte[] KEY = "qrcode-payload-key-24byt".getBytes(StandardCharsets.US_ASCII);

	private static byte[] run(int mode, byte[] in) throws GeneralSecurityException {
		Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(KEY, "DESede"));
		return c.doFinal(in);
	}

	public static String encode(String text) {
		try {
			return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)),
					Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Throws IOException when the text is not a code made by encode. */
	public static String decode(String text) throws IOException {
		try {
			return new String(run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)),
					StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
