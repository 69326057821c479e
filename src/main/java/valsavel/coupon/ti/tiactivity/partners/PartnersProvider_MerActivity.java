/*
 * Runs a partner redemption flow in one container, R.id.fl, by swapping fragment screens chosen by
 * a position from 0 to 8. On creation it reads title, operate and providerid from the intent and
 * starts CheckTask, whose reply picks the login screen (0) or the marks screen (1). After that,
 * fragments drive the flow by calling the public setters and then onFragmentSelected. Each
 * screen's arguments are copied from the activity's fields at the moment of the switch, so setters
 * must run before it. Back presses follow pfragment rather than the fragment back stack, because
 * the switches add nothing to that stack.
 */
package valsavel.coupon.ti.tiactivity.partners;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.MessageInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.util.ArrayList;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

public class PartnersProvider_MerActivity  extends MenuAbractFragmentActivity {

	/**
	 * Position of the screen last shown through onFragmentSelected; onBackPressed reads it to
	 * choose the previous screen.
	 */
	int pfragment = 0;
	/**
	 * Stays "0" until a fragment calls setshopid; it is passed to the detail, QR code and download
	 * screens.
	 */
	String shopid = "0";
	String username, userpassw;
	String amount;
	String providerid;
	String title, operate, integration, pincode;
	/**
	 * Holds the value given to settype, normally typesc or typecoupon. Case 5 of
	 * onFragmentSelected and onBackPressed both compare it with "tisccoupon", so a coupon purchase
	 * changes both what the QR screen receives and where back leads from it.
	 */
	String type = "tisc";
	String numbcoupon;
	String price;
	public String typesc = "tisc";
	public String typecoupon = "tisccoupon";
	CheckTask ctask;
	boolean supportpart = false;
	String marks;
	
