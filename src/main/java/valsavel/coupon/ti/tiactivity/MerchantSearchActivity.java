/*
 * Lists merchants that match the search filters passed in the intent, one page at a time, in a
 * list that can be pulled to refresh or to load more. init reads only the filters that belong to
 * the chosen searchtype and sets up the adapter. If a distance type is given, init waits for a
 * Baidu location fix before the first search; otherwise it searches at once. SearchMerchant
 * advances pageIndex, fetches and parses one page on a background thread, then on the UI thread
 * starts a new list for page 1 or appends to the list for later pages. onRefresh resets the index
 * to 0, and a failed page steps the index back so the same page is asked for again.
 */
package valsavel.coupon.ti.tiactivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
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
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class MerchantSearchActivity extends MenuAbractFragmentActivity implements OneXListView.IXListViewListener{

	ImageFetcher mImageFetcher;
	OneXListView list;
	ListAdapter ca;
	int searchtype=0;//0 for all filters 1 for search keyword only 2 for searchcity only 3 for merchanttypeid only 4 for distance 5 for providerid only
	/**
	 * Filters left as "" are still sent in the request; only pageno and operate default to "1".
	 */
	String pageno="1",operate="1",keyword="",action="",cityid="",merchanttypeid="",distancetype="",providerid="";
	LocationClient mLocClient;
	public baiduMyLocationListener myListener = new baiduMyLocationListener();
	/**
	 * Stays null until the first page arrives; getCount returns 0 for null.
	 */
	List<MerchantInfo> linfo=null;
	/**
	 * Remains 0 until a location fix arrives, and a zero coordinate is treated as no fix.
	 */
	double latitude =0;
	double longitude = 0;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// The message's what value is not read; obj must be the String to display.
			String MsgString = (String) msg.obj;
			AlertDialog alertDialog = null;
			alertDialog = DialogMessage.getAlertDialog("", MsgString,
					MerchantSearchActivity.this);
			alertDialog.show();
		}
	};
	int pageIndex=0;
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_merchant_search;
	}
	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
	}
	@Override
	public void onPause() {
		super.onPause();
		mImageFetcher.setExitTasksEarly(true);

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();//Get info
	}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	/**
	 * reads the search arguments from the intent
	 */
	private void init() {
		// With no extras at all, every filter stays "", action stays "", and the search starts
		// immediately.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			searchtype=bundle.getInt("searchtype", 0);
			// Only the field for the chosen type is read; every other filter stays "", and an
			// unknown type reads none.
			switch (searchtype) {
			case 0:
				keyword=bundle.getString("keyword","");
				cityid=bundle.getString("cityid", "");
				merchanttypeid=bundle.getString("merchanttypeid", "");
				distancetype=bundle.getString("distancetype","");
				providerid=bundle.getString("providerid","");
				break;
			case 1:
				keyword=bundle.getString("keyword","");
				break;
			case 2:
				cityid=bundle.getString("cityid", "");
				break;
			case 3:
				merchanttypeid=bundle.getString("merchanttypeid", "");
				break;
			case 4:
				distancetype=bundle.getString("distancetype","");
				break;
			case 5:
				providerid=bundle.getString("providerid","");
				break;
			default:
				break;
			}
			// action is read for every searchtype and defaults to "1".
			action=bundle.getString("action", "1");
		}
		mImageFetcher = new ImageFetcher(this, 120);
		list = (OneXListView) findViewById(R.id.list);
		ca = new ListAdapter();
		list.setAdapter(ca);
		list.setXListViewListener(this);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setOnItemClickListener(ca);
		// A distance search waits for a location fix, and the listener then starts the first page.
		if(!distancetype.isEmpty()){
			baidugps();
		}else{
			SearchMerchant();
		}
		
	}
	public void baidugps(){
		// Coordinates are requested as bd09ll with a 5000 ms scan span, but the listener stops the
		// client on its first callback, so only one fix is used.
		mLocClient= new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();
	}
	
	private void SearchMerchant() {// search thread
		new Thread() {
			@Override
			public void run() {
				prgresshandler.sendEmptyMessage(0);
				// The page number is advanced before the request, so a failed page needs the
				// decrement in the catch block to be asked for again.
				pageIndex++;
				pageno=String.valueOf(pageIndex);
				ArrayList<String> listString = new ArrayList<String>();
				listString.add(pageno);//0 page number
				listString.add(operate);//1 operate
				listString.add(keyword);// 2 keyword
				listString.add(action); // 3 action
				listString.add(cityid);//4 cityid
				listString.add(merchanttypeid);//5 merchant type
				listString.add(getString(R.string.app_language));//6 language
				listString.add(distancetype);//7 distance type
				listString.add(providerid);//8 brand provider
				// Latitude and longitude are appended as entries 9 and 10 only for distance
				// searches, so other searches send nine entries.
				if(!distancetype.isEmpty()){
				listString.add(String.valueOf(latitude));//9 latitude
				listString.add(String.valueOf(longitude));//10 longitude
				}
				String json=ConnectionHttp.getOnlineData(ConnectionType.intshoplist, listString);
				final List<MerchantInfo> tmplinfo;
				try {
					// No reply (no connection) fails the same way as an unreadable one.
					if(json==null)throw new JSONException("no reply");
					tmplinfo = JsonParse.Focusjson(json);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A null parse result means no more merchants; both pulls are
							// disabled, so the user can no longer refresh either.
							if(tmplinfo==null){
								// The empty-result message appears only when the very first page
								// is empty.
								if(pageIndex==1){
									String msg=getString(R.string.nomoremerchant);
        							Message message = mHandler.obtainMessage(1, msg);
        							mHandler.sendMessage(message);
								}
								list.setPullLoadEnable(false);
								list.setPullRefreshEnable(false);
							}else{
								// Page 1 replaces the list; for example, after onRefresh sets
								// pageIndex to 0, SearchMerchant raises it to 1 and the old
								// entries are dropped.
								if(pageIndex==1)linfo=new ArrayList<MerchantInfo>();
								linfo.addAll(tmplinfo);
								ca.notifyDataSetChanged();
							}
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
			}
		}.start();
	}
	@Override
	public void onRefresh() {
		// a pull reloads from the first page
		pageIndex = 0;
		onLoadMore();
	}
	@Override
	public void onLoadMore() {
		// SearchMerchant returns at once; onLoad resets the footer once the page has come (or
		// failed), so no second load starts while one is under way.
		SearchMerchant();
	}
	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(getString(R.string.xlistview_footer_hint_normal));
	}
	public class ListAdapter extends BaseAdapter implements android.widget.AdapterView.OnItemClickListener{
		@Override
		public int getCount() {
			// 0 while no page has loaded, so getView is never asked for a row of a null list.
			return (linfo==null)?0:linfo.size();
		}
		@Override
		public Object getItem(int position) {
			// getItem returns the position, not the MerchantInfo.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final MerchantInfo info = linfo.get(position);
			ViewHolder vh;
				// Rows are recycled through the ViewHolder stored in the tag, so each field below
				// is reset on every call.
				if (convertView == null) {
					convertView = LayoutInflater.from(getApplicationContext()).inflate(
									R.layout.sample_listview_partners_detailsii, null);
					vh = new ViewHolder();
					vh.tv_type=(TextView)convertView.findViewById(R.id.tv_type);
					vh.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
					vh.tv_keywords = (TextView) convertView.findViewById(R.id.tv_keywords);
					vh.tv_period = (TextView) convertView.findViewById(R.id.tv_period);
					vh.iv_merchanticon = (ImageView) convertView.findViewById(R.id.iv_merchanticon);
					convertView.setTag(vh);
				} else {
						vh = (ViewHolder) convertView.getTag();
				}
				vh.tv_type.setText(info.getprovider());
				// Provider ids 01 and 02 share the dark green arrow. Any other id leaves whatever
				// background the recycled row or the layout already had.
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
				// The image is loaded through the fetcher that onPause and onResume pause and
				// resume.
				mImageFetcher.loadImage(info.getimgurl(), vh.iv_merchanticon);
			return convertView;
		}
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent i=new Intent(MerchantSearchActivity.this, MerchantTabsActivity.class);
				// position-1 maps the clicked row to linfo, so row 1 opens linfo[0].
				i.putExtra("id", linfo.get(position-1).getid());
				i.putExtra("provider", linfo.get(position-1).getprovider());
				i.putExtra("providerid", linfo.get(position-1).getproviderid());
				startActivity(i);
			}
			class ViewHolder{
				ImageView iv_merchanticon;
				TextView tv_keywords,tv_shopname,tv_period,tv_type;
			}
	}
	public class baiduMyLocationListener implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Updates stop on the first callback, whether or not it carries a location; a null
			// location then starts no search and shows no message.
			mLocClient.stop();
			if(location!=null){
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				latitude = ll.latitude;
				longitude = ll.longitude;
				// A zero coordinate counts as a failed fix.
				if(latitude!=0&&longitude!=0){//baidu get user's gps coordinates
					SearchMerchant();
				}else{
					// Both pulls are disabled, so the list cannot start a search without
					// coordinates.
					list.setPullLoadEnable(false);
					list.setPullRefreshEnable(false);
					AlertDialog.Builder builder = new AlertDialog.Builder(MerchantSearchActivity.this);
					builder.setMessage(MerchantSearchActivity.this.getString(R.string.gps_notwork));
					builder.setNegativeButton(MerchantSearchActivity.this.getString(R.string.dialog_ok),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();//end the activity if can't get the gps
						}
					});
					// The dialog cannot be dismissed without its button, and that button always
					// finishes the activity.
					builder.setCancelable(false);
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			}
		}
		@Override
		public void onReceivePoi(BDLocation location) {}
	}
}
