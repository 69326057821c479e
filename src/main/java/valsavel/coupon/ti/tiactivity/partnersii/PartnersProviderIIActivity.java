/*
 * Loads the partner list through ConnectionHttp.getOnlineData on a worker thread, parses it into
 * PartnerInfo items and shows each partner's name and image. For each provider, the thread also
 * parses the embedded providerModule JSON. If any sub-entry has needbandsc set, it copies that
 * entry's module name, operate value and provider id onto the parent. The results go back to the
 * UI thread through the handlers, as in the other partner screen: one installs ListAdapter and the
 * other shows an alert. A tap on a flagged provider opens the merchant screen, with a login check
 * first. A tap on any other provider opens PartnersSubProviderActivity with the raw module JSON.
 */
package valsavel.coupon.ti.tiactivity.partnersii;

import android.app.AlertDialog;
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
import android.widget.ListView;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.PartnerInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.LoginActivity;
import valsavel.coupon.ti.tiactivity.PartnersSubProviderActivity;
import valsavel.coupon.ti.tiactivity.partners.PartnersProvider_MerActivity;

public class PartnersProviderIIActivity extends MenuAbractFragmentActivity {
	
	ListView list;
	List<PartnerInfo> linfo;
	
	/**
	 * After getData finishes, this holds only the sub-entries of the last provider parsed.
	 */
	List<PartnerInfo> sublinfo;
	
	String partnerdata;
	
	
	/**
	 * GroupData, GroupDataId and GroupSubData are parallel lists filled in provider order, so
	 * index i refers to the same provider in all three. They are never cleared, so a second
	 * getData call would append duplicates.
	 */
	List<String> GroupData = new ArrayList<String>();
	
	List<String> GroupDataId = new ArrayList<String>();
	
	List<String> GroupSubData = new ArrayList<String>();
	
	List<String> tmpId = new ArrayList<String>();
	
	private ImageFetcher mImageFetcher;
	
	private Handler mHandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			
		      String MsgString = (String)msg.obj;
		
