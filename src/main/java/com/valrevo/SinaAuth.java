/*
 * Runs the Sina Weibo OAuth dialog through one shared instance. When the dialog completes, it
 * installs the returned token on the Weibo singleton and saves it in Profile's static fields and
 * in SharedPreferences named by Profile.loginmobno. Auth must run first, because it stores the
 * Activity that the completion listener later uses to reach those preferences.
 */
package com.valrevo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.sample.Profile;
import com.weibo.net.AccessToken;
import com.weibo.net.DialogError;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SinaAuth {
	private static final String SINACALLBACK = "http://203.0.113.1";
	private static final String CONSUMER_KEY = "";// 替换为开发者的appkey
	private static final String CONSUMER_SECRET = "";// 替换为开发者的appsecret
	
	private static int mState = 0;

	private static Activity activity;
	
	private static SinaAuth instance;

	public synchronized static SinaAuth getInstance() {
		if (instance == null) {
			instance = new SinaAuth();
		}
		return instance;
	}

	/**
	 * A static method that shares the class name, not a constructor; it authorizes through the
	 * singleton.
	 */
	public static void SinaAuth(Activity activity) {
		getInstance().Auth(activity);
	}

	public void Auth(Activity activity) {
		SinaAuth.activity = activity;
		Weibo weibo = Weibo.getInstance();
		weibo.setupConsumerConfig(CONSUMER_KEY, CONSUMER_SECRET);
		weibo.setRedirectUrl(SINACALLBACK);
		weibo.authorize(activity, new AuthDialogListener());
	}
	
	/**
	 * Rebuilds the Weibo session from saved strings, pairing the token with the consumer secret
	 * and setting the expiry string on it.
	 */
	public void initweibo(String accessToken,String expires_in){
		AccessToken accessToken1 = new AccessToken(accessToken, CONSUMER_SECRET);
		accessToken1.setExpiresIn(expires_in);
		Weibo.getInstance().setAccessToken(accessToken1);
	}


	class AuthDialogListener implements WeiboDialogListener {
		@Override
		public void onComplete(Bundle values) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String accessToken = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			SinaAuth.getInstance().initweibo(accessToken, expires_in);
			// 存入寄存器
			Profile.access_token = accessToken;
			Profile.expires_in = expires_in;
			Profile.is_bind = true;
			
			
			// Saved as yyyy-MM-dd with no time part, which SinaSendWeibo parses to decide whether
			// the binding is still recent.
			Profile.bind_time = formatter.format(new Date());
			// The Profile fields are set first because the editor writes those same fields; commit
			// writes them synchronously.
			SharedPreferences settings = activity.getSharedPreferences(Profile.loginmobno, Context.MODE_PRIVATE);
			// 得到SharedPreferences.Editor对象
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("access_token", Profile.access_token);
			editor.putString("expires_in", Profile.expires_in);
			editor.putString("bind_time", Profile.bind_time);
			editor.putBoolean("is_bind", Profile.is_bind);
			editor.commit();
			Log.v("","mState="+mState);
			Profile.is_can_used =true;
		
		}

		private Date date() {
			return null;
		}

		/**
		 * Errors, cancellation and SDK exceptions leave Profile and the stored preferences
		 * unchanged.
		 */
		@Override
		public void onError(DialogError e) {
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}

	}
}
