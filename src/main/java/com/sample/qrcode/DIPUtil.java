package com.sample.qrcode;

import android.content.Context;

public class DIPUtil {

	/** Density-independent pixels to pixels for this screen. */
	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
