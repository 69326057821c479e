/*
 * Posts a status to Sina Weibo, with or without a picture, on a new background thread, and judges
 * whether the saved binding is recent enough to post. sendToContents stores the text, picture path
 * and Context in the singleton's fields, then starts a thread running runnable. That thread calls
 * update when picPath is empty and upload otherwise, and both report outcome codes to handler. The
 * verify overloads read Profile.is_bind and bind_time, and one of them starts SinaAuth when
 * posting is not possible.
 */
package com.valrevo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sample.Profile;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SinaSendWeibo {
	private static SinaSendWeibo instance;

	private static Context context = null;
	private String picPath = null;
	private String contents = null;
	private Weibo mWeibo = null;


	private SinaSendWeibo() {

	}
	public synchronized static SinaSendWeibo getInstance() {
		if (instance == null) {
			instance = new SinaSendWeibo();
		}
		return instance;
	}
	
	/**
	 * When chk is set and the account is unbound or bound too long ago, this opens authorization
	 * and returns false; otherwise it returns true without checking anything.
	 */
	public boolean verify(boolean chk, Activity activity){
		boolean iThreeDays = true;
		if (chk && (!Profile.is_bind || isValid())) {
			SinaAuth.SinaAuth(activity);
			iThreeDays = false;
		}
		return iThreeDays;
	}
	
	/**
	 * True only when the account is bound and isValid reports the binding as within its window; no
	 * authorization is started here.
	 */
	public boolean verify(){
		boolean iThreeDays = false;

			if (Profile.is_bind) {
				iThreeDays = !isValid();
			} 

		return iThreeDays;
	}
	
	public static void sendToContents(String cont,Context cxt){
		SinaSendWeibo.getInstance().authToSina(cont, cxt);
	}
	
	public static void sendToContents(String cont,String pic,Context cxt){
		SinaSendWeibo.getInstance().authToSina(cont,pic, cxt);
	}
	
   private void authToSina(String cont,Context cxt){
	   mWeibo = Weibo.getInstance();
	   contents = cont;
	   // Cleared so that a text-only send made after a picture send takes the update path.
	   picPath = null;
	   context = cxt;
	   new Thread(runnable).start();
   }
	
   private void authToSina(String cont,String pic,Context cxt){
	   mWeibo = Weibo.getInstance();
	   contents = cont;
	   picPath = pic;
	   context = cxt;
	   new Thread(runnable).start();
   }

	/**
	 * Returns false while the binding is recent and true otherwise. bind_time parses to midnight,
	 * so truncating division counts whole days: a binding made today gives 0 and one made six days
	 * ago gives 6, both false. Seven days, a future bind_time or an unparsable one gives true.
	 */
	private boolean isValid() {
		boolean iThreeDays = true;
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = myFmt.parse(Profile.bind_time);
			Date d = new Date();
			long l = d.getTime() - date.getTime();
			long day = l / (24 * 60 * 60 * 1000);
			if (day >= 0 && day <= 6) {
				iThreeDays = false;
			} else {
				iThreeDays = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			iThreeDays = true;
		}
		return iThreeDays;
	}

	

	/**
	 * Outcome codes are 20121101 on success, 20111101 on an upload failure or a repeated-content
	 * update failure, and 20131101 on any other update failure; no case acts on them.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 20121101: {

				break;
			}
			case 20111101: {

				break;
			}
			case 20131101: {

				break;
			}
			}
		}
	};

	private String upload(Weibo weibo, String source, String file,  
			String status, String lon, String lat) throws WeiboException {  
		WeiboParameters bundle = new WeiboParameters();  
		bundle.add("source", source);   
		bundle.add("pic", file);  
		bundle.add("status", status);   
		if (!TextUtils.isEmpty(lon)) {  
			bundle.add("lon", lon);   
		}  
		if (!TextUtils.isEmpty(lat)) {  
			bundle.add("lat", lat);   
		}  
		String url = Weibo.SERVER + "statuses/upload.json";  
		try {  
			String rlt = weibo.request(
					context, url, bundle, "POST", mWeibo.getAccessToken());
			handler.sendEmptyMessage(20121101);
			return rlt;
		} catch (Exception e) {  
			//发送完后显示结果   
			handler.sendEmptyMessage(20111101);
			// Unlike update, upload rethrows the failure, and runnable catches and prints it.
			throw new WeiboException(e);  
		}  
	} 
	private String update(Weibo weibo, String source,   
			String status, String lon, String lat)   
					throws WeiboException {  
		WeiboParameters bundle = new WeiboParameters();  
		bundle.add("source", source);   
		bundle.add("status", status);   
		if (!TextUtils.isEmpty(lon)) {  
			bundle.add("lon", lon);   
		}  
		if (!TextUtils.isEmpty(lat)) {  
			bundle.add("lat", lat);   
		}  
		// Stays empty when the request fails, because failures are logged here rather than thrown.
		String rlt = "";  
		String url = Weibo.SERVER + "statuses/update.json";  

		try {  
			rlt = weibo.request(
					context, url, bundle, "POST", mWeibo.getAccessToken());
			Log.v("", ""+rlt);
			handler.sendEmptyMessage(20121101);
		} catch (Exception e) { 
			if("repeat content!".equals(e.getMessage())){
				handler.sendEmptyMessage(20111101);
			}else{
				handler.sendEmptyMessage(20131101);
			}

			e.getMessage();
			e.printStackTrace();
		}  

		return rlt;  
	}
	  
     private Runnable runnable = new Runnable() {

			@Override
			public void run() {
		        Weibo weibo = Weibo.getInstance();        
		        try{					
				// Empty longitude and latitude are passed, so neither is added to the request.
				if(TextUtils.isEmpty(picPath)){
					String rlt = update(weibo, Weibo.getAppKey(), contents, "", "");     
			    	  }else{
				    	  String rlt = upload(weibo, Weibo.getAppKey(), picPath, contents, "", "");
				    	  }
					}catch(WeiboException e){
						e.printStackTrace();
					}
			}
     	};


}
