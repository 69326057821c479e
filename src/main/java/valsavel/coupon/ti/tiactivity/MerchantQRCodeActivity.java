/*
 * Shows a coupon's merchant details next to a QR code for redeeming it. onCreate reads coupon,
 * shop and optional order fields from the intent extras and fills the views. If a ready-made code
 * arrives with needtimelimit set, getTime runs a CouponTime task that asks the server for a new
 * "time" value, splices it into the code with rechangeString and draws the result. Otherwise getQR
 * draws the code at once. refreshTimer and couttime repeat getTime every 12 seconds, and the
 * activity's pause and resume cancel and restart that timer.
 */
package valsavel.coupon.ti.tiactivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.MessageInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;
import com.sample.qrcode.DIPUtil;
import com.sample.qrcode.Des3;
import com.sample.qrcode.QRHelper;
import com.sample.textview.AutoScaleTextView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.center.MarksTabsIIActivity;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class MerchantQRCodeActivity extends MenuAbractFragmentActivity {
	Context ct;
	String qrcode;
	ImageView iv_qrcode;
	private ImageFetcher mImageFetcher;
	String shopname,couponid,period,keywords,img,info;
	Button bt_finish,bt_details;
	String amount,time,orderid,shopid;
	LinearLayout ll_orderid;
	String provider,providerid;
	AutoScaleTextView tv_orderid;
	/**
	 * Timer created only by couttime; it stays null until then, so the null checks in onResume and
	 * onPause skip it.
	 */
	refreshTimer rt;
	/**
	 * Last CouponTime started by getTime, kept so that a request still running is not duplicated.
	 */
	CouponTime cttask;
	/**
	 * When true and a ready-made qrcode is supplied, the code is first refreshed with a time from
	 * the server before it is drawn.
	 */
	boolean needtimelimit=false;
	/**
	 * True when the screen was opened from the marks panel; it adds the order id row and switches
	 * getQR to the redeem payload.
	 */
	Boolean marks=false;
	Boolean showdetails=false;
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_merchant_qrcode;
	}
	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
		// The timer resumes from a fresh 12-second countdown, because CountDownTimer.start
		// restarts the countdown rather than continuing it.
		if(rt!=null){
			rt.start();
		}
		if(!Profile.islogin){ // if the current user is not logged in
			// The menu is started without finish(), so this activity stays on the back stack under
			// it.
			Intent i=new Intent(this,MainMenuActivity.class);
			startActivity(i);
		} 
		// savepress holds the highlighted menu icon's id while this screen is visible; onPause
		// clears it back to 0.
		Profile.savepress=R.id.iv_coupon;
		ImageView iv_coupon=(ImageView)findViewById(R.id.iv_coupon);
		iv_coupon.setImageResource(R.drawable.menu_coupon_on);
	}
	@Override
	public void onPause() {
		super.onPause();
		mImageFetcher.setExitTasksEarly(true);
		if(rt!=null){
			rt.cancel();
		}
		Profile.savepress=0;
	}
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ct=this;
		Bundle bundle = getIntent().getExtras();
		// A null default here makes getQR build its own payload instead of drawing a supplied one.
		qrcode = bundle.getString("qrcode", null);
		needtimelimit=bundle.getBoolean("needtimelimit", false);//get time from server then encode it into the qr image
		shopname=bundle.getString("shopname", "");
		
		couponid=bundle.getString("couponid", "");
		period=bundle.getString("period", "");
		keywords=bundle.getString("keywords", "");
		img=bundle.getString("img", "");
		info=bundle.getString("info", "");
		marks=bundle.getBoolean("marks", false);
		shopid=bundle.getString("shopid", "");
		provider=bundle.getString("provider", null);
		providerid=bundle.getString("providerid", null);
		if(marks){//if the user scan the QrCode on marks panel then show the order id
			amount=bundle.getString("amount", "");
			time=bundle.getString("time", "");
			orderid=bundle.getString("orderid", "");
			// The order row is only made visible in marks mode; otherwise it keeps the visibility
			// set in the layout.
			ll_orderid=(LinearLayout)findViewById(R.id.ll_orderid);
			tv_orderid=(AutoScaleTextView)findViewById(R.id.tv_orderid);
			ll_orderid.setVisibility(View.VISIBLE);
			tv_orderid.setText(orderid);
		}

		iv_merchanticon=(ImageView)findViewById(R.id.iv_merchanticon);
		tv_merchantname=(TextView)findViewById(R.id.tv_merchantname);
		tv_merchantdiscount=(TextView)findViewById(R.id.tv_merchantdiscount);
		tv_merchantdate=(TextView)findViewById(R.id.tv_merchantdate);
		tv_merchantdetail=(TextView)findViewById(R.id.tv_merchantdetail);
		tv_merchantdetail.setText(info);
		tv_merchantname.setText(shopname);
		tv_merchantdiscount.setText(keywords);
		tv_merchantdate.setText(period);
		mImageFetcher = new ImageFetcher(this, 120);
		mImageFetcher.loadImage(img, iv_merchanticon);

		iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);

		bt_finish = (Button) findViewById(R.id.bt_finish);
		bt_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This activity is finished, so going back from the marks tabs does not return to
				// this QR code.
				Intent intent = new Intent(ct, MarksTabsIIActivity.class);
				startActivity(intent);
				finish();
			}
		});
		bt_details = (Button) findViewById(R.id.bt_details);
		bt_details.setVisibility(View.VISIBLE);
		bt_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i;
				// The details screen gets the shop id, the provider fields and nodownbutton set to
				// true.
				i= new Intent(ct, MerchantTabsActivity.class);
				i.putExtra("id",shopid);
				i.putExtra("nodownbutton",true);
				i.putExtra("provider", provider);
				i.putExtra("providerid",providerid);
				startActivity(i);
			}
		});
		// A supplied code without the time limit, and a missing code with it, both go to getQR.
		if(qrcode!=null&&needtimelimit){
			getTime(qrcode,"true");
		}else{
			getQR();//create qr code for coupon use 
		}
	}
	/**
	 * The new thread only posts the work back to the UI thread, so the encoding and drawing run on
	 * the main thread, at a size of 150 dip converted to pixels.
	 */
	public void getQR() {
		new Thread() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String encodingString = null;
						if (qrcode==null){
							if(marks){//if the user scan the QrCode on marks panel then show the order id
								 // Redeem payload; for example, couponid "12" yields
								 // pinCode=tisys12 with the amount and time taken from the extras.
								 encodingString ="userId="+Profile.id+ "&shopId=" + shopid + "&pinCode="
										+ "tisys"+couponid+"&redeemAmount="+amount
										+"&time="+time+"&from=tisc";
							}else{
								encodingString = "userId="+Profile.id+ "&couponId=" + couponid +"&from=tisystem";
							}
							QRHelper.createQrCodeWithLogo(ct, encodingString, iv_qrcode, DIPUtil.dip2px(ct, 150));
						} else{
							encodingString=qrcode;
							// An empty supplied code draws nothing and leaves the image view as it
							// was.
							if (!encodingString.isEmpty()) {
								QRHelper.cQrCodeWLNoEncode(ct, encodingString, iv_qrcode, DIPUtil.dip2px(ct, 150));
							} 
						}
					}
				});
			}
		}.start();
	}
	TextView tv_merchantname,tv_merchantdiscount,tv_merchantdate,tv_merchantdetail,tv_timemessage,tv_time;
	ImageView iv_merchanticon;
	/**
	 * Starts a new task only when none exists or the previous one was cancelled or finished; a
	 * call made while a task is running is dropped.
	 */
	private void getTime(String qrcode,String isencode){//a asynctask for get info from server
		if(cttask==null){
			cttask=new CouponTime();
			cttask.execute(qrcode,isencode);
		}else{
			if(cttask.isCancelled()||cttask.getStatus().equals(AsyncTask.Status.FINISHED)){
				cttask=new CouponTime();
				cttask.execute(qrcode,isencode);
			}
		}
	}
	/**
	 * Fetches a server value for the QR code's time field, redraws the code with it, and in
	 * onPostExecute shows the reply as a dialog when the reply reports success.
	 */
	class CouponTime extends AsyncTask<String, String, MessageInfo>{
		boolean success=false;
		String restring="";
		boolean isencode=false;
		@Override
		protected MessageInfo  doInBackground(String... params) {
			try {
				// The progress indicator shown here is dismissed in onPostExecute, including when
				// an exception makes the task return null.
				prgresshandler.sendEmptyMessage(0);
				ArrayList<String> listString = new ArrayList<String>();
				listString.add(Profile.id);
				listString.add(getString(R.string.app_language));
				// Request type 4038 carries only the language and the session id; the code itself
				// is not sent.
				final String jsonresult = ConnectionHttp.getResult("{\"arguments\":"
						+ "{\"language\":\"" +listString.get(1)
						+ "\"},\"requestType\":\"4038\","
						+ "\"sessionId\":\"" +  Profile.sessionid + "\"}");
				MessageInfo info=JsonParse.Messagejson(jsonresult);
				restring=params[0];
				// params[0] is the code and params[1] is "true" or "false"; Boolean.valueOf reads
				// any other text as false.
				isencode=Boolean.valueOf(params[1]);
				// The code is only rebuilt and redrawn when the reply's success flag does not read
				// as true; its message is then used as the new time value.
				if(!Boolean.valueOf(info.getsuccess())){
					if(isencode){
						// The stored code is Des3-encoded when isencode is set, and rechangeString
						// needs the plain key=value text.
						restring=Des3.decode(restring);
					}
					// If the code has no usable time entry, rechangeString returns null, and that
					// null is what gets stored and drawn.
					info.setmessage(rechangeString(restring,info.getmessage()));
					final String mes=info.getmessage();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							QRHelper.createQrCodeWithLogo(ct, mes, iv_qrcode, DIPUtil.dip2px(ct, 150));
						}
					});
				}
				return info;
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(MessageInfo result){
			prgressdismisshandler.sendEmptyMessage(0);
			if(result!=null){
				// A reply whose success flag reads as true only shows its message in a dialog; the
				// QR image is not changed.
				if(Boolean.valueOf(result.getsuccess())){
					new DialogMessage();
					AlertDialog mes = DialogMessage.getAlertDialog("", result.getmessage(), MerchantQRCodeActivity.this);
					mes.show();
				}
			}
		}
	}
	/**
	 * Replaces the value of the first "time" entry in an &-joined query string, e.g.
	 * "userId=7&time=100&from=tisc" with "200" gives "userId=7&time=200&from=tisc".
	 */
	private String rechangeString(String orignal,String newstring) {
		String[] entrys = orignal.split("&");
		String changeString = null;
		for (int i = 0; i < entrys.length; i++) {
			String[] keyVal = entrys[i].split("=");
			// Only entries that split into exactly two parts match, so "time=" with an empty
			// value, or a value that itself contains "=", is not replaced.
			if ((keyVal.length == 2) && ("time".equals(keyVal[0]))) {
				keyVal[1] = newstring;
				entrys[i] = keyVal[0] + "=" + keyVal[1];
				// The string is rebuilt from every entry, so entries before and after the replaced
				// one keep their order.
				changeString = entrys[0];
				for (int j = 1; j < entrys.length; j++) {
					changeString += "&" + entrys[j];
				}
				break;
			}
		}
		// null when no entry matched.
		return changeString;
	}
	/**
	 * Each call creates a new timer and replaces rt, so only the newest timer can be cancelled by
	 * onPause.
	 */
	private void couttime(String code,String isencode){
		// 12 seconds in total with 1-second ticks; onTick does nothing, so only onFinish matters.
		rt=new refreshTimer(12000, 1000);
		rt.setdata(code, isencode);
		rt.start();
	}
	private class refreshTimer extends CountDownTimer{
		String code,isencode;
		public refreshTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		public void setdata(String code, String isencode){
			this.code=code;
			this.isencode=isencode;
		}
		@Override
		public void onFinish() {
			// When the countdown ends, the time is requested again and a fresh timer is started,
			// which repeats the refresh every 12 seconds until onPause cancels it.
			getTime(code,isencode);
			couttime(code, isencode);
		}
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