		      AlertDialog alertDialog      = DialogMessage.getAlertDialog("",MsgString , PartnersProviderIIActivity.this); 
		      // And show it
		      alertDialog.show();
		
		}
	};
	
	private Handler mAdapterHandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			
			// Adapter
			ListAdapter la = new ListAdapter();
			list.setAdapter(la);
			list.setOnItemClickListener(la);
			
		}
	};	
	
	@Override
    protected int getLayoutResourceId() {
		return R.layout.activity_partners;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Profile.savepress = R.id.iv_redemp;
		ImageView iv_redemp = (ImageView) findViewById(R.id.iv_redemp);
		iv_redemp.setImageResource(R.drawable.menu_redemp_on);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Profile.savepress = 0;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mImageFetcher = new ImageFetcher(this, 240);
		
		list = (ListView)findViewById(R.id.list);
		
		/*
		 * Get Merchant List From Server
		 */
		getData("");
	
	}
	
	public void getData(final String type)
	{

		new Thread() {

			public void run() {

				prgresshandler.sendEmptyMessage(0);
				
				ArrayList<String> listString = new ArrayList<String>();
				listString.add(getString(R.string.app_language));
				listString.add(getString(R.string.app_version));

				// The request carries the language and version strings in that order; a failed
				// call gives null, which is handled below.
				String result = ConnectionHttp.getOnlineData(ConnectionType.intpartners,listString);
				
				// Keeps the raw reply, which may be null, alongside the parsed list.
				partnerdata = result;
				
				try {
					
				  // A failed request (null) is taken as an empty list: no list to parse.
				  linfo = result == null ? null : JsonParse.Partnerjson(result);
				  
				  // The null check in the condition skips the loop when there was no reply or
				  // nothing was parsed.
				  for(int i = 0; linfo != null && i < linfo.size();i++)
				  {
					GroupData.add(linfo.get(i).getproviderName());
					
					GroupDataId.add(linfo.get(i).getid());
					
					String providermodule = linfo.get(i).getproviderModule();
					
					GroupSubData.add(providermodule);
					
					// A malformed module throws JSONException, which ends the whole loop and shows
					// the alert without installing the adapter, even though linfo is already set.
					sublinfo = JsonParse.PartnerSubjson(providermodule);
					
					// If several sub-entries are flagged, each one overwrites the last; with
					// entries A (flagged), B and C (flagged), the parent ends up with C's module
					// name, operate and provider id.
					for(int j = 0; j < sublinfo.size();j++)
					{
					if(sublinfo.get(j).getneedbandsc())
					{
						linfo.get(i).setneedbandsc(true);
						linfo.get(i).setmodulename(sublinfo.get(j).getmodulename());
						linfo.get(i).setoperate(sublinfo.get(j).getoperate());
						linfo.get(i).setproviderid(sublinfo.get(j).getproviderid());
					}
					}
					
				  }
                    
				  // A non-null but empty list still installs the adapter and shows an empty list
				  // with no alert.
				  if(linfo == null)
				  {
					String MsgString = getString(R.string.nomoremerchant);
			    	
					Message message = mHandler.obtainMessage(1, MsgString);
	                mHandler.sendMessage(message);
				  }
				  else
				  {
				   mAdapterHandler.sendEmptyMessage(0);
				  }
			    
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(1, getString(R.string.nomoremerchant)));
				}
                    		
					
				// Outside the try, so the dismiss message is sent both after success and after a
				// JSONException.
				prgressdismisshandler.sendEmptyMessage(0);

				
         }

		}.start();
	}
	
	public class ListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		
		@Override
		public int getCount() {
			return linfo.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if(convertView == null)
			{
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sample_listview_item_partnersii, null);
				vh = new ViewHolder();
				vh.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
				vh.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder)convertView.getTag();
			}
			
			PartnerInfo info = linfo.get(position);
			
			vh.tv_title.setText(info.getproviderName());
			
			mImageFetcher.loadImage(info.getimg(), vh.iv_icon);
				
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> paren, View view, int position,
				long id) {
			
			
		
		  // Only a flag copied in getData (or set by the parser) sends the tap to the merchant
		  // screen.
		  if(linfo.get(position).getneedbandsc())
		  {
		   if(Profile.islogin)
		   {
		    Intent band = new Intent(PartnersProviderIIActivity.this,PartnersProvider_MerActivity.class);
            band.putExtra("title",linfo.get(position).getproviderName());
            band.putExtra("operate", linfo.get(position).getoperate());
            // This is the provider id copied from the flagged sub-entry, not the parent's getid
            // value.
            band.putExtra("providerid",linfo.get(position).getproviderid());
            
		    startActivity(band);
		   }
		   else
		   {
            // If the flag is still false after CheckLogin, the login screen opens and the user
            // must tap again.
            CheckLogin();

		    if(Profile.islogin)
		    {
		     Intent band = new Intent(PartnersProviderIIActivity.this,PartnersProvider_MerActivity.class);
             band.putExtra("title",linfo.get(position).getproviderName());
             band.putExtra("operate", linfo.get(position).getoperate());
             band.putExtra("providerid", linfo.get(position).getproviderid());
                            
		     startActivity(band);
		    }
		    else
		    {
			  Intent intent = new Intent(PartnersProviderIIActivity.this, LoginActivity.class); 										
              startActivity(intent);	
		    }
		   }
		  }
		  else
		  {
			  Intent i = new Intent(PartnersProviderIIActivity.this, PartnersSubProviderActivity.class);
          
	          i.putExtra("providername", linfo.get(position).getproviderName());
	          // Passes the module JSON unparsed, for the next screen to read.
	          i.putExtra("subdata", linfo.get(position).getproviderModule());
	          startActivity(i);
		  }
		}
		
		class ViewHolder{
			TextView tv_title;
			ImageView iv_icon;
		}
	}
	
	/**
	 * Fetches page "1" of provider "06" with a type 4049 request, stores the reply in partnerdata
	 * and always returns null.
	 */
	private class PartnersTask extends AsyncTask<String, Void , String>{
		
		@Override
		protected String doInBackground(String... arg0) {
			

			
			prgresshandler.sendEmptyMessage(0);
			
			ArrayList<String> listString = new ArrayList<String>();
			listString.add(getString(R.string.app_language));
			listString.add("1");
			listString.add("06");
			
			String requestJson = "{\"app_source\":\"\",\"app_version\":\"\",\"arguments\":{\"language\":\"" + listString.get(0) + "\",\"pageNo\":\"" + listString.get(1) + "\",\"providerId\":\"" + listString.get(2) + "\"},\"requestType\":\"4049\"}";
			
			try {
				// Get partner data from server
				partnerdata = ConnectionHttp.getResult(requestJson);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
				
			return null;
		}
		
	}	
	
}
