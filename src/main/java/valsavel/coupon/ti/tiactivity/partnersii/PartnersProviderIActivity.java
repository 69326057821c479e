/*
 * Loads a partner list from the server on a worker thread and shows it as a list of images that
 * open a provider screen when tapped. The thread sends a fixed request, parses the reply into
 * PartnerI items stored in linfo, and posts back to the UI thread: mAdapterHandler installs a
 * ListAdapter over linfo, and mHandler shows an alert with the message text. ListAdapter both
 * draws each row's photo and handles taps. A clickable item with provider id "05" needs a login
 * first, and any other clickable item opens PartnersProviderDetailsActivity. onResume and onPause
 * set and clear Profile.savepress so the shared menu marks the redemption icon.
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

import com.dodowaterfall.widget.ScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.talvovan.http.ConnectionHttp;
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
import valsavel.coupon.ti.tiactivity.partners.PartnersProvider_MerActivity;

public class PartnersProviderIActivity extends MenuAbractFragmentActivity {
	
	ListView list;
	/**
	 * Written by the worker thread in getData; the adapter is only created after mAdapterHandler's
	 * message, which is sent only once linfo is non-null.
	 */
	List<PartnerI> linfo;

	String partnerdata;
	
	
	List<String> GroupData = new ArrayList<String>();
	
	List<String> GroupDataId = new ArrayList<String>();
	
	List<String> GroupSubData = new ArrayList<String>();
	
	List<String> tmpId = new ArrayList<String>();
	
	private ImageFetcher mImageFetcher;
	
	/**
	 * Built during construction on the UI thread, so handleMessage runs there and may show a
	 * dialog; msg.obj must be a String and msg.what is not read.
	 */
	private Handler mHandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			
		      String MsgString = (String)msg.obj;
		
		      AlertDialog alertDialog      = DialogMessage.getAlertDialog("",MsgString , PartnersProviderIActivity.this); 
		      // And show it
		      alertDialog.show();
		
		}
	};
	
	/**
	 * Ignores the message content and builds a fresh adapter each time, replacing any adapter
	 * already set on the list.
	 */
	private Handler mAdapterHandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			
			// Adapter
			ListAdapter la = new ListAdapter();
			list.setAdapter(la);
			list.setOnItemClickListener(la);
			
		}
	};	
	
	/**
	 * Set just before a provider screen is started and passed as the "issc" extra; the details
	 * branch resets it to false before sending it.
	 */
	boolean issc = false;
	
	@Override
    protected int getLayoutResourceId() {
		return R.layout.activity_partners;
	}
		
	
	@Override
	protected void onResume() {
		super.onResume();
		// The icon id stays in Profile.savepress only while this screen is in the foreground,
		// because onPause puts it back to 0.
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
		
		mImageFetcher = new ImageFetcher(this, 2400);
		
		// list is assigned here before getData starts, and the adapter handler can only run after
		// onCreate returns, so it never sees a null list.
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

				try {
					
					// The request body is constant (request type 4053), so every call fetches the
					// same list.
					String result = ConnectionHttp.getResult("{\"app_source\":\"\",\"app_version\":\"\",\"arguments\":{\"language\":\"ft\"},\"httpServletRequest\":null,\"requestType\":\"4053\",\"sessionId\":\"\"}");
                    if(result !=null)
                    {
                      
					  // A null from the parser gets the same "no more merchant" alert as a null
					  // server reply.
					  linfo =  JsonParse.Partnerijson(result);
				  
					  if(linfo !=null)
					  {
						// The views are not touched from this thread; the handler installs the
						// adapter on the UI thread.
						mAdapterHandler.sendEmptyMessage(0); 
					  }
					  else
					  {
						String MsgString = getString(R.string.nomoremerchant);
				    	    	
						Message message = mHandler.obtainMessage(1, MsgString);
		                mHandler.sendMessage(message);
					  }
					  
					}
                    else
                    {
                      String MsgString = getString(R.string.nomoremerchant);
                    	
                      Message message = mHandler.obtainMessage(1, MsgString);
                      mHandler.sendMessage(message);
                    }
					                  
                    		
					// Reached only when no exception was thrown. Both caught exceptions send the
					// same dismiss and the "no more merchant" alert themselves.
					prgressdismisshandler.sendEmptyMessage(0);

				} catch (IOException e) {
					e.printStackTrace();
					prgressdismisshandler.sendEmptyMessage(0);
					mHandler.sendMessage(mHandler.obtainMessage(1, getString(R.string.nomoremerchant)));
				} catch (JSONException e) {
					e.printStackTrace();
					prgressdismisshandler.sendEmptyMessage(0);
					mHandler.sendMessage(mHandler.obtainMessage(1, getString(R.string.nomoremerchant)));
				}

			}

		}.start();
	}
	
	public class ListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		
		@Override
		public int getCount() {
			// linfo is non-null here because the adapter only exists after a successful parse; an
			// empty list gives zero rows.
			return linfo.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position rather than the PartnerI, so code that needs the item reads
			// linfo.get(position).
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
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sample_listview_item_partnersi, null);
				vh = new ViewHolder();
				vh.iv_icon = (ScaleImageView)convertView.findViewById(R.id.iv_icon);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder)convertView.getTag();
			}
			
			PartnerI info = linfo.get(position);
			
			// The same 640 by 416 size is applied to every row, new or recycled, before its photo
			// is loaded.
			vh.iv_icon.setImageWidth(640);
			vh.iv_icon.setImageHeight(416);
			
			mImageFetcher.loadImage(info.getphoto(), vh.iv_icon);
				
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> paren, View view, int position,
				long id) {
			
			// Only the exact string "true" makes an item react; any other value ignores the tap.
			if(linfo.get(position).getclickable().equals("true"))
			{
			
		      // Provider "05" is the only one that goes to the merchant screen and needs a login.
		      if(linfo.get(position).getprovierId().equals("05"))
		      {
		    	  if(Profile.islogin)
		    	  {
		    	   issc = true;
			       Intent band = new Intent(PartnersProviderIActivity.this,PartnersProvider_MerActivity.class);
			       band.putExtra("providerid",linfo.get(position).getprovierId());		    	  			    	  
			       startActivity(band);
		    	  }
		    	  else
		    	  {
		    	   // CheckLogin runs first, then the login flag is read again; if it is still
		    	   // false the login screen opens, and the user must tap the item again
		    	   // afterwards.
		    	   CheckLogin();
		    	  
		      	  if(Profile.islogin)
		      	  {
		      	   issc = true;
		      	   Intent band = new Intent(PartnersProviderIActivity.this,PartnersProvider_MerActivity.class);
		      	   band.putExtra("providerid",linfo.get(position).getprovierId());   	                 		    	  			    	  
		      	   startActivity(band);
		      	  }
		      	  else
		      	  {
		    	   Intent intent = new Intent(PartnersProviderIActivity.this, LoginActivity.class); 										
				   startActivity(intent);				    	  	    	 
		      	  }
		    	  }
		    	  
		      }
		      else
		      {
		    	 issc = false; 
		         Intent band = new Intent(PartnersProviderIActivity.this,PartnersProviderDetailsActivity.class);
		         band.putExtra("providerid",linfo.get(position).getprovierId());
		         band.putExtra("issc",issc);
		      	 startActivity(band);
		      }
			}
			
		}
		
		class ViewHolder{
			ScaleImageView iv_icon;
		}
	}
	
	/**
	 * Expects two arguments, page number first and provider id second, and builds a request of
	 * type 4049; onPostExecute shows an alert on a null reply, or otherwise opens the details
	 * screen with the raw reply in "result".
	 */
	private class PartnersTask extends AsyncTask<String, Void , String>{
		
		@Override
		protected String doInBackground(String... arg0) {
			

			
			prgresshandler.sendEmptyMessage(0);
			
			ArrayList<String> listString = new ArrayList<String>();
			listString.add(getString(R.string.app_language));
			listString.add(arg0[0]);
			listString.add(arg0[1]);
			
			// The arguments are joined into the JSON text as they are, so they must not contain
			// quotes or backslashes if the body is to stay valid JSON.
			String requestJson = "{\"app_source\":\"\",\"app_version\":\"\",\"arguments\":{\"language\":\"" + listString.get(0) + "\",\"pageNo\":\"" + listString.get(1) + "\",\"providerId\":\"" + listString.get(2) + "\"},\"requestType\":\"4049\"}";
						
		    prgressdismisshandler.sendEmptyMessage(0);
						
			
			try {
				// Get partner data from server
				return ConnectionHttp.getResult(requestJson);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
				
			// An IOException ends here with null, which onPostExecute turns into the "no more
			// merchant" alert.
			return null;
		}
		
		@Override
	    protected void onPostExecute(String result) {
			
			// Runs on the UI thread, so the alert and startActivity can be called directly.
			if (result == null) {
				
				String MsgString = getString(R.string.nomoremerchant);
		    	
				Message message = mHandler.obtainMessage(1, MsgString);
                mHandler.sendMessage(message);
			}
			else
			{
			
			  Intent band = new Intent(PartnersProviderIActivity.this,PartnersProviderDetailsActivity.class);

                band.putExtra("result", result);
                band.putExtra("issc", issc);
			
			  startActivity(band);
			}
		
		}
		
	}	
	
}
