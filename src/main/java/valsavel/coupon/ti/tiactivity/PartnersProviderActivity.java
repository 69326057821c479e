/*
 * Shows the partner providers fetched from the server and, on a tap, opens either a binding screen
 * or a sub-provider screen. getData runs the request on a worker thread, parses the provider list
 * and, for each provider, parses its module string so that binding details from a module that
 * needs binding are copied onto the provider. Results reach the main thread through two handlers:
 * mHandler shows a text alert, and mAdapterHandler installs ListAdapter, which reads the shared
 * linfo list directly. onResume and onPause set and clear Profile.savepress while the screen is in
 * front.
 */
package valsavel.coupon.ti.tiactivity;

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
import android.widget.ListView;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.PartnerInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.partners.PartnersProvider_MerActivity;

public class PartnersProviderActivity extends MenuAbractFragmentActivity {
	ListView list;
List<PartnerInfo> linfo;
	List<String> GroupData = new ArrayList<String>(); 
	List<String> GroupDataId = new ArrayList<String>(); 
	List<String> GroupSubData = new ArrayList<String>(); 
	List<PartnerInfo> sublinfo;
	List<String> tmpId = new ArrayList<String>();
	String  partnerdata;
	 private ImageFetcher mImageFetcher;
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_partners;
	}

	 protected void onResume() {
	        super.onResume();
	        // Stores the redemption icon id while this screen is visible; onPause puts it back to
	        // 0.
	        Profile.savepress=R.id.iv_redemp;
	    }

	    @Override
	    public void onPause() {
	        super.onPause();
	        Profile.savepress=0;
	    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the list is filled, because every getView call loads its icon through
		// this fetcher.
		mImageFetcher = new ImageFetcher(this, 240);
	
		list = (ListView) findViewById(R.id.list);
		
		// The list has no adapter until mAdapterHandler runs on the main thread after a successful
		// parse.
		getData("");
	}

	public void getData(final String type) {
		new Thread() {
			@Override
			public void run() {
				// Progress is signalled here and dismissed at the end of run, so the dismiss step
				// also runs after an empty result or a JSON failure.
				prgresshandler.sendEmptyMessage(0);
				ArrayList<String> listString = new ArrayList<String>();
				listString.add(getString(R.string.app_language));
				listString.add(getString(R.string.app_version));

				// Request parameters go in a fixed order: the app language, then the app version.
				partnerdata=ConnectionHttp.getOnlineData(ConnectionType.intpartners,listString);
				try {
					   // A failed request (null) is taken as an empty list: no list to parse.
					   linfo = partnerdata == null ? null : JsonParse.Partnerjson(partnerdata);
					   if (linfo != null) {
					   // Each provider adds one entry at the same index to GroupData, GroupDataId
					   // and GroupSubData; these lists are appended to and never cleared.
					   for (int i = 0; i < linfo.size(); i++) {
						GroupData.add(linfo.get(i).getproviderName());
						GroupDataId.add(linfo.get(i).getid());
						String providermodule=linfo.get(i).getproviderModule();
						GroupSubData.add(providermodule);
						// The provider's module field is itself a JSON list and is parsed
						// separately here.
						sublinfo = JsonParse.PartnerSubjson(providermodule);
						// copy the binding module's details onto the provider entry
						for (int j = 0; j < sublinfo.size(); j++) {
							// Later matches overwrite earlier ones. For modules [A false, B true,
							// C true], the provider ends with needbandsc true and C's module name,
							// operate and providerid.
							if(sublinfo.get(j).getneedbandsc()==true){
								linfo.get(i).setneedbandsc(true);
								linfo.get(i).setmodulename(sublinfo.get(j).getmodulename());
								linfo.get(i).setoperate(sublinfo.get(j).getoperate());
								linfo.get(i).setproviderid(sublinfo.get(j).getproviderid());
							}
							
						}
					}
					   }
					   
					// A null list, from a failed request or a parse returning nothing, shows the
					// nomoremerchant text instead of a list.
					if (linfo == null) {
						String MsString=getString(R.string.nomoremerchant);
						Message m = mHandler
								.obtainMessage(1, MsString);
						mHandler.sendMessage(m);
					
					} else {

						// The adapter is built through a handler because the ListView may only be
						// touched on the main thread.
						mAdapterHandler.sendEmptyMessage(0);

					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A parse error gives the user the same message as an empty result.
					mHandler.sendMessage(mHandler.obtainMessage(1, getString(R.string.nomoremerchant)));
				}
				prgressdismisshandler.sendEmptyMessage(0);
			}
		}.start();
	}

	
	
	/**
	 * Serves rows from linfo and also handles taps on them; getItem and getItemId both return the
	 * position itself.
	 */
	public class ListAdapter extends BaseAdapter implements
			 AdapterView.OnItemClickListener {

		

		@Override
		public int getCount() {
			// Safe to call without a null check, because this adapter is only created after linfo
			// was found to be non-null.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;

			// Inflates a row only when there is no recycled view, and keeps its child views in a
			// ViewHolder tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.sample_listview_item_partners, null);
				vh = new ViewHolder();
				vh.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				vh.iv_icon=(ImageView) convertView
						.findViewById(R.id.iv_icon);
			
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			PartnerInfo info = linfo.get(position);
			vh.tv_title.setText(info.getproviderName());
			
			mImageFetcher.loadImage(info.getimg(), vh.iv_icon);
				
			return convertView;
		}

	

		class ViewHolder {
			ImageView iv_icon;
			TextView tv_title;

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Providers that need binding open PartnersProvider_MerActivity with title, operate
			// and providerid once the user is logged in. Other providers open
			// PartnersSubProviderActivity.
			if(linfo.get(position).getneedbandsc()==true){
				if(Profile.islogin==true){
			Intent band=new Intent(PartnersProviderActivity.this, PartnersProvider_MerActivity.class);
			band.putExtra("title", linfo.get(position).getproviderName());
			band.putExtra("operate", linfo.get(position).getoperate());
			band.putExtra("providerid", linfo.get(position).getproviderid());
			startActivity(band);
				}else{
					CheckLogin();
					// Profile.islogin is read again after CheckLogin, so a login state set during
					// that call opens the binding screen at once; otherwise LoginActivity is
					// started.
					if(Profile.islogin==true){
						Intent band=new Intent(PartnersProviderActivity.this, PartnersProvider_MerActivity.class);
						band.putExtra("title", linfo.get(position).getproviderName());
						band.putExtra("operate", linfo.get(position).getoperate());
						band.putExtra("providerid", linfo.get(position).getproviderid());
						startActivity(band);
					 }else{
						 startActivity(new Intent(PartnersProviderActivity.this,
									LoginActivity.class));
					 }
				}
		 }else{
			 Intent i = new Intent(
						PartnersProviderActivity.this,
						PartnersSubProviderActivity.class);
				i.putExtra("providername", linfo.get(position).getproviderName());
				// Passes the unparsed module JSON string, the same text that was parsed in
				// getData.
				i.putExtra("subdata", linfo.get(position).getproviderModule());
				
				startActivity(i);
		 }
		}
	}

	/**
	 * handler函数。
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Both senders put the message text in msg.obj; the dialog is given an empty title.
			String MsgString = (String) msg.obj;
			AlertDialog alertDialog = DialogMessage.getAlertDialog("",
					MsgString, PartnersProviderActivity.this);
			alertDialog.show();
		}

	};

	private Handler mAdapterHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A new adapter is built on each message and also registered as the item click
			// listener.
			ListAdapter la=new ListAdapter();
			list.setAdapter(la);
			list.setOnItemClickListener(la);
			
         
		}

	};

}
