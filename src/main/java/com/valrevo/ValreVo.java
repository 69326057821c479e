/*
 * Shares promotional text from string resources with one Activity through three channels: an email
 * app picked from a chooser, WeChat through its SDK, and Sina Weibo through SinaSendWeibo. An
 * optional message is wrapped between the share_app_message1 and share_app_message2 strings, while
 * the forms without a message use share_app_allmessage. Weibo sharing posts only when the saved
 * binding is current; otherwise it opens authorization, and that call does not send the text.
 */
package com.valrevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import valsavel.coupon.ti.R;

public class ValreVo {
	String	    APP_ID = "";
	private Activity ctx;
	private static final int MMAlertSelect1 =0;
	private static final int MMAlertSelect2 =1;
	private static final int MMAlertSelect3 =2;
	private static final int MMAlertSelect4 = 3;
	public ValreVo(Activity context){
		ctx = context;
	}
	public void sendEmail(){
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ctx.getString(R.string.share_title));
		// Html.fromHtml turns the markup, including the link, into styled text, matching the
		// text/html type set below.
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(
				ctx.getString(R.string.hi) + "" + 
				ctx.getString(R.string.share_app_allmessage) + "" +
				"<a href=\"http://www.coupon-app.example/\">" + ctx.getString(R.string.share_email_press) + "" +
				""
		));
		emailIntent.setType("text/html; charset=utf-8");
		// The chooser lets the user pick which installed app handles ACTION_SEND.
		ctx.startActivity(Intent.createChooser(emailIntent, ctx.getString(R.string.share_emaildialog_title)));
	}
	
	public void sendEmail(String message){
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ctx.getString(R.string.share_merchtitle));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(
				ctx.getString(R.string.hi) + "" + 
				ctx.getString(R.string.share_app_message1) + message +
				ctx.getString(R.string.share_app_message2) + "" +
				"<a href=\"http://www.coupon-app.example/\">" + ctx.getString(R.string.share_email_press) + "" +
				""
		));
		emailIntent.setType("text/html; charset=utf-8");
		ctx.startActivity(Intent.createChooser(emailIntent, ctx.getString(R.string.share_emaildialog_title)));
	}
	
	public void sendWechat(Context myctx, String message) {
		IWXAPI api = WXAPIFactory.createWXAPI(myctx, APP_ID, true);
		// The app id is registered with the SDK before the request is sent.
		api.registerApp(APP_ID);
		String text;
		// A null message falls back to the general app text.
		if(message != null)
			text = ctx.getString(R.string.share_app_message1) + message + ctx.getString(R.string.share_app_message2);
		else
			text = ctx.getString(R.string.share_app_allmessage);

		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		
		WXMediaMessage msg = new WXMediaMessage(textObj);
		msg.mediaObject = textObj;
		msg.description = text;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction tag.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		api.sendReq(req);
	}

	public void sendWechat(Context myctx, int type, String message){
		IWXAPI api = WXAPIFactory.createWXAPI(myctx, APP_ID, true);
		api.registerApp(APP_ID);
		String text;
		if(message != null)
			text = ctx.getString(R.string.share_app_message1) + message + ctx.getString(R.string.share_app_message2);
		else
			text = ctx.getString(R.string.share_app_allmessage);

		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		
		WXMediaMessage msg = new WXMediaMessage(textObj);
		msg.mediaObject = textObj;
		msg.description = text;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Type 1 sends to a chat session; any other value posts to the timeline.
		if(type == 1)
			req.scene = SendMessageToWX.Req.WXSceneSession;
		else
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		api.sendReq(req);
	}
	
	
	public void sendSinaWeiBoApp() {
		// verify is true only for a current binding; otherwise authorization starts and this share
		// is not sent, so the user must share again after binding.
		if(SinaSendWeibo.getInstance().verify()){
				SinaSendWeibo.sendToContents(ctx.getString(R.string.share_app_allmessage),ctx);
		}else{
			SinaAuth.SinaAuth(ctx);
		}
	}
	/**
	 * packagename is placed between the two message strings, as sendEmail does with its message.
	 */
	public void sendSinaWeiBoApp(String packagename) {
		if(SinaSendWeibo.getInstance().verify()){
			SinaSendWeibo.sendToContents(ctx.getString(R.string.share_app_message1)  + packagename +
					ctx.getString(R.string.share_app_message2), ctx);
		}else{
			SinaAuth.SinaAuth(ctx);
		}
	}
}
