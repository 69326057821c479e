/*
 * Stand-in for the Baidu location SDK, which no registry serves: the request options, kept
 * only (the stand-in's position does not depend on them).
 */
package com.baidu.location;

public class LocationClientOption {

	private boolean mOpenGps;
	private String mCoorType;
	private int mScanSpan;

	public void setOpenGps(boolean open) {
		mOpenGps = open;
	}

	public void setCoorType(String type) {
		mCoorType = type;
	}

	public void setScanSpan(int millis) {
		mScanSpan = millis;
	}
}
