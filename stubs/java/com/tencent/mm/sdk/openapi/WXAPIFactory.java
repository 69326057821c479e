/*
 * Stand-in for the WeChat SDK, which no registry serves: an API object that behaves as when
 * WeChat is not installed (logs and refuses).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				Log.i("WXAPI", "WeChat is not installed; app not registered");
				return false;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				Log.i("WXAPI", "WeChat is not installed; not sent (scene " + req.scene + "): "
						+ req.message.description);
				return false;
			}
		};
	}
}
