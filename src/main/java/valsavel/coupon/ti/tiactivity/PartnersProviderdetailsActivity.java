/*
 * Shows a paged list of merchants for one provider and merchant type, with pull-to-load-more.
 * onCreate reads the extras, installs an adapter that is empty until linfo is set, and loads page
 * 1. Each getData call is guarded by the loading flag. It builds a JSON request for the next page
 * on a worker thread and applies the parsed page on the UI thread: page 1 replaces linfo, later
 * pages are appended. A null page turns off pulling, and a failed request rolls pageIndex back.
 * Tapping a row opens MerchantTabsActivity.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.MerchantInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.OneXListView;
import com.sample.Profile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

public class PartnersProviderdetailsActivity extends MenuAbractFragmentActivity
		implements OneXListView.IXListViewListener {
	OneXListView list;
	ListAdapter ca;
	String operate, title, providerid, action;
	String pageno = "1";
	int pageIndex = 0;
	/** True from a request's start until its page is shown or it fails; one page is fetched at a time. */
	volatile boolean loading = false;
	List<MerchantInfo> linfo = null;
	 private ImageFetcher mImageFetcher;
	 String typeid;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_partners_details;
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

		mImageFetcher = new ImageFetcher(this, 240);
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title", "");
		// operate and action default to "1" and the others to empty; merchanttypeid has no
		// default, so getString returns null when that extra is absent.
		operate = bundle.getString("operate", "1");
		action=bundle.getString("action", "1");
		providerid = bundle.getString("providerid", "");
		typeid = bundle.getString("merchanttypeid");
		TextView tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		tv_toptitle.setText(title);
		list = (OneXListView) findViewById(R.id.list);
		ca = new ListAdapter();
		list.setAdapter(ca);
		list.setXListViewListener(this);
		// Both pull gestures stay on until a page comes back null.
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setOnItemClickListener(ca);
		getData(operate);
	}

	public void getData(final String type_operate) {
		// A load-more while a page is still on its way is dropped, so pages come one by one, in order.
		if (loading) {
			return;
		}
		// The flag is checked and set on the caller's thread before the worker starts. It is
		// cleared on the UI thread when results arrive, or on the worker when an error occurs.
		loading = true;
		new Thread() {
			@Override
			public void run() {
				prgresshandler.sendEmptyMessage(0);

				// The worker advances the page before asking for it. The first call requests "1";
				// after two good pages the next call requests "3".
				pageIndex = pageIndex + 1;
				pageno = String.valueOf(pageIndex);
				// List order maps to request keys: 0 pageNo, 1 operate, 2 keyword (empty), 3
				// action, 4 cityId (empty), 5 merchantTypeId, 6 providerId.
				ArrayList<String> listString = new ArrayList<String>();
				listString.add(pageno);
				listString.add(type_operate);
				listString.add("");
				listString.add(action);
				listString.add("");
				listString.add(typeid);
				listString.add(providerid);
				String Param = null;
				String json = null;
				try {
					// The request body is built by plain string concatenation with requestType
					// 4008, the language resource and the session id from Profile.
					Param="{\"arguments\":{\"pageNo\":\""+  listString.get(0) +"\","
							+"\"operate\":\""+ listString.get(1) +"\","
							+"\"keyword\":\""+ listString.get(2) +"\","
							+"\"action\":\""+ listString.get(3) +"\","
							+"\"cityId\":\""+ listString.get(4) +"\","
							+"\"merchantTypeId\":\""+ listString.get(5) +"\","
							+"\"providerId\":\""+  listString.get(6) +"\","
							+"\"language\":\""+  getString(R.string.app_language) +"\"},"
							+"\"requestType\":\"4008\","
							+"\"sessionId\":\"" + Profile.sessionid + "\"}";
					json=ConnectionHttp.getResult(Param);
				
				// Parsed on the worker thread; the final local hands the result to the UI
				// runnable.
				final List<MerchantInfo> tmplinfo = JsonParse.Focusjson(json);
				runOnUiThread(new Runnable() {
					public void run() {
						// Cleared before the result is applied, so the next load-more can start a
						// request again.
						loading = false;
						if (tmplinfo == null) {
							// Only an empty first page shows the message; an empty later page just
							// marks the end of the list.
							if (pageIndex == 1) {
								String MsString = getString(R.string.nomoremerchant);
								Message m = mHandler.obtainMessage(1, MsString);
								mHandler.sendMessage(m);
							}
							list.setPullLoadEnable(false);
							list.setPullRefreshEnable(false);
						} else {
							// Page 1 starts a fresh list, and later pages append to it before the
							// adapter is told to redraw.
							if (pageIndex == 1)
								linfo = new ArrayList<MerchantInfo>();
							linfo.addAll(tmplinfo);
							ca.notifyDataSetChanged();

						}
					}
				});

				} catch (JSONException e) {
					e.printStackTrace();
					// The page was not shown: the next load asks for it again.
					pageIndex = pageIndex - 1;
					loading = false;
				}catch (IOException ioException) {
					ioException.printStackTrace();
					pageIndex = pageIndex - 1;
					loading = false;
				}

				prgressdismisshandler.sendEmptyMessage(0);
			}
		}.start();
	}

	public class ListAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {

		@Override
		public int getCount() {
			// Reports no rows until the first page has been parsed.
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
			ViewHolder vh;

			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.sample_listview_partners_detailsii,
								null);
				vh = new ViewHolder();
				vh.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				vh.tvdiscount = (TextView) convertView
						.findViewById(R.id.tvdiscount);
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
			MerchantInfo info = linfo.get(position);
			vh.tv_type.setText(info.getprovider());
			// The provider id selects the tag colour: "01" and "02" share green. An unmatched id
			// leaves the background the row view already has.
			if(info.getproviderid().equals("01")){
				vh.tv_type.setBackgroundResource(R.drawable.dgreen_arrow);
			}else if(info.getproviderid().equals("02")){
				vh.tv_type.setBackgroundResource(R.drawable.dgreen_arrow);
			}else if(info.getproviderid().equals("04")){
				vh.tv_type.setBackgroundResource(R.drawable.brown_arrow);
			}else if(info.getproviderid().equals("03")){
				vh.tv_type.setBackgroundResource(R.drawable.yellow_arrow);
			}else if(info.getproviderid().equals("05")){
				vh.tv_type.setBackgroundResource(R.drawable.blue_arrow);
			}else if(info.getproviderid().equals("06")){
				vh.tv_type.setBackgroundResource(R.drawable.sangria_arrow);
			}
			vh.tv_shopname.setText(info.getshopname());
			vh.tv_shopname.setSelected(true); 
			vh.tv_shopname.requestFocus();
			vh.tv_keywords.setText(info.getmsg());
			vh.tv_period.setText(info.getperiod());
			
			mImageFetcher.loadImage(info.getimgurl(), vh.iv_merchanticon);

			return convertView;

		}

		class ViewHolder {
			RelativeLayout ll_coupon, rl;
			LinearLayout ll_words;
			TextView tv_type, tv_shopname, tv_keywords, tv_period,tvdiscount;
			ImageView iv_merchanticon;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				// positions are offset by one for the list header
				Intent i = new Intent(PartnersProviderdetailsActivity.this,
						MerchantTabsActivity.class);
				// For example, tapping the first merchant row gives position 1, which reads linfo
				// index 0.
				i.putExtra("id", linfo.get(position-1).getid());
				i.putExtra("redeembutton", linfo.get(position-1).getredeem());
				i.putExtra("provider", linfo.get(position-1).getprovider());
				i.putExtra("providerid", linfo.get(position-1).getproviderid());
				startActivity(i);
		}
	}

	/**
	 * handler函数。
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String MsgString = (String) msg.obj;
			AlertDialog alertDialog = DialogMessage.getAlertDialog("",
					MsgString, PartnersProviderdetailsActivity.this);
			alertDialog.show();
		}

	};

	@Override
	public void onRefresh() {
	
	}

	@Override
	public void onLoadMore() {
		// getData returns at once, so onLoad stops the footer and header animations while the
		// request is still running.
		getData(operate);
		onLoad();
	}

	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		// The refresh time label is set to the footer hint string resource.
		list.setRefreshTime(getString(R.string.xlistview_footer_hint_normal));
	}
}
