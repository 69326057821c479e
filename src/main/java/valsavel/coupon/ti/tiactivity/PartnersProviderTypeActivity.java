/*
 * Shows the merchant types for a provider chosen on the previous screen. onCreate reads the title,
 * operate and providerid extras, shows the title and starts getData. A worker thread fetches and
 * parses the merchant-type list, then posts to mHandler for a "No Coupon" alert or to
 * mAdapterHandler. mAdapterHandler hands the three extras and the parsed list to
 * MerchantTypeAdapter.
 */
package valsavel.coupon.ti.tiactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.MerchantTypeIdInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.MerchantTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

public class PartnersProviderTypeActivity extends MenuAbractFragmentActivity {
	ListView list;
	List<MerchantTypeIdInfo> sublinfo;
	List<String> GroupData = new ArrayList<String>(); 
	List<String> GroupDataId = new ArrayList<String>(); 
	List<List<String>> ChildrenData = new ArrayList<List<String>>(); 
	List<List<String>> ChildrenDataId = new ArrayList<List<String>>(); 

	String title,operate,providerid;
	 Context ct;

	List<MerchantTypeIdInfo> linfo;
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_partners_type;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle=getIntent().getExtras();
		ct=this;
		// Missing extras become empty strings; the values are only passed on to
		// MerchantTypeAdapter.
		title=bundle.getString("title", "");
		operate=bundle.getString("operate", "");
		providerid=bundle.getString("providerid","");
		TextView tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		tv_toptitle.setText(title);
		list = (ListView) findViewById(R.id.list);
		getData(operate);
		
	}

	public void getData(final String type) {
		new Thread() {
			@Override
			public void run() {
				prgresshandler.sendEmptyMessage(0);
				ArrayList<String> listString = new ArrayList<String>();
				listString.add(getString(R.string.app_language));
				// The request carries only the app language; the provider and operate values do
				// not go into it.
				String json=ConnectionHttp.getOnlineData(ConnectionType.intmerchanttypeid,listString);
				try {
					   // A failed request (null) is taken as an empty list: no list to parse.
					   linfo = json == null ? null : JsonParse.MerTypeIdjson(json);
					  
					   
					// A null list, from a failed request or an empty parse, shows a fixed "No
					// Coupon" alert and no adapter is set.
					if (linfo == null) {
						String MsString="No Coupon";
						Message m = mHandler
								.obtainMessage(1, MsString);
						mHandler.sendMessage(m);
					
					} else {

						mAdapterHandler.sendEmptyMessage(0);

					}

				} catch (JSONException e) {
					// On a parse error only the stack trace is printed, with no dialog and no
					// adapter; the progress dismiss below still runs.
					e.printStackTrace();
				}
				prgressdismisshandler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * handler函数。
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String MsgString = (String) msg.obj;
			AlertDialog alertDialog = DialogMessage.getAlertDialog("",
					MsgString, PartnersProviderTypeActivity.this);
			alertDialog.show();
		}

	};

	private Handler mAdapterHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread and only after linfo was found to be non-null. The adapter
			// also handles item clicks.
			MerchantTypeAdapter mt=new MerchantTypeAdapter(ct,title,operate,providerid,linfo);
			list.setAdapter(mt);
			list.setOnItemClickListener(mt);
		}

	};

}
