/*
 * Loads a provider's partner merchants page by page and shows them as one flattened list of
 * merchant header rows, each followed by its shop rows. onCreate reads the "issc" and "providerid"
 * extras and starts the first PartnersTask. Later pages come from load-more through
 * AddItemToContainer, which shares pageIndex and ptask with the task's onPostExecute. The task
 * posts a JSON request, turns the "result" array into PartnerIIInfo rows, and either installs a
 * DetailsAdapter (page 1) or appends to it. Tapping a shop row or its download icon opens a
 * follow-up screen, and onActivityResult shows the outcome of the coupon-count screen in a dialog.
 */
package valsavel.coupon.ti.tiactivity.partnersii;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.oblavo.JsonParse;
import com.oblavo.JsonTag;
import com.messagedialog.DialogMessage;
import com.sample.OneXListView;
import com.sample.Profile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.LoginActivity;
import valsavel.coupon.ti.tiactivity.MerchantTabsActivity;
import valsavel.coupon.ti.tiactivity.coupon.CouponMainActivity;
import valsavel.coupon.ti.tiactivity.partners.PartnersProvider_MerActivity;
import valsavel.coupon.ti.tiactivity.partners.webview.PartnersProvider_Mer_NumCouponActivity;

public class PartnersProviderDetailsActivity extends
		MenuAbractFragmentActivity implements OneXListView.IXListViewListener {

	/**
	 * Pull-to-load list; its listener and pull modes are only switched on once the first page has
	 * arrived.
	 */
	OneXListView list;
	List<PartnerIIInfo> ldinfo;
	DetailsAdapter dadapter;
	Context ct;
	/**
	 * Taken from the "issc" extra; when true, shop rows open PartnersProvider_MerActivity through
	 * gotosc instead of the coupon-count or merchant-tabs screens.
	 */
	boolean issc = false;
	/**
	 * Sent as providerId on every page request, so all pages belong to the same provider.
	 */
	String providerid = "";
	/**
	 * Request code used by gotocouponnum; onActivityResult matches it with the literal case 1, so
	 * the two values must stay equal.
	 */
	static int intwebview = 1;
	/**
	 * Loads merchant icons into header rows; it is created in onCreate before any adapter can ask
	 * for an image.
	 */
	private ImageFetcher mImageFetcher;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_partners_provider_details;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Profile.savepress holds this menu item's id only while the screen is in the foreground;
		// onPause resets it to 0.
		Profile.savepress = R.id.iv_redemp;
		ImageView iv_redemp = (ImageView) findViewById(R.id.iv_redemp);
		iv_redemp.setImageResource(R.drawable.menu_redemp_on);
	}

	@Override
	public void onPause() {
		super.onPause();
		Profile.savepress = 0;
	}

	TextView tv_toptitle;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ct = this;
		mImageFetcher = new ImageFetcher(this, 240);

		list = (OneXListView) findViewById(R.id.list);

		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		tv_toptitle.setVisibility(View.VISIBLE);
		tv_toptitle.setText(getString(R.string.partners_pchoose));
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras, since getExtras() returns null otherwise and the
		// next calls would throw.
		issc = bundle.getBoolean("issc", false);
		providerid = bundle.getString("providerid", "");
		AddItemToContainer();
	}

	/**
	 * Starts as a task that has never run, with status PENDING, so the first AddItemToContainer
	 * check passes.
	 */
	PartnersTask ptask = new PartnersTask();
	/**
	 * Holds 0 before any request and is incremented just before each one, so the first request
	 * sends pageNo "1"; onPostExecute compares it with 1 to tell the first page from later ones.
	 */
	int pageIndex = 0;

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Load-more simply requests the next page through onLoad.
		onLoad();
	}

	/**
	 * Starts the next page and then stops the list's refresh and load-more indicators at once,
	 * without waiting for the task to finish.
	 */
	private void onLoad() {
		AddItemToContainer();
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(getString(R.string.xlistview_footer_hint_normal));
	}

	private void AddItemToContainer() {
		// Ignores a load request while a page is still loading, and pageIndex is not advanced. For
		// example, with pageIndex 2 and its task still running, a second load-more leaves it at 2.
		// A FINISHED task lets the next page start.
		if (ptask.getStatus() != AsyncTask.Status.RUNNING) {
			pageIndex++;
			// An AsyncTask instance can be executed only once, so each page needs a new one.
			ptask = new PartnersTask();
			ptask.execute(String.valueOf(pageIndex), providerid);
		}
	}

	private class PartnersTask extends
			AsyncTask<String, Void, List<PartnerIIInfo>> {

		@Override
		protected List<PartnerIIInfo> doInBackground(String... params) {
			// Tells the handler to show progress; every return path below sends a matching dismiss
			// message first.
			prgresshandler.sendEmptyMessage(0);
			String requestJson;
			int requestType;

			// Argument order is language, page number, provider id, matching the positions read in
			// the request string below.
			ArrayList<String> listString = new ArrayList<String>();
			listString.add(getString(R.string.app_language));
			listString.add(params[0]);
			listString.add(params[1]);

			requestType = 4049;
			// Builds the request by plain concatenation. With page "2" and provider "p" the
			// arguments part reads {"language":"…","pageNo":"2","providerId":"p"}, and the request
			// type is sent as the quoted string "4049".
			requestJson = "{\"app_source\":\"\",\"app_version\":\"\"" + ","
					+ "\"arguments\":{" + "\"language\":" + "\""
					+ listString.get(0) + "\"," + "\"pageNo\":\""
					+ listString.get(1) + "\",\"providerId\":\""
					+ listString.get(2) + "\"}" + "," + "\"requestType\":"
					+ "\"" + requestType + "\"" + "}";

			try {
				// The response must be a JSON object with a result array; an IOException or
				// JSONException falls to the catch blocks and ends as a null result.
				String json = ConnectionHttp.getResult(requestJson);
				// open result in json
				List<PartnerIIInfo> list = new ArrayList<PartnerIIInfo>();
				JSONObject newsObject = new JSONObject(json);
				JSONArray ja = newsObject.getJSONArray(JsonTag.result);
				// An empty result array returns null, which onPostExecute treats as no more data.
				if (ja.length() == 0) {
					prgressdismisshandler.sendEmptyMessage(0);
					return null;
				}
				// Flattens the response: each merchant becomes one header row, followed by one row
				// per shop entry flagged with setsubtype(true). Two merchants with 3 and 1 shops
				// give six rows: H, S, S, S, H, S.
				for (int i = 0; i < ja.length(); i++) {
					PartnerIIInfo info = new PartnerIIInfo();
					JSONObject resultobject = ja.getJSONObject(i);
					info.setmerchantName(resultobject
							.isNull(JsonTag.merchantname) ? "" : resultobject
							.getString(JsonTag.merchantname));
					info.setid(resultobject.isNull(JsonTag.id) ? ""
							: resultobject.getString(JsonTag.id));
					// Image paths are prefixed with Profile.srvHost so that the fetcher gets a
					// full address; a null img stays empty.
					info.setimg(resultobject.isNull(JsonTag.img) ? ""
							: Profile.srvHost
									+ resultobject.getString(JsonTag.img));
					// A missing shop list defaults to "[]", so the inner parse yields no shop rows
					// instead of throwing.
					info.setshopList(resultobject.isNull(JsonTag.shoplist) ? "[]"
							: resultobject.getString(JsonTag.shoplist));
					list.add(info);

					JSONArray ja2 = new JSONArray(info.getshopList());
					for (int j = 0; j < ja2.length(); j++) {
						PartnerIIInfo info2 = new PartnerIIInfo();
						info2.setsubtype(true);
						JSONObject resultobject2 = ja2.getJSONObject(j);
						info2.setid(resultobject2.isNull(JsonTag.id) ? ""
								: resultobject2.getString(JsonTag.id));
						info2.setperiod(resultobject2.isNull(JsonTag.period) ? ""
								: resultobject2.getString(JsonTag.period));
						info2.setoperate(resultobject2.isNull(JsonTag.operate) ? ""
								: resultobject2.getString(JsonTag.operate));
						info2.setproviderid(resultobject2
								.isNull(JsonTag.providerid) ? "" : resultobject2
								.getString(JsonTag.providerid));
						info2.setforsale(resultobject2
								.isNull(JsonTag.forsale) ? "" : resultobject2
								.getString(JsonTag.forsale));
						info2.setprice(resultobject2.isNull(JsonTag.price) ? ""
								: resultobject2.getString(JsonTag.price));
						info2.setthirdqrcode(resultobject2
								.isNull(JsonTag.thirdqrcode) ? ""
								: resultobject2.getString(JsonTag.thirdqrcode));
						// Missing flags and numeric fields get string defaults ("false", "0")
						// rather than null, so later getters passed into intents never carry null
						// for them.
						info2.setsupportpart(resultobject2
								.isNull(JsonTag.supportpart) ? "false"
								: resultobject2.getString(JsonTag.supportpart));
						info2.setprovider(resultobject2
								.isNull(JsonTag.provider) ? "" : resultobject2
								.getString(JsonTag.provider));
						info2.setexchagerate(resultobject2
								.isNull(JsonTag.exchagerate) ? "0"
								: resultobject2
										.getString(JsonTag.exchagerate));
						info2.setparvalue(resultobject2
								.isNull(JsonTag.parvalue) ? "0" : resultobject2
								.getString(JsonTag.parvalue));
						info2.setmaxnumpertime(resultobject2
								.isNull(JsonTag.maxnumpertime) ? "0"
								: resultobject2
										.getString(JsonTag.maxnumpertime));
						// Only this task fills tagkeyword, which getView shows as the shop row's
						// main text.
						info2.settagkeyword(resultobject2
								.isNull(JsonTag.tagkeyword) ? "" : resultobject2
								.getString(JsonTag.tagkeyword));

						list.add(info2);
					}
				}
				prgressdismisshandler.sendEmptyMessage(0);
				if (list.size() == 0) {
					list = null;
				}
				return list;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			prgressdismisshandler.sendEmptyMessage(0);
			return null;
		}

		@Override
		protected void onPostExecute(List<PartnerIIInfo> result) {
			// A null result means either an error or the end of the data. Only on page 1 does it
			// show the "no more merchant" dialog, but on any page it turns off both pull actions
			// so no further pages are requested.
			if (result == null) {
				if (pageIndex == 1) {
					String msg = getString(R.string.nomoremerchant);
					Message message = mHandler.obtainMessage(1, msg);
					mHandler.sendMessage(message);

				}
				list.setPullLoadEnable(false);
				list.setPullRefreshEnable(false);
			} else if (pageIndex == 1) {
				// On the first page the adapter wraps the task's own list; later pages are added
				// into that same list object.
				dadapter = new DetailsAdapter(result);
				list.setAdapter(dadapter);
				list.setXListViewListener(PartnersProviderDetailsActivity.this);
				list.setPullLoadEnable(true);
				list.setPullRefreshEnable(true);
				list.setOnItemClickListener(dadapter);
			} else {
				dadapter.addInfo(result);
				dadapter.notifyDataSetChanged();

			}
		}
	}

	private class dTask extends AsyncTask<String, Void, List<PartnerIIInfo>> {

		@Override
		protected List<PartnerIIInfo> doInBackground(String... params) {
			try {
				prgresshandler.sendEmptyMessage(0);
				List<PartnerIIInfo> linfo = new ArrayList<PartnerIIInfo>();
				JSONObject newsObject = new JSONObject(params[0]);
				JSONArray ja = newsObject.getJSONArray(JsonTag.result);
				if (ja.length() == 0)
					return null;
				for (int i = 0; i < ja.length(); i++) {
					PartnerIIInfo info = new PartnerIIInfo();
					JSONObject resultobject = ja.getJSONObject(i);
					info.setmerchantName(resultobject
							.isNull(JsonTag.merchantname) ? "" : resultobject
							.getString(JsonTag.merchantname));
					info.setid(resultobject.isNull(JsonTag.id) ? ""
							: resultobject.getString(JsonTag.id));
					info.setimg(resultobject.isNull(JsonTag.img) ? ""
							: Profile.srvHost
									+ resultobject.getString(JsonTag.img));
					info.setshopList(resultobject.isNull(JsonTag.shoplist) ? "[]"
							: resultobject.getString(JsonTag.shoplist));
					linfo.add(info);

					JSONArray ja2 = new JSONArray(info.getshopList());
					for (int j = 0; j < ja2.length(); j++) {
						PartnerIIInfo info2 = new PartnerIIInfo();
						info2.setsubtype(true);
						JSONObject resultobject2 = ja2.getJSONObject(j);
						info2.setid(resultobject2.isNull(JsonTag.id) ? ""
								: resultobject2.getString(JsonTag.id));
						info2.setdiscountcontent(resultobject2
								.isNull(JsonTag.discountcontent) ? ""
								: resultobject2
										.getString(JsonTag.discountcontent));
						info2.setperiod(resultobject2.isNull(JsonTag.period) ? ""
								: resultobject2.getString(JsonTag.period));
						info2.setoperate(resultobject2.isNull(JsonTag.operate) ? ""
								: resultobject2.getString(JsonTag.operate));
						info2.setproviderid(resultobject2
								.isNull(JsonTag.providerid) ? "" : resultobject2
								.getString(JsonTag.providerid));
						info2.setforsale(resultobject2
								.isNull(JsonTag.forsale) ? "" : resultobject2
								.getString(JsonTag.forsale));
						info2.setprice(resultobject2.isNull(JsonTag.price) ? ""
								: resultobject2.getString(JsonTag.price));
						info2.setthirdqrcode(resultobject2
								.isNull(JsonTag.thirdqrcode) ? ""
								: resultobject2.getString(JsonTag.thirdqrcode));
						info2.setsupportpart(resultobject2
								.isNull(JsonTag.supportpart) ? "false"
								: resultobject2.getString(JsonTag.supportpart));
						info2.setprovider(resultobject2
								.isNull(JsonTag.provider) ? "" : resultobject2
								.getString(JsonTag.provider));
						info2.setexchagerate(resultobject2
								.isNull(JsonTag.exchagerate) ? "0"
								: resultobject2
										.getString(JsonTag.exchagerate));
						info2.setparvalue(resultobject2
								.isNull(JsonTag.parvalue) ? "0" : resultobject2
								.getString(JsonTag.parvalue));
						info2.setmaxnumpertime(resultobject2
								.isNull(JsonTag.maxnumpertime) ? "0"
								: resultobject2
										.getString(JsonTag.maxnumpertime));
						linfo.add(info2);
					}
				}
				prgressdismisshandler.sendEmptyMessage(0);
				return linfo;

			} catch (JSONException e) {
				e.printStackTrace();
			}
			prgressdismisshandler.sendEmptyMessage(0);
			return null;

		}

		@Override
		protected void onPostExecute(List<PartnerIIInfo> result) {
			if (result == null) {
				String msg = getString(R.string.nomoremerchant);
				Message message = mHandler.obtainMessage(1, msg);
				mHandler.sendMessage(message);
			} else {
				DetailsAdapter da = new DetailsAdapter(result);
				list.setAdapter(da);
				list.setOnItemClickListener(da);
			}
		}
	}

	/**
	 * Serves the flattened rows to the list and also handles row clicks, so one object owns both
	 * the data and the click mapping.
	 */
	public class DetailsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		List<PartnerIIInfo> details;

		public DetailsAdapter(List<PartnerIIInfo> rows) {
			details = rows;
		}

		public void addInfo(List<PartnerIIInfo> newinfo) {
			// Appends to the list passed to the constructor, mutating it in place; the caller must
			// then call notifyDataSetChanged.
			details.addAll(newinfo);
		}

		@Override
		public int getCount() {
			return details.size();
		}

		@Override
		public PartnerIIInfo getItem(int position) {
			return details.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder vh;
			// Inflates and caches the views once per recycled row. Because a recycled view may
			// last have shown the other row kind, each branch below sets the visibility of both
			// layouts.
			if (convertView == null) {
				convertView = LayoutInflater
						.from(PartnersProviderDetailsActivity.this
								.getApplicationContext())
						.inflate(
								R.layout.sample_listview_item_partnersiidetails,
								null);
				vh = new ViewHolder();
				vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				vh.tv_subcontent = (TextView) convertView
						.findViewById(R.id.tv_subcontent);
				vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				vh.iv_download = (ImageView) convertView
						.findViewById(R.id.iv_download);
				vh.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
				vh.ll_img = (LinearLayout) convertView.findViewById(R.id.ll_img);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			final PartnerIIInfo info = details.get(position);
			// Shop row: it shows the tag keyword and period and hides the image block.
			if (info.getsubtype()) {
				vh.tv_content.setText(info.gettagkeyword());
				vh.tv_subcontent.setText(info.getperiod());
				vh.ll_img.setVisibility(View.GONE);
				vh.ll_content.setVisibility(View.VISIBLE);
				// The listener is replaced on every bind so that it captures this position's info
				// and not that of a recycled row.
				vh.iv_download.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Profile.islogin) {
							if (issc)
								gotosc(info);
							else
								gotocouponnum(info.getprice(),
										info.getid(), info.getexchagerate(),
										info.getparvalue(),
										info.getmaxnumpertime());
						} else {
							// After CheckLogin, Profile.islogin is read again; if it is still
							// false, the login screen is opened instead of continuing.
							CheckLogin();
							if (Profile.islogin) {
								if (issc)
									gotosc(info);
								else
									gotocouponnum(info.getprice(),
											info.getid(), info.getexchagerate(),
											info.getparvalue(),
											info.getmaxnumpertime());
							} else {
								startActivity(new Intent(
										PartnersProviderDetailsActivity.this,
										LoginActivity.class));
							}
						}
					}
				});;
			} else {
				// Merchant header row: it shows the name and the icon and hides the shop content.
				vh.tv_title.setText(info.getmerchantName());
				mImageFetcher.loadImage(info.getimg(), vh.iv_icon);
				vh.ll_img.setVisibility(View.VISIBLE);
				vh.ll_content.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			LinearLayout ll_content;
			LinearLayout ll_img;
			TextView tv_title;
			TextView tv_content;
			TextView tv_subcontent;
			ImageView iv_icon;
			ImageView iv_download;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The clicked position is shifted down by one before lookup, so a click at position 3
			// reads details index 2. Header rows, whose subtype is false, ignore clicks.
			if (getItem(arg2 - 1).getsubtype()) {
				if (issc) {
					gotosc(getItem(arg2 - 1));
				} else {
					// Without issc, a shop row opens the merchant tabs with its id, provider and
					// provider id, and with redeembutton set to true.
					Intent i = new Intent(
							PartnersProviderDetailsActivity.this,
							MerchantTabsActivity.class);
					i.putExtra("id", getItem(arg2 - 1).getid());
					i.putExtra("redeembutton", true);
					i.putExtra("provider", getItem(arg2 - 1).getprovider());
					i.putExtra("providerid", getItem(arg2 - 1).getproviderid());
					startActivity(i);
				}
			}
		}
	}

	/**
	 * Shows msg.obj, which must be a String, in an alert dialog; the message's what value is not
	 * checked.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String MsgString = (String) msg.obj;
			AlertDialog alertDialog = DialogMessage.getAlertDialog("",
					MsgString, PartnersProviderDetailsActivity.this);
			alertDialog.show();
		}
	};

	/**
	 * Passes the shop's provider as the title, together with its operate value and provider id.
	 */
	private void gotosc(PartnerIIInfo info) {
		Intent band = new Intent(PartnersProviderDetailsActivity.this,
				PartnersProvider_MerActivity.class);
		band.putExtra("title", info.getprovider());
		band.putExtra("operate", info.getoperate());
		band.putExtra("providerid", info.getproviderid());
		startActivity(band);
	}

	/**
	 * Starts the coupon-count screen for result. The receiving side must read the exchange rate
	 * under the key "exchagerrate" exactly as it is written below.
	 */
	public void gotocouponnum(String pri, String sid, String erate,
			String pvalue, String mnptime) {
		Intent in = new Intent(PartnersProviderDetailsActivity.this,
				PartnersProvider_Mer_NumCouponActivity.class);
		in.putExtra("price", pri);
		in.putExtra("shopid", sid);
		in.putExtra("exchagerrate", erate);
		in.putExtra("parvalue", pvalue);
		in.putExtra("maxnumpertime", mnptime);
		startActivityForResult(in, intwebview);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 is the value of intwebview, so this branch handles the result of
		// gotocouponnum.
		case (1): {
			if (resultCode == Activity.RESULT_OK) {
				// The result intent is read only when the screen returned RESULT_OK; a missing
				// "iscomplete" flag counts as true.
				String message = data.getStringExtra("message");
				boolean iscomplete = data.getBooleanExtra("iscomplete", true);
				if (iscomplete) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ct);
					builder.setTitle("");
					builder.setMessage(message);
					// The dialog cannot be cancelled, so it closes only through its OK button,
					// which opens CouponMainActivity.
					builder.setCancelable(false);
					builder.setPositiveButton(ct.getString(R.string.dialog_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(new Intent(ct,
											CouponMainActivity.class));
								}
							});
					builder.create().show();
				} else {
					// An incomplete result only shows the message in a dismissible dialog, and the
					// user stays on this screen.
					AlertDialog alertDialog = DialogMessage.getAlertDialog("",
							message, ct);
					alertDialog.show();
				}
			}
			break;
		}
		}
	}

	private void DownLoadCoupon(final PartnerIIInfo info) {
		new Thread() {
			public void run() {
				try {
					int requestType = ConnectionType.intdownloadcoupon;
					ArrayList<String> listString = new ArrayList<String>();
					listString.add(info.getid());
					listString.add(Profile.id);
					listString.add(getString(R.string.app_language));
					String responeValue = ConnectionHttp.getOnlineData(
							requestType, listString);
					final DownCouponInfo dinfo = JsonParse
							.DownCouponjson(responeValue);
					if (dinfo.getsuccess().matches("true")) {
						String message = dinfo.getmessage();
						Message messages = mMessageHandler.obtainMessage(1,
								message);
						mMessageHandler.sendMessage(messages);
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SDPartnerFragment dialog = new SDPartnerFragment();
								dialog.setInfo(dinfo);
								dialog.show(getSupportFragmentManager(),
										"NewsFragement");
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
