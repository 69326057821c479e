/*
 * Shows one news item: onCreate reads an "id" extra, a background thread fetches the detail JSON
 * for that id and parses it into a NewsInfo held in linfo, then message 1 goes to a Handler that
 * copies title, content, post time and phone number into four TextViews. The Handler is built on
 * the thread that creates the activity, so the view updates run there and not on the worker
 * thread.
 */
package com.huewu.pla.sample;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.NewsInfo;
import com.oblavo.JsonParse;

import java.util.ArrayList;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

public class NewsActivity extends MenuAbractFragmentActivity {
	TextView tv_title,tv_content,tv_time,tv_phone;
	String tmpid=null;
	NewsInfo linfo;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_news;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	@SuppressLint("NewApi")
	private void init(){
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_content=(TextView) findViewById(R.id.tv_content);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		// A missing "id" extra, or no extras at all, leaves tmpid null, so no fetch starts and the
		// views keep their layout text.
		tmpid=getIntent().getExtras()==null?null:getIntent().getExtras().getString("id", null);
		if(tmpid!=null){
			News(tmpid);
		}
	}
	/**
	 * Sends the id as the only request parameter under request code intmynewsdetails (31). A
	 * JSONException from parsing is printed, and the views are left as they are.
	 */
	private void News(final String id){
		new Thread(){
			public void run() {
				try {
					ArrayList<String> listString=new ArrayList<String>();
					listString.add(id);
					String json=ConnectionHttp.getOnlineData(ConnectionType.intmynewsdetails,listString);
					linfo=json==null?null:JsonParse.NewsDetailjson(json);
					// A failed request or a null parse result sends no message, so the views stay
					// unchanged.
					if(linfo!=null){
						mHandler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	/**
	 * handleMessage ignores msg.what and reads linfo, which the worker assigns before it sends the
	 * message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			tv_title.setText(linfo.gettitle());
			tv_content.setText(linfo.getcontent());
			tv_time.setText(linfo.getposttime());
			tv_phone.setText(linfo.getphonenumber());
		}
	};
}
