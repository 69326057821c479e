/*
 * Stand-in for the Weibo SDK, which no registry serves: sign-in is not available here, so
 * authorize reports an error to its listener and requests are refused.
 */
package com.weibo.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * One shared instance holds the keys and token; request always throws WeiboException, unlike the
 * Weibo SDK, which sends the HTTP request.
 */
public class Weibo {

	public static final String SERVER = "https://api.weibo.com/2/";

	private static Weibo sInstance;
	private static String sAppKey;
	private String mAppSecret;
	private String mRedirectUrl;
	private AccessToken mAccessToken;

	public static synchronized Weibo getInstance() {
		if (sInstance == null) {
			sInstance = new Weibo();
		}
		return sInstance;
	}

	public static String getAppKey() {
		return sAppKey;
	}

	public void setupConsumerConfig(String appKey, String appSecret) {
		sAppKey = appKey;
		mAppSecret = appSecret;
	}

	public void setRedirectUrl(String url) {
		mRedirectUrl = url;
	}

	public void setAccessToken(AccessToken token) {
		mAccessToken = token;
	}

	public AccessToken getAccessToken() {
		return mAccessToken;
	}

	public void authorize(Activity activity, WeiboDialogListener listener) {
		Log.i("Weibo", "Weibo sign-in is not available");
		listener.onError(new DialogError("Weibo sign-in is not available"));
	}

	public String request(Context context, String url, WeiboParameters params, String method,
			AccessToken token) throws WeiboException {
		throw new WeiboException("Weibo is not available: " + method + " " + url);
	}
}
