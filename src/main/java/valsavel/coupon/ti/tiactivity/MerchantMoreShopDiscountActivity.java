/*
 * Shows a paged list of shops or discounts for one merchant, with pull-to-refresh and load-more.
 * onCreate reads shopid, operate, logo and shopname from the intent extras, sets up the header and
 * list in init, then calls getData for the first page. getData runs on a worker thread, increments
 * pageIndex, requests that page through ConnectionHttp and hands the parsed rows to the UI thread.
 * There the rows are appended to linfo, or a null result stops further paging. onRefresh resets
 * pageIndex so the next fetch is page 1, which replaces linfo instead of appending to it.
 */
package valsavel.coupon.ti.tiactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.MerchantInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.OneXListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

@SuppressLint("NewApi")
public class MerchantMoreShopDiscountActivity extends MenuAbractFragmentActivity
		implements OneXListView.IXListViewListener {

	OneXListView list; // 分店优惠信息
	MListAdapter ca;
	List<MerchantInfo> linfo;
	String operate = null, shopid, logo = null, shopname = null;
	/**
	 * Number of the last page requested; 0 means none yet, so the next getData asks for page 1.
	 */
	int pageIndex = 0;
	ImageView iv_merchanticon;
	TextView tv_merchantname;
	private ImageFetcher mImageFetcher;
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_merchant_more_shop_discount;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageFetcher = new ImageFetcher(this, 120);
		Bundle bundle = getIntent().getExtras();
		// A missing extra falls back to an empty string.
		shopid = bundle.getString("shopid", "");
		operate = bundle.getString("operate", "");
		logo = bundle.getString("logo", "");
		shopname = bundle.getString("shopname", "");

		init();
		getData(operate);

	}

	/**
	 * 页面初始化
	 */

	private void init() {
		list = (OneXListView) findViewById(R.id.list);
		ca = new MListAdapter();
		// The adapter is attached before any data arrives, which is why getCount treats a null
		// linfo as empty.
		list.setAdapter(ca);
		list.setXListViewListener(this);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true); // 设置down刷新
		list.setOnItemClickListener(ca);
		iv_merchanticon = (ImageView) findViewById(R.id.iv_merchanticon);
		// The logo and name from the extras fill the header once; only the rows change when
		// paging.
		mImageFetcher.loadImage(logo, iv_merchanticon);
		tv_merchantname = (TextView) findViewById(R.id.tv_merchantname);
		tv_merchantname.setText(shopname);
	}

	public void getData(final String type_operate) {
		new Thread() {
			public void run() {
				prgresshandler.sendEmptyMessage(0);
				// Incremented on the worker thread before the request; the UI-thread callback
				// below reads the same field to tell whether this was the first page.
				pageIndex++;
				String pageno = String.valueOf(pageIndex);
				List<String> listString = new ArrayList<String>();
				listString.add(pageno);
				listString.add(type_operate);// 6 more shop, 7 more discount
				listString.add(shopid);
				listString.add(getString(R.string.app_language));
				String json = ConnectionHttp.getOnlineData(
						ConnectionType.intshoplist, listString);
				try {
					// No reply (no connection) fails the same way as an unreadable one.
					if (json == null) {
						throw new JSONException("no reply");
					}
					final List<MerchantInfo> tmplinfo = JsonParse
							.Focusjson(json);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A null parse result is taken as the end of the data. On the first
							// page the user gets a message, and in this branch both pull gestures
							// are turned off so no further pages are requested.
							if (tmplinfo == null) {
								if (pageIndex == 1) {
									String omsg = "";
									// matches tests the whole string against the pattern, so for
									// these literals it acts as an equality check on operate.
									if (operate.matches("6")) {
										omsg = getString(R.string.merchant_nomoreshop);

									} else if (operate.matches("7")) {
										omsg = getString(R.string.merchant_nomorediscount);

									}
									Message message = mHandler.obtainMessage(
											1, omsg);
									mHandler.sendMessage(message);
								}
								list.setPullLoadEnable(false);
								list.setPullRefreshEnable(false);

							} else {
								// Page 1 starts a new list, which is how a refresh drops the old
								// rows.
								if (pageIndex == 1) {
									linfo = new ArrayList<MerchantInfo>();
								}
								linfo.addAll(tmplinfo);
								ca.notifyDataSetChanged();
							}
							// Both branches end by dismissing the progress started at the top of
							// run and ending the list's refresh and load-more states.
							prgressdismisshandler.sendEmptyMessage(0);
							onLoad();
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					// The page did not come: the next load asks for it again.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							pageIndex--;
							prgressdismisshandler.sendEmptyMessage(0);
							onLoad();
						}
					});
				}
			};
		}.start();
	}

	public class MListAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {

		@Override
		public int getCount() {
			return linfo == null ? 0 : linfo.size();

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
		public View getView(int position, View convertView, ViewGroup parent) {
			MerchantInfo info = linfo.get(position);
			ViewHolder vh;

			if (convertView == null) {

				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(
								R.layout.sample_listview_partners_detailsii,
								null);
				vh = new ViewHolder();
				vh.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				vh.tv_shopname = (TextView) convertView
						.findViewById(R.id.tv_shopname);
				vh.tv_keywords = (TextView) convertView
						.findViewById(R.id.tv_keywords);
				vh.tv_period = (TextView) convertView
						.findViewById(R.id.tv_period);
				vh.iv_merchanticon = (ImageView) convertView
						.findViewById(R.id.iv_merchanticon);
				convertView.setTag(vh);

			} else {

				vh = (ViewHolder) convertView.getTag();
			}

			vh.tv_type.setText(info.getprovider());
			// The provider id picks the coloured arrow behind the provider label; 01 and 02 share
			// the green one.
			if (info.getproviderid().equals("01")) {
				vh.tv_type.setBackgroundResource(R.drawable.dgreen_arrow);
			} else if (info.getproviderid().equals("02")) {
				vh.tv_type.setBackgroundResource(R.drawable.dgreen_arrow);
			} else if (info.getproviderid().equals("04")) {
				vh.tv_type.setBackgroundResource(R.drawable.brown_arrow);
			} else if (info.getproviderid().equals("03")) {
				vh.tv_type.setBackgroundResource(R.drawable.yellow_arrow);
			} else if (info.getproviderid().equals("05")) {
				vh.tv_type.setBackgroundResource(R.drawable.blue_arrow);
			}else if(info.getproviderid().equals("06")){
				vh.tv_type.setBackgroundResource(R.drawable.sangria_arrow);
			}
			vh.tv_shopname.setText(info.getshopname());
			vh.tv_keywords.setText(info.getmsg());
			vh.tv_period.setText(info.getperiod());
			mImageFetcher.loadImage(info.getimgurl(),
					vh.iv_merchanticon);
			return convertView;
		}

		class ViewHolder {
			RelativeLayout ll_coupon;
			TextView tv_type;
			TextView tv_shopname;
			TextView tv_keywords;
			TextView tv_period;
			ImageView iv_merchanticon;

		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent i = new Intent(MerchantMoreShopDiscountActivity.this,
					MerchantTabsActivity.class);
			// Clicked positions run one ahead of linfo, so position 1 maps to linfo entry 0 and
			// the row at position 0 has no entry in linfo.
			i.putExtra("id", linfo.get(position-1).getid());
			i.putExtra("provider", linfo.get(position-1).getprovider());
			i.putExtra("providerid", linfo.get(position-1).getproviderid());
			startActivity(i);

		}
	}

	@Override
	public void onRefresh() {
		// a pull reloads from the first page
		pageIndex = 0;
		onLoadMore();
	}

	@Override
	public void onLoadMore() {
		// getData only starts a thread; onLoad resets the footer once the page has come (or
		// failed), so no second load starts while one is under way.
		getData(operate);
	}

	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		// stopRefresh and stopLoadMore end both gesture states together, because onLoad runs after
		// either kind of load.
		list.setRefreshTime(getString(R.string.xlistview_footer_hint_normal));
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// msg.obj carries the text chosen in getData. It is shown both in a dialog and in the
			// tv_noshop view, which is looked up here rather than kept in a field.
			String MsgString = (String) msg.obj;
			AlertDialog alertDialog = DialogMessage.getAlertDialog("",
					MsgString, MerchantMoreShopDiscountActivity.this);
			alertDialog.show();
			TextView tv_noshop = (TextView) findViewById(R.id.tv_noshop);
			tv_noshop.setVisibility(View.VISIBLE);
			tv_noshop.setText(MsgString);
		};
	};
}
