/*
 * Shows the branches of one merchant, whose id arrives as the "shopid" intent extra. onCreate
 * builds the list and then calls getData, which posts one JSON request from a background thread.
 * Parsing also happens on that thread. The UI thread then fills the header name and logo, appends
 * branches to linfo and turns off pull refresh and pull load, so normally one load happens.
 * MListAdapter renders linfo: tapping a row opens a map at that branch, and tapping its phone icon
 * asks before opening the dialer.
 */
package valsavel.coupon.ti.tiactivity.merchant;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.talvovan.http.MoreShopInfo;
import com.talvovan.http.MoreShopListInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.OneXListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.baidumap.MerchantbaiduMapActivity;

@SuppressLint("NewApi")
public class MoreShopActivity extends MenuAbractFragmentActivity implements
		OneXListView.IXListViewListener {
	MListAdapter adapter;
	OneXListView list;
	/**
	 * Backing list for the adapter; it is only changed inside runOnUiThread, so the adapter never
	 * sees it change off the UI thread.
	 */
	List<MoreShopListInfo> linfo = new ArrayList<MoreShopListInfo>();

	/**
	 * Never assigned here, so getData always receives null.
	 */
	String operate;
	int pageIndex = 0;

	Context context;
	TextView tv_merchantname;
	ImageView iv_merchanticon;
	String shopid;
	private ImageFetcher mImageFetcher;
	String shopname, discount, logo;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_merchant_more_shop_discount;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;
		mImageFetcher = new ImageFetcher(this, 120);
		Bundle bundle = getIntent().getExtras();
		// Defaults to an empty id when the extra is absent, so the request is still sent with an
		// empty "shopId".
		shopid = bundle.getString("shopid", "");
		init();
		getData(operate);
	}

	private void init() {
		list = (OneXListView) findViewById(R.id.list);

		adapter = new MListAdapter();
		list.setAdapter(adapter);
		list.setXListViewListener(this);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setOnItemClickListener(adapter);
		iv_merchanticon = (ImageView) findViewById(R.id.iv_merchanticon);
		tv_merchantname = (TextView) findViewById(R.id.tv_merchantname);

	}

	/**
	 * The argument is not read; the request body depends only on shopid. Each call starts a new
	 * thread, so overlapping calls can append the same branches twice.
	 */
	public void getData(String type_operate) {
		Thread getshopsThread = new Thread() {
			public void run() {
				pageIndex++;

				try {

					String str = "{\"app_source\":\"\",\"app_version\":\"\","
							+ "\"arguments\":{"
							+ "\"shopId\":\""
							+ shopid
							+ "\","
							+ "\"language\":\"ft\"},\"requestType\":\"4048\"}";

					// The network call and both parse steps run on this worker thread; only view
					// updates are posted to the UI thread.
					final MoreShopInfo tmpinfo = JsonParse
							.Moreshopjson(ConnectionHttp.getResult(str));
					if (tmpinfo != null) {
						final List<MoreShopListInfo> tmplinfo = JsonParse
								.MoreshopListjson(tmpinfo.getlist());
						// tmpinfo and tmplinfo are final so the runnable can capture them.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tv_merchantname.setText(tmpinfo.getmerchantname());
								mImageFetcher.loadImage(
										tmpinfo.getimgurl(), iv_merchanticon);
								//将取到的分店信息装入集合
								// An empty branch list parses to null.
								if (tmplinfo != null) {
									linfo.addAll(tmplinfo);
								}
								adapter.notifyDataSetChanged();
								// Turning both pulls off after the first reply stops the header
								// and footer from starting more loads.
								list.setPullLoadEnable(false);
								list.setPullRefreshEnable(false);
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								list.setPullLoadEnable(false);
								list.setPullRefreshEnable(false);
							}
						});
					}

				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after success, a null result, or a caught IOException or JSONException,
				// so the dismiss message is sent on each of those paths.
				prgressdismisshandler.sendEmptyMessage(0);
			}
		};
		getshopsThread.start();
	}

	public class MListAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {

		@Override
		public int getCount() {

			return linfo == null ? 0 : linfo.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the index itself rather than the branch object.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		class ViewHolder {
			RelativeLayout ll_coupon;
			TextView tv_tel, tv_addr;
			ImageView iv_tel;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The branch is read before the view is recycled, so position must be below
			// linfo.size().
			final MoreShopListInfo info = linfo.get(position);
			final ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.sample_listview_moreshop, null);
				vh = new ViewHolder();
				vh.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
				vh.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
				vh.iv_tel = (ImageView) convertView.findViewById(R.id.iv_tel);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv_addr.setText(info.getaddress());
			final String phone = info.getphonenumber();
			vh.tv_tel.setText(info.getphonenumber());
			// A fresh listener is set on every bind, so a recycled row dials the phone of its
			// current branch, not its earlier one.
			vh.iv_tel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					call(phone);
				}
			});
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent i = new Intent(MoreShopActivity.this,
					MerchantbaiduMapActivity.class);
			// The click position is one more than the branch index in linfo, so the map receives
			// the coordinates of the tapped branch.
			i.putExtra("lat",
					linfo.get(position - 1).getlatitude());
			i.putExtra("long",
					linfo.get(position - 1).getlongitude());
			startActivity(i);
		}
	}

	/**
	 * Shows msg.obj as the text of an alert and also writes it into tv_noshop, making it visible;
	 * msg.obj must be a String or the cast fails.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String MsgString = (String) msg.obj;
			final AlertDialog alertDialog = DialogMessage.getAlertDialog("",
					MsgString, MoreShopActivity.this);
			alertDialog.show();
			TextView tv_noshop = (TextView) findViewById(R.id.tv_noshop);
			tv_noshop.setVisibility(View.VISIBLE);
			tv_noshop.setText(MsgString);
		}
	};

	@Override
	public void onRefresh() {
	}

	/**
	 * Starts another request and stops the footer at once, before the reply arrives.
	 */
	@Override
	public void onLoadMore() {
		getData(operate);
		onLoad();
	}

	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(getString(R.string.xlistview_footer_hint_normal));
	}

	private void call(final String phone) {
		// 拨打电话
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.call_phone));
		builder.setCancelable(false);
		builder.setPositiveButton(context.getString(R.string.dialog_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// ACTION_DIAL opens the dialer with the number filled in, without placing
						// the call. Uri.encode escapes characters such as '#' that would otherwise
						// break the tel: URI.
						Intent callIntent = new Intent(Intent.ACTION_DIAL);
						callIntent.setData(Uri.parse("tel:"
								+ Uri.encode(phone.trim())));
						callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MoreShopActivity.this.startActivity(callIntent);
					}
				});
		builder.setNegativeButton(context.getString(R.string.dialog_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
