/*
 * Shows the user's marks balance and two tabs of records. onResume starts two background tasks.
 * DataTask waits two seconds and then sends request 4036 for the balance, while RecordTask fetches
 * the record list through ConnectionType.intscrecord. When RecordTask returns, the placeholder tab
 * is replaced by a records tab that carries the raw reply, plus an exchange tab. onPause cancels
 * any task still running and clears its field, so the next onResume starts it again.
 */
package valsavel.coupon.ti.tiactivity.partners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.MessageInfo;
import com.oblavo.JsonParse;
import com.sample.textview.AutoScaleTextView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.ParntersAbractFragment;

public class PartnersProvider_Mer_CheckMarksFragment extends ParntersAbractFragment {
	TextView tv_toptitle;
	AutoScaleTextView tv_marks;
	String userid;
	String marks = "0";
	PartnersProvider_MerActivity pma;
	View rootView;
	FragmentTabHost tabHost;
	DataTask dtask = null;
	RecordTask rtask = null;
    private ImageFetcher mImageFetcher;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// The inflated view is kept across view re-creation. A cached view is detached from its
		// old parent first, if it still has one, since a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_partners_mer_checkmarks, container,false);
			
			tv_toptitle = (TextView)rootView.findViewById(R.id.tv_toptitle);
			tv_marks = (AutoScaleTextView)rootView.findViewById(R.id.tv_marks);
			
			tabHost = (FragmentTabHost)rootView.findViewById(android.R.id.tabhost);
			tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

			// Placeholder tab until the records have been loaded
			tabHost.addTab(tabHost.newTabSpec("").setIndicator(""),MerIntrFragment.class, null);
				} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
			return rootView;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// userid falls back to "0" when the arguments lack it.
		mImageFetcher = new ImageFetcher(activity, 60);
		pma = (PartnersProvider_MerActivity) activity;
		userid = getArguments().getString("userid", "0");
	}
	/**
	 * Formats with digit grouping and exactly two decimals: 1234.5 gives "1,234.50" and 0 gives
	 * "0.00". The separators follow the default locale.
	 */
	public String formatDecimal(double number) {
		String formatted = null;
		DecimalFormat nf = new DecimalFormat("###,###,###,##0.00");

			formatted = nf.format(number);
	    
	    return formatted;
	}
	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);

		if(dtask == null) {
			dtask = new DataTask(); 
			dtask.execute("");
		}
		
		if(rtask == null) {
			rtask = new RecordTask(); 
			rtask.execute("");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mImageFetcher.setExitTasksEarly(true);
		// Only a running task is cancelled and cleared. A finished one stays assigned, so onResume
		// does not fetch its data again.
		if(dtask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            dtask.cancel(true);
            dtask = null;
		}
		
		if(rtask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            rtask.cancel(true);
            rtask = null;
		}
	}

	private class DataTask extends AsyncTask<String, Integer, MessageInfo> {
	    @SuppressWarnings("unchecked")
	    @Override
	    protected MessageInfo doInBackground(String... args) {
	    	prgresshandler.sendEmptyMessage(0);
	    	try {
				// Request 4036 is sent only after a fixed two-second wait.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	    	String message = null;
	    	MessageInfo linfo = null;
	    	ArrayList<String> listString = new ArrayList<String>();
			listString.add(userid);
			listString.add(getString(R.string.app_language));
		    // The JSON is built by concatenation, so userid and language go in unescaped;
		    // sessionId is sent empty for this request.
		    String nameStr = "{" + 
					"\"arguments\"" + ":" + "{" + 
					"\"userId\"" + ":" + "\"" + listString.get(0) +  "\"" + "," +
					"\"language\"" + ":"+ "\"" + listString.get(1) + "\"}" + 
					","  +  
					"\"requestType\"" + ":" + "\""+ 
					"4036" + "\"" + "," +
					"\"sessionId\"" + ":"+ "\"\"}";
				try {
					message = ConnectionHttp.getResult(nameStr);
				} catch (IOException e) {
					e.printStackTrace();
					prgressdismisshandler.sendEmptyMessage(0);
				}	
	 		  // With no reply, linfo stays null and onPostExecute leaves the marks text unchanged.
	 		  if(message != null) {
				try {
					linfo = JsonParse.Messagejson(message);
					prgressdismisshandler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
					prgressdismisshandler.sendEmptyMessage(0);
				}
			  }
	       return linfo;
	    }
	    @Override
	    protected void onPostExecute(MessageInfo linfo) {
	    	if(linfo != null) {
	    		// A "false" success flag carries the marks in the message
	    		if(linfo.getsuccess().matches("false")) {
	    			// The message must parse as a number: "2500" shows as "2,500.00". Any other
	    			// success value shows "0.00".
	    			tv_marks.setText(formatDecimal(Double.valueOf(linfo.getmessage())));
	    		} else
					tv_marks.setText(formatDecimal(Double.valueOf("0")));
				}
	 	    }
	}
	private class RecordTask extends AsyncTask<String, Integer, String> {
	    @SuppressWarnings("unchecked")
	    @Override
	    protected String doInBackground(String... params) {
			ArrayList<String> listString = new ArrayList<String>();
			listString.add(userid);
			listString.add(getString(R.string.app_language));
			// The raw reply, which may be null, is handed unparsed to RecordsFragment.
			String message = ConnectionHttp.getOnlineData(ConnectionType.intscrecord,listString);
			return message;
	    }
	    @Override
	    protected void onPostExecute(String result) {
			// Clearing first removes the placeholder tab added in onCreateView.
			tabHost.clearAllTabs();
			Bundle b1 = new Bundle();
			b1.putString("records", result);
			tabHost.addTab(tabHost.newTabSpec("1").setIndicator(getString(R.string.managem_record)),RecordsFragment.class, b1);
			tabHost.addTab(tabHost.newTabSpec("2").setIndicator(getString(R.string.managem_exchange)),ExchangeFragment.class, null);
	 	    }
	}
	
	
}
