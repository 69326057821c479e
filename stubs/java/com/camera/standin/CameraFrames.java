/*
 * Stand-in for the device camera: the current frame is the image file named by the system
 * property camera.frame.
 */
package com.camera.standin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CameraFrames {

	/** The current frame, or null when camera.frame is unset or its file cannot be read. */
	public static Bitmap currentFrame() {
		String path = System.getProperty("camera.frame");
		if (path == null) {
			return null;
		}
		try {
			byte[] file = Files.readAllBytes(Paths.get(path));
			return BitmapFactory.decodeByteArray(file, 0, file.length);
		} catch (IOException e) {
			return null;
		}
	}
}
