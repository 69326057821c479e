/*
 * Collects a coupon count and a PIN, checks them, and sends one download request for the user and
 * shop given in the fragment arguments. Confirm runs when the confirm button is tapped: it
 * validates the two fields, stores the count in the host activity and starts a DataTask. A new
 * task is not started while an earlier one is still running. DataTask builds the JSON request off
 * the main thread, signals progress through prgresshandler and prgressdismisshandler, and parses
 * the reply into a MessageInfo. onPostExecute shows the server's message; when the reply is not a
 * success, the dialog's OK button switches the host to fragment 3.
 */
package valsavel.coupon.ti.tiactivity.partners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.ParntersAbractFragment;

public class PartnersProvider_Mer_DownloadCouponFragment extends ParntersAbractFragment{
	View rootView;
	TextView tv_toptitle;
	PartnersProvider_MerActivity pma;
	DataTask dtask;
	/**
	 * amount holds the count sent to the server; DataTask keeps its own copies of the user id, PIN
	 * and count.
	 */
	String amount, message = null,numb,userid,userpassw, shopid;
	EditText et_numb, et_passw;
	Button bt_confirm;
	
	
	@SuppressLint("NewApi")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must be a PartnersProvider_MerActivity; any other activity ends in a
			// ClassCastException here.
			pma = (PartnersProvider_MerActivity)activity;
			if (getArguments() != null) {
				// Both ids fall back to "0" when the key is absent; with no arguments at all they
				// stay null.
				userid = getArguments().getString("userid", "0");
				shopid = getArguments().getString("shopid", "0");
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+ " must implement OnHeadlineSelectedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is inflated once and kept. On later calls it is detached from its old parent
		// first, if it still has one, because a view can belong to only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_partners_mer_downloadcoupon, container, false);
			tv_toptitle = (TextView) rootView.findViewById(R.id.tv_toptitle);
			et_numb = (EditText) rootView.findViewById(R.id.et_numb);
			et_passw = (EditText) rootView.findViewById(R.id.et_passw);
			bt_confirm = (Button) rootView.findViewById(R.id.bt_confirm);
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
		// Uses tv_toptitle set in onCreateView, which the fragment lifecycle runs before onResume.
		tv_toptitle.setText(getString(R.string.partners_dcoupontitle));
	}
	
	/**
	 * Reads both fields fresh on every tap, so edits made after a failed check are picked up.
	 */
	public void Confirm(){
		numb = et_numb.getText().toString();
		userpassw = et_passw.getText().toString();
		// Empty input, or any that is not a plain whole number of at most nine digits, maps to 0
		// so no parse is tried. The empty case is still reported by its own message before the
		// range check.
		int intnumb = numb.matches("[0-9]{1,9}") ? Integer.valueOf(numb) : 0;
		// Checks run in a fixed order and only the first failure is reported; with both fields
		// empty, only the count message appears.
		if(numb.matches("")){
			String msg=getString(R.string.partners_couponnumb);
			AlertDialog alertDialog = DialogMessage.getAlertDialog("", msg, getActivity());
			alertDialog.show();
		}else if(userpassw.matches("")){
			String msg=getString(R.string.partners_enterpassw);
			AlertDialog alertDialog = DialogMessage.getAlertDialog("", msg, getActivity());
			alertDialog.show();
		}else if(intnumb>15||intnumb<1){
			String msg=getString(R.string.partners_limitcoupon);
			AlertDialog alertDialog = DialogMessage.getAlertDialog("", msg, getActivity());
			alertDialog.show();
		}else{
			// The raw text is stored and sent, so "007" goes on as "007", not "7".
			pma.setnumbcoupon(numb);
			//....连接服务器
			amount = numb;
			// A task starts only if none exists or the last one was cancelled or finished, so
			// tapping again while a request is in flight does nothing.
			if(dtask==null){
				dtask = new DataTask();
				dtask.execute(userid,userpassw,amount);
			}else if(dtask.isCancelled() ||dtask.getStatus().equals(AsyncTask.Status.FINISHED)){
				dtask = new DataTask();
				dtask.execute(userid,userpassw,amount);
			}
		}
		
	}
	private class DataTask extends AsyncTask<String, Integer, MessageInfo> {
		String uid,upassw;
		String amount, numbcoupon;
		
		@Override
		protected MessageInfo doInBackground(String... params) {
			// Progress is signalled before the request and dismissed after it, whether or not the
			// call succeeded.
			prgresshandler.sendEmptyMessage(0);
			 uid = params[0];
			 upassw = params[1];
			 amount = params[2];
			 
			 ArrayList<String> listString = new ArrayList<String>();
			 listString.add(uid);
			 listString.add(upassw);
			 listString.add(amount);
			 listString.add(shopid);
			 listString.add(getString(R.string.app_language));
	        
			 // the user-entered pin is escaped as a JSON string value
			 String url = "{\"arguments\":{\"userId\":\""+listString.get(0)+"\",\"pinCode\":"+JSONObject.quote(listString.get(1))+",\"num\":\""+listString.get(2)+"\","
						+ "\"shopId\":\""+listString.get(3)+"\",\"language\":\""+listString.get(4)+"\"},\"requestType\":\"4044\","
					 	+ "\"sessionId\":\""+Profile.sessionid+"\"}";
			 
				// On IOException, json stays null and the result is null.
				String json = null;
				try {
					json = ConnectionHttp.getResult(url);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				prgressdismisshandler.sendEmptyMessage(0);
			    MessageInfo info = null;
			    try {
			    	// A missing reply is turned into a JSONException, so a network failure and a
			    	// bad reply both end with a null result.
			    	if (json == null) throw new JSONException("no reply");
			    	info = JsonParse.Messagejson(json);
			    } catch (JSONException e) {
			    	e.printStackTrace();
			    }
			    return info;
		}
		
		@Override
		protected void onPostExecute(MessageInfo result) {
			// A null result shows no dialog at all.
			if(result != null){
				// Boolean.valueOf is true only for the text "true" in any letter case; any other
				// value, including null, takes the failure branch.
				if (Boolean.valueOf(result.getsuccess())) {
					DialogMessage mes = new DialogMessage();
					AlertDialog alertDialog = mes.getAlertDialog("", result.getmessage(), ct);
					alertDialog.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(ct);
					builder.setTitle("");
					builder.setMessage(result.getmessage());
					// Back and outside touches cannot close this dialog, so the user has to press
					// OK, which switches the host to fragment 3.
					builder.setCancelable(false);
					builder.setPositiveButton(ct.getString(R.string.dialog_ok),
							   new DialogInterface.OnClickListener() {
						   		@Override
						   		public void onClick(DialogInterface dialog, int which) {
						   			pma.onFragmentSelected(3);
						   		}
					});
					builder.create().show();
				}
			}
		}
	}
}
