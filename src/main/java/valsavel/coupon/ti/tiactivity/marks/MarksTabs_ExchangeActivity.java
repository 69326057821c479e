/*
 * Lists items the user can redeem points for and runs the exchange for the one tapped. The list is
 * fetched on a plain thread and handed to the main thread through mAdapterHandler. Tapping a row's
 * exchange image stores its id in the static downloadid and, via mHandler, opens
 * MarksTabsActivity's password prompt. That prompt calls back seteditext, which checks the
 * password against Profile.loginpassw and then sends the exchange request on another thread. The
 * server message, or a wrong-password notice, is reported through MarksTabsActivity.mMesHandler.
 */
package valsavel.coupon.ti.tiactivity.marks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.MarksInfo;
import com.talvovan.http.MessageInfo;
import com.oblavo.JsonParse;
import com.sample.Profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;

public class MarksTabs_ExchangeActivity extends Activity {

	ListView list;
	static Context ct;
	TextView tv_nodata;
	private ImageFetcher mImageFetcher;
	List<MarksInfo> linfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_marks_tabs_contents_exchange);
		// Used by the static getCoupon and seteditext for string lookups.
		ct = this;
		// MarksTabsActivity's password dialog and messages show over this tab's host
		MarksTabsActivity.ct = getParent();

		mImageFetcher = new ImageFetcher(this, 240);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		list = (ListView) findViewById(R.id.list);
		getData();
	}

	private void getData() {
		new Thread() {
			@Override
			public void run() {
				ArrayList<String> listString = new ArrayList<String>();
				listString.add("1");
				listString.add(getString(R.string.app_language));

				String json = ConnectionHttp.getOnlineData(ConnectionType.intredeem, listString);
				try {
					// A null response leaves linfo null, which shows the no-data view; a
					// JSONException skips the handler message, so neither the list nor the no-data
					// view is shown.
					if (json != null) linfo = JsonParse.Reedeemjson(json);
					mAdapterHandler.sendEmptyMessage(0);

				} catch (JSONException e) {
					e.printStackTrace();
				}		
			}
		}.start();

	}

	/**
	 * Created with the activity on the main thread, so the view updates below run there rather
	 * than on the fetching thread.
	 */
	private Handler mAdapterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (linfo == null) {
				tv_nodata.setVisibility(View.VISIBLE);
			} else {
				ListAdapter ca = new ListAdapter();
				list.setAdapter(ca);
			}
		}
	};

	public class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// An empty but non-null list yields no rows rather than the no-data view.
			return linfo.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			View view;
			// A new row is inflated on every call; the recycled view passed in arg1 is not reused.
			view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.sample_listview_manage_exchange, null);

			TextView tv_shopname = (TextView) view
					.findViewById(R.id.tv_shopname);
			tv_shopname.setText(linfo.get(position).getmerchantname());

			TextView tv_pointname = (TextView) view
					.findViewById(R.id.tv_pointname);
			tv_pointname.setText(linfo.get(position).getdiscountInfo());

			TextView tv_point = (TextView) view.findViewById(R.id.tv_point);
			tv_point.setText(linfo.get(position).getpoint());

			TextView tv_period = (TextView) view.findViewById(R.id.tv_period);
			tv_period.setText(linfo.get(position).getperiod());


            ImageView iv_exchange = (ImageView) view.findViewById(R.id.iv_exchange);
            final String id = linfo.get(position).getid();
            iv_exchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                	// The last tapped row wins: the id is kept until replaced and is read by
                	// seteditext after the password dialog.
                	downloadid = id; 
    				mHandler.sendEmptyMessage(0);
                }
            });
			
			
			ImageView iv_merchanticon = (ImageView) view
					.findViewById(R.id.iv_merchanticon);

			mImageFetcher.loadImage(linfo.get(position).getimgurl(),
					iv_merchanticon);
			return view;
		}
	}

	/**
	 * Stays null until a row is tapped; seteditext sends no request while it is null.
	 */
	static String downloadid = null;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MarksTabsActivity.checkPassw();
		}
	};

	private static void getCoupon(final String id, final String passw) {
		new Thread() {
			@Override
			public void run() {
				ArrayList<String> listString = new ArrayList<String>();
				listString.add(id);
				listString.add(passw);
				listString.add(ct.getString(R.string.app_language));

				// Parameters are the item id, the entered password and the app language; a null
				// response reports nothing to the user.
				String json = ConnectionHttp.getOnlineData(ConnectionType.intexchangecoupon, listString);
				if (json != null) {
					MessageInfo info;
					try {
						info = JsonParse.Messagejson(json);
						Message message = MarksTabsActivity.mMesHandler.obtainMessage(1,info.getmessage());
						MarksTabsActivity.mMesHandler.sendMessage(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

	}

	String editpassw = "";

	public static void seteditext(String passw) {
		if (passw.equals(Profile.loginpassw)) {
			if (downloadid != null)
				getCoupon(downloadid, passw);

		} else {
			Message message = MarksTabsActivity.mMesHandler.obtainMessage(1, ct.getString(R.string.wrong_passw));
			MarksTabsActivity.mMesHandler.sendMessage(message);
		}
	}
}
