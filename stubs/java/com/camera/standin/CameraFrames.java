/*
 * Stand-in for the device camera: the current frame is the image file named by the system
 * property camera.frame.
 */
package com.camera.standin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CameraFrames {

	/** The current frame, or null when camera.frame is unset or its file cannot be read. */
	public static Bitmap currentFrame() {
		String path = System.getProperty("camera.frame");
		return path == null ? null : BitmapFactory.decodeFile(path);
	}
}