	String time;
	   @Override
		public void onBackPressed() {
			// Worked cases: from 6 the user goes back to 1. From a coupon QR screen (5) the value
			// becomes 7 and then 4 in the next test, giving screen 3; a non-coupon 5 gives 4. From
			// 7 or 8 the result is 3, and from 2, 3 or 4 the position drops by one. At 0 or 1 the
			// activity's normal back handling runs.
			if(pfragment > 1) {
				// Fragments reached out of order step back to the screen they were opened from
				if(pfragment == 6)
					pfragment = 2;
				if(pfragment == 5 && gettype().equals(typecoupon) == true)
					pfragment = 7;
				if(pfragment == 7) {
					pfragment = 4;
				}
				if(pfragment == 8) {
					pfragment = 4;
				}
				onFragmentSelected(pfragment - 1);
			} else
				super.onBackPressed();
		}
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_partners_mer;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Profile.savepress is static and shared beyond this activity; it holds R.id.iv_redemp
		// only while this activity is resumed and is reset to 0 in onPause.
		Profile.savepress = R.id.iv_redemp;
	}
	@Override
	public void onPause() {
		super.onPause();
		Profile.savepress = 0;
		// Any pause ends the activity, so leaving the screen discards the flow and the next start
		// begins again with the check request. A check still running is cancelled, so its reply
		// switches no screen of the ended activity.
		ctask.cancel(true);
		finish();
	}
	/**
	 * Asks the server through ConnectionType.intscmarks, sending the user id and app language,
	 * whether the user can go on; the result is a MessageInfo, or null on failure.
	 */
	private class CheckTask extends AsyncTask<String, Integer, MessageInfo> {
	    @SuppressWarnings("unchecked")
	    @Override
	    protected MessageInfo doInBackground(String... args) {
	    	// The progress handler gets message 0 before the request and the dismiss handler gets
	    	// one afterwards, on both the parsed and the failed path, so the indicator does not
	    	// stay up.
	    	prgresshandler.sendEmptyMessage(0);
	    	MessageInfo info = null;
	     	ArrayList<String> listString = new ArrayList<String>();
			listString.add(args[0]);
			listString.add(getString(R.string.app_language));
			try {
				String message = ConnectionHttp.getOnlineData(ConnectionType.intscmarks,listString);
				// A missing reply is turned into a JSONException so that it takes the same
				// dismiss-and-return-null path as a parse failure.
				if (message == null) throw new JSONException("no reply");
				info = JsonParse.Messagejson(message);
				prgressdismisshandler.sendEmptyMessage(0); 
			} catch (JSONException e) {
				e.printStackTrace();
				prgressdismisshandler.sendEmptyMessage(0);
			}
	       return info;
	    }
	    @Override
	    protected void onPostExecute(MessageInfo result) {
	    	// A null result, from no reply or a JSON parse failure, leaves the container empty and
	    	// asks the user to try again. A success flag of "true" in any case opens the login
	    	// screen; anything else keeps the server message as marks and opens screen 1.
	    	if(result != null) {
	    	if(Boolean.valueOf(result.getsuccess())) {
	 	       onFragmentSelected(0);
	    	} else {
	    		setmarks(result.getmessage());
	 	       onFragmentSelected(1);
	    	}
	    	} else
	    		DialogMessage.getAlertDialog("", getString(R.string.please_tryagain), PartnersProvider_MerActivity.this).show();
	    }
	}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no extras, title, operate and providerid stay null; keys missing from a present
		// bundle become empty strings.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			title = bundle.getString("title","");
			operate = bundle.getString("operate","");
			providerid = bundle.getString("providerid","");
		}
		// The check runs for Profile.id, and no screen is placed in the container until its reply
		// arrives.
		ctask = new CheckTask();
		ctask.execute(Profile.id);
	}
	@SuppressLint("NewApi")
	private void init() {
		PartnersProvider_Mer_LoginFragment pl = new PartnersProvider_Mer_LoginFragment();
		Bundle bundle6 = new Bundle();
		bundle6.putString("title", title);
		bundle6.putString("userid", Profile.id);
		pl.setArguments(bundle6);
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.addToBackStack(null);
		ft.add(R.id.fl, pl);
		ft.commit();
	}
	/**
	 * The position is recorded before the screen is built, so back handling starts from the new
	 * screen. Each call creates a fresh fragment and replaces the container's content without
	 * adding to the back stack. A position outside 0 to 8 updates pfragment but commits nothing.
	 */
	public void onFragmentSelected(int position) {
		pfragment = position;
		Bundle fbundle = new Bundle();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    	fbundle = new Bundle();
    	 transaction.setCustomAnimations(R.anim.slide_in_left,
		         R.anim.slide_out_right);
     	switch (position) {
     	case 0:
     		PartnersProvider_Mer_LoginFragment pl = new PartnersProvider_Mer_LoginFragment();
     		fbundle.putString("title",title);
     		fbundle.putString("userid", Profile.id);
     		pl.setArguments(fbundle);
     		transaction.replace(R.id.fl, pl);
     		transaction.commit();	
     		break;
     	case 1:
     		PartnersProvider_Mer_MarksFragment pma = new PartnersProvider_Mer_MarksFragment();
     		// The marks come from setmarks, which CheckTask calls with the message of an
     		// unsuccessful check.
     		fbundle.putString("marks",getmarks());
     		pma.setArguments(fbundle);
     		transaction.replace(R.id.fl, pma);
     		transaction.commit();
  			break;
     	case 2:
     		PartnersProvider_Mer_ListiiFragment pma2 = new PartnersProvider_Mer_ListiiFragment();
     		fbundle.putString("title",title);
     		fbundle.putString("operate",operate);
     		fbundle.putString("providerid",providerid);
     		pma2.setArguments(fbundle);
     		transaction.replace(R.id.fl, pma2);
     		transaction.commit();
  			break;
     	case 3:
     		PartnersProvider_Mer_DetailFragment pma5 = new PartnersProvider_Mer_DetailFragment();
     		fbundle.putString("title",title);
     		fbundle.putString("shopid",getshopid());
     		pma5.setArguments(fbundle);
     		transaction.replace(R.id.fl, pma5);
     		transaction.commit();
  			break;
     	case 4:
     		PartnersProvider_Mer_ChooseMethodFragment pma3 = new PartnersProvider_Mer_ChooseMethodFragment();
     		fbundle.putString("title",title);
     		fbundle.putString("userid", Profile.id);
     		fbundle.putBoolean("supportpart", getsupportpart());
     		pma3.setArguments(fbundle);
     		transaction.replace(R.id.fl, pma3);
     		transaction.commit();
  			break;
     	case 5:
     		PartnersProvider_Mer_QRCodeFragment pma4 = new PartnersProvider_Mer_QRCodeFragment();
     		fbundle.putString("title",title);
     		fbundle.putString("userid", Profile.id);
     		fbundle.putString("shopid",getshopid());
     		fbundle.putString("pincode",getpincode());
     		fbundle.putString("time",gettime());
     		fbundle.putString("typefrom",gettype());
    		// Coupon purchases also pass the coupon count and unit price. Both kinds pass
    		// integration, which on the coupon path holds the total computed by the coupon screen.
    		if(gettype().equals("tisccoupon") == true) {
    			fbundle.putString("numbercoupon",getnumbcoupon());
         		fbundle.putString("price",getprice());
         		fbundle.putString("integration",getintegration());
    		} else 
     		fbundle.putString("integration",getintegration());
     		pma4.setArguments(fbundle);
     		transaction.replace(R.id.fl, pma4);
     		transaction.commit();
  			break;
     	case 6:
     		PartnersProvider_Mer_CheckMarksFragment  pma6 = new PartnersProvider_Mer_CheckMarksFragment();
     		fbundle.putString("userid", Profile.id);
     		pma6.setArguments(fbundle);
     		transaction.replace(R.id.fl, pma6);
     		transaction.commit();
  			break;
     	case 7:
     		PartnersProvider_Mer_ChooseMethodCouponFragment pma7 = new PartnersProvider_Mer_ChooseMethodCouponFragment();
     		fbundle.putString("title",title);
     		fbundle.putString("userid", Profile.id);
     		// The unit price stored through setprice becomes the coupon screen's price argument,
     		// which that screen multiplies by the count.
     		fbundle.putString("price", getprice());
     		pma7.setArguments(fbundle);
     		transaction.replace(R.id.fl, pma7);
     		transaction.commit();
  			break;  
     	case 8:
     		PartnersProvider_Mer_DownloadCouponFragment  pma8 = new PartnersProvider_Mer_DownloadCouponFragment();
     		fbundle.putString("userid", Profile.id);
     		fbundle.putString("shopid", getshopid());
     		pma8.setArguments(fbundle);
     		transaction.replace(R.id.fl, pma8);
     		transaction.commit();
  			break;    
  			
     	}
	}
	/**
	 * Fragments call these setters to hand values to later screens; the getters fill the argument
	 * bundles in onFragmentSelected.
	 */
	public void setmarks(String marks) {
		this.marks = marks;
	}
	private String getmarks () {
		return marks;
	}
	public void setshopid(String shopid) {
		this.shopid = shopid;
	}
	private String getshopid() {
		return shopid;
	}
	public void setusername(String username) {
		this.username = username;
	}
	private String getusername() {
		return username;
	}
	public void setuserpassw(String userpassw) {
		this.userpassw = userpassw;
	}
	public String getuserpassw() {
		return userpassw;
	}
	public void setintegration(String integration) {
		this.integration = integration;
	}
	private String getintegration() {
		return integration;
	}
	public void setpincode(String pincode) {
		this.pincode = pincode;
	}
	private String getpincode() {
		return pincode;
	}
	public void settime(String time) {
		this.time = time;
	}
	private String gettime() {
		return time;
	}
	public void setamount(String amount) {
		this.amount = amount;
	}
	public String getamount() {
		return amount;
	}
	public void setprice(String price) {
		this.price = price;
	}
	public String getprice() {
		return price;
	}
		public void setnumbcoupon(String numbcoupon) {
			this.numbcoupon = numbcoupon;
		}
		public String getnumbcoupon() {
			return numbcoupon;
		}
		public void settype(String type) {
			this.type = type;
		}
		public String gettype() {
			return type;
		}
		public void setsupportpart(boolean supportpart) {
			this.supportpart = supportpart;
		}
		public boolean getsupportpart() {
			return supportpart;
		}
}
