/*
 * Lets the user buy coupons by entering a count and a PIN, then sends request 4038 with the total
 * amount. Confirm checks the fields, multiplies the count by the price argument and starts
 * DataTask, with at most one request running at a time. A success flag of "true" shows the server
 * message in a dialog. Any other flag stores the PIN, the returned message as time, the amount and
 * the coupon type on the activity, then switches it to the QR code screen, position 5.
 */
package valsavel.coupon.ti.tiactivity.partners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.MessageInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.ParntersAbractFragment;

public class PartnersProvider_Mer_ChooseMethodCouponFragment extends ParntersAbractFragment {
	EditText et_passw, et_numb;
	TextView tv_toptitle;
	Button bt_confirm;
	PartnersProvider_MerActivity pma;
	String userid,userpassw, numb,price;
	String amount;
	View rootView;
	DataTask dtask;
	String message = null;
	@SuppressLint("NewApi")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			pma = (PartnersProvider_MerActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
		// Both arguments fall back to "0"; price is the unit price, read as a decimal string in
		// Confirm.
		userid = getArguments().getString("userid", "0");
		price = getArguments().getString("price", "0");
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view is cached; on re-creation it is first detached from any old parent
		// before being returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_partners_mer_exchangecoupon, container,false);
			tv_toptitle = (TextView)rootView.findViewById(R.id.tv_toptitle);
			et_numb = (EditText)rootView.findViewById(R.id.et_numb);
			et_passw = (EditText)rootView.findViewById(R.id.et_passw);
			bt_confirm = (Button)rootView.findViewById(R.id.bt_confirm);
			bt_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Confirm();
				}
			});
		} else if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
		}
			return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// The heading is always the coupon title string, whatever title the activity holds.
		tv_toptitle.setText(getString(R.string.partners_coupontitle));
	}
	public void Confirm() {
		AlertDialog alertDialog;
		numb = et_numb.getText().toString();
		userpassw = et_passw.getText().toString();
		// Only an empty field matches. A count made of spaces gets past this test, then fails the
		// digit check and gets the limit message; a PIN of spaces is sent as entered.
		if(numb.matches("")) {
			String msg = getString(R.string.partners_couponnumb);
			alertDialog = DialogMessage.getAlertDialog("", msg,getActivity());
			alertDialog.show();
		} else if(userpassw.matches("")) {
			String msg = getString(R.string.partners_enterpassw);
			alertDialog = DialogMessage.getAlertDialog("", msg,getActivity());
			alertDialog.show();
		} else {
			// A count that is not a plain whole number of at most nine digits counts as 0, so it
			// gets the limit message.
			int intnumb = numb.matches("[0-9]{1,9}") ? Integer.valueOf(numb) : 0;
			// Between 1 and 15 coupons can be used at once
			if(intnumb > 15 || intnumb < 1) {
				String msg = getString(R.string.partners_limitcoupon);
				alertDialog = DialogMessage.getAlertDialog("", msg,getActivity());
				alertDialog.show();
			} else {
				// The exact decimal total: 3 coupons at "2.5" give "7.5", 3 at "0.1" give "0.3",
				// and 2 at "10" give "20".
				BigDecimal tmp = new BigDecimal(numb).multiply(new BigDecimal(price));
				// The count is stored on the activity before the request, so the QR screen can
				// receive it as numbercoupon.
				pma.setnumbcoupon(numb);
				amount = tmp.toPlainString();
				// A new task starts only when none exists or the last one was cancelled or
				// finished, so taps while a request runs are ignored.
				if(dtask == null) {
					dtask = new DataTask(); 
					dtask.execute(userid,userpassw,amount);
				} else if(dtask.isCancelled() == true || dtask.getStatus().equals(AsyncTask.Status.FINISHED)){
		            dtask = new DataTask(); 
					dtask.execute(userid,userpassw,amount);
				}
			}
		}
	}
	private class DataTask extends AsyncTask<String, Integer, MessageInfo> {
		/**
		 * The arguments are kept in fields so that onPostExecute can hand the PIN and amount to
		 * the activity.
		 */
		String uid, upassw, amount, numbcoupon;
	    @SuppressWarnings("unchecked")
	    @Override
	    protected MessageInfo doInBackground(String... args) {
	    	prgresshandler.sendEmptyMessage(0);
	    	MessageInfo info = null;
	    	uid = args[0];
	    	upassw = args[1];
	    	amount = args[2];
	     	ArrayList<String> listString = new ArrayList<String>();
			listString.add(uid);
			listString.add(upassw);
			listString.add(amount);
			listString.add(getString(R.string.app_language));
		    
		    // Only the PIN goes through JSONObject.quote, which adds the quotes and escapes its
		    // characters. The other values are placed between literal quotes as they are.
		    String nameStr = "{" + 
					"\"arguments\"" + ":" + "{" + 
					"\"userId\"" + ":" + "\"" + listString.get(0) +  "\"" + "," +
					"\"pinCode\"" + ":" + JSONObject.quote(listString.get(1)) + "," +
					"\"amount\"" + ":" + "\"" + listString.get(2) +  "\"" + "," +
					"\"language\"" + ":"+ "\"" + listString.get(3) + "\"}" + 
					","  +  
					"\"requestType\"" + ":" + "\""+ "4038" + "\"" + "," + 
					"\"sessionId\"" + ":"+ "\"" + Profile.sessionid + "\"}";
			String message = null;
			try {
				message = ConnectionHttp.getResult(nameStr);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The dismiss message is sent once after the request, whether it succeeded or not.
			prgressdismisshandler.sendEmptyMessage(0);
		 try {
				if (message == null) throw new JSONException("no reply");
				info = JsonParse.Messagejson(message);
		  } catch (JSONException e) {
				e.printStackTrace();
			}
	    	return info;
	    }
	    @Override
	    protected void onPostExecute(MessageInfo result) {
	    	AlertDialog mes;
	    	// A null result, from no reply or bad JSON, shows nothing and leaves the screen as it
	    	// is.
	    	if(result != null) {
	    		if(Boolean.valueOf(result.getsuccess())) {
	    			new DialogMessage();
	    			mes = DialogMessage.getAlertDialog("", result.getmessage(), ct);
	    			mes.show();
	    		} else {
		    		// These setters must run before onFragmentSelected(5), because that call
		    		// copies the activity's fields into the QR screen's arguments. The coupon type
		    		// also adds numbercoupon and price to those arguments, and makes back from
		    		// that screen lead to screen 3.
		    		pma.setpincode(upassw);
		    		pma.settime(result.getmessage());
		    		pma.setintegration(amount);
		    		pma.settype(pma.typecoupon);
		    		pma.onFragmentSelected(5);
	    		}
	    	}
	 	    }
	}
}
