/*
 * Lists recommended partners fetched from the network and opens a partner's screen on tap. getData
 * loads and parses the data on a worker thread into linfo, then reports through handlers because
 * views can only change on the main thread: mHandler shows an alert when there is nothing to list,
 * and mAdapterHandler attaches a ListAdapter that reads linfo for its rows.
 */
package valsavel.coupon.ti.tiactivity.partnersii;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.PartnerInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.PartnersProviderTypeActivity;
import valsavel.coupon.ti.tiactivity.PartnersProviderdetailsActivity;

public class OtherRecommendActivity extends MenuAbractFragmentActivity {
	ListView list;
	String[] menu;
	String partnerdata;
	TypedArray menuimage;
	List<PartnerInfo> linfo;
	List<PartnerInfo> sublinfo;
	List<String> GroupData = new ArrayList<>();
	List<String> GroupDataId = new ArrayList<>();
	List<String> GroupSubData = new ArrayList<>();
	List<String> tmpId = new ArrayList<>();
	private ImageFetcher mImageFetcher;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_othersrecommend;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageFetcher = new ImageFetcher(this, 240);
		list = (ListView) findViewById(R.id.list);
		// The list has no adapter until this load succeeds, so it stays blank in the meantime.
		getData("");
	}

	public void getData(final String type) {
		Thread jsonthread = new Thread() {
			public void run() {
				// Signalled before the blocking request and matched by prgressdismisshandler at
				// the end of run.
				prgresshandler.sendEmptyMessage(0);
				ArrayList<String> listString = new ArrayList<>();
				listString.add(getString(R.string.app_language));
				listString.add(getString(R.string.app_version));
				String data = ConnectionHttp.getOnlineData(ConnectionType.intpartners, listString);

				// Keeps the raw response text, or null when getOnlineData returned null.
				partnerdata = data;
				try {
					// A failed request (null) is taken as an empty list: no list to parse.
					linfo = data == null ? null : JsonParse.otherrecommendjson(data);
					// Reached for a null response or a null parse result alike.
					if (linfo == null) {
						String msg = getString(R.string.nomoremerchant);
						Message message = mHandler.obtainMessage(1, msg);
						mHandler.sendMessage(message);

					} else {
						// linfo is set before this message is posted, so the adapter sees the
						// parsed list.
						mAdapterHandler.sendEmptyMessage(0);
					}

				} catch (JSONException e) {
					// On a parse error no message is sent, so the list stays empty with no alert,
					// but the dismiss signal below still runs.
					e.printStackTrace();
				}

				prgressdismisshandler.sendEmptyMessage(0);
			}
		};
		jsonthread.start();
	}

	public class ListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		@Override
		public int getCount() {
			// linfo is non-null here because the adapter is created only after getData's null
			// check passes.
			return linfo.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself, not the PartnerInfo; onItemClick reads linfo by
			// position instead.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View view, ViewGroup arg2) {
			ViewHolder viewHolder;
			// Inflate and look up the child views only for a new row; a recycled row reuses the
			// ViewHolder stored in its tag.
			if (view == null) {
				view = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.sample_listview_item_othersrecommend,
								null);
				viewHolder = new ViewHolder();
				viewHolder.tv_title = (TextView) view
						.findViewById(R.id.tv_title);
				viewHolder.iv_icon = (ImageView) view
						.findViewById(R.id.iv_icon);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			PartnerInfo pinfo = linfo.get(arg0);
			viewHolder.tv_title.setText(pinfo.getmodulename());
			mImageFetcher.loadImage(pinfo.getimg(), viewHolder.iv_icon);

			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			PartnerInfo pinfo = linfo.get(arg2);
			Intent it;
			// Partners flagged to show merchant types open the type list; the rest go straight to
			// the provider details screen.
			if (pinfo.getshowMerchantTypeUI()) {
				it = new Intent(OtherRecommendActivity.this,
						PartnersProviderTypeActivity.class);
			} else {
				it = new Intent(OtherRecommendActivity.this,
						PartnersProviderdetailsActivity.class);
			}
			it.putExtra("title", pinfo.getmodulename());
			it.putExtra("operate", pinfo.getoperate());
			it.putExtra("providerid", pinfo.getproviderid());
			startActivity(it);
		}

		class ViewHolder {
			TextView tv_title;
			ImageView iv_icon;
		}
	}

	// 顯示提示訊息的Alert Dialog
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String MsgString = (String) msg.obj;
			AlertDialog MsgAlert = DialogMessage
					.getAlertDialog("", MsgString,
							OtherRecommendActivity.this);

			MsgAlert.show();
		}
	};

	// 更新畫面的Adapter
	private Handler mAdapterHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A new adapter is made for each successful load and also serves as the item click
			// listener.
			ListAdapter la = new ListAdapter();
			list.setAdapter(la);
			list.setOnItemClickListener(la);
		}
	};
}
