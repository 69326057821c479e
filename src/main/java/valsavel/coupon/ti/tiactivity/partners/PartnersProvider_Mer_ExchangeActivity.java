/*
 * Sets up a list screen with an image fetcher. Once onCreate has finished, it shows the no-data
 * label if linfo holds no list.
 */
package valsavel.coupon.ti.tiactivity.partners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.talvovan.http.MarksInfo;

import java.util.List;

import valsavel.coupon.ti.R;

public class PartnersProvider_Mer_ExchangeActivity extends Activity{
	/**
	 * Static, so each new instance overwrites it in onCreate and it keeps the most recently
	 * created one.
	 */
	static Context ct;
	List<MarksInfo> linfo;
	ListView list;
	TextView tv_nodata;
	private ImageFetcher mImageFetcher;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_marks_tabs_contents_exchange);
		ct=this;
		mImageFetcher = new ImageFetcher(this, 240);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		list = (ListView) findViewById(R.id.list);
		// The linfo check runs from the message queue after onCreate returns, not inline.
		mAdapterHandler.sendEmptyMessage(0);
	}
	
	private Handler mAdapterHandler = new Handler () {
		public void handleMessage(Message msg) {
			if(linfo==null){
				tv_nodata.setVisibility(View.VISIBLE);
			}
		}
	};
}
