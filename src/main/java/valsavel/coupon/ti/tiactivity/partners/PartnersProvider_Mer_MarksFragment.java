/*
 * Shows a marks balance passed in the arguments, formatted with thousands separators and two
 * decimals. Buttons switch the host activity to fragment index 2 or 6. Tapping tv_cancel sends
 * request type "4043" with Profile.id and the app language. If the reply's success field is not
 * "true", the activity switches to fragment 0; if it is "true", the message is shown in a dialog;
 * if there is no usable reply, a retry dialog appears.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.MessageInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;
import com.sample.listview.horizontal.HorizontalListView;
import com.sample.textview.AutoScaleTextView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.ParntersAbractFragment;

public class PartnersProvider_Mer_MarksFragment extends ParntersAbractFragment {

	PartnersProvider_MerActivity pma;

	View rootView;
	TextView tv_toptitle;
	TextView tv_cancel;
	AutoScaleTextView tv_marks;
	ImageView iv_change;
	Button bt_sc;
	Button bt_history;
	HorizontalListView listview;
	/**
	 * This must parse as a double, because onCreateView passes it to Double.valueOf. A non-numeric
	 * value throws NumberFormatException.
	 */
	String marks = "0.00";

	DataTask dtask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_partners_mer_marks,
					container, false);

			tv_toptitle = (TextView) rootView.findViewById(R.id.tv_toptitle);

			tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
			tv_marks = (AutoScaleTextView) rootView.findViewById(R.id.tv_marks);
			iv_change = (ImageView) rootView.findViewById(R.id.iv_change);
			bt_sc = (Button) rootView.findViewById(R.id.bt_sc);
			bt_history = (Button) rootView.findViewById(R.id.bt_history);
			bt_sc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pma.onFragmentSelected(2);
				}
			});
			bt_history.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pma.onFragmentSelected(6);
				}
			});
			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every tap starts a new task with no running check, so repeated taps send
					// repeated requests.
					new DataTask().execute("");
				}
			});
			// The balance is written only when the view is first inflated. While rootView is kept,
			// a later change to marks does not refresh the text.
			tv_marks.setText(formatDecimal(Double.valueOf(marks)));

		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}

		return rootView;
	}

	@SuppressLint("NewApi")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Unlike the login fragment, the cast is not wrapped, so a different host fails with a
		// plain ClassCastException.
		pma = (PartnersProvider_MerActivity) activity;

		if (getArguments() != null) {

			marks = getArguments().getString("marks", "0.00");

		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public String formatDecimal(double number) {
		// Commas group thousands and exactly two decimals are kept, rounded HALF_EVEN by default.
		// For example, 1234567.891 becomes "1,234,567.89", and 0 becomes "0.00".
		DecimalFormat nf = new DecimalFormat("###,###,###,##0.00");
		String formatted = nf.format(number);
		return formatted;
	}


	private class DataTask extends AsyncTask<String, Integer, MessageInfo> {

		@Override
		protected MessageInfo doInBackground(String... params) {

			ArrayList<String> listString = new ArrayList<String>();
			listString.add(Profile.id);
			listString.add(getString(R.string.app_language));
			
			String result = null;
			
			// Profile.id fills userId. Unlike the login request, no progress indicator is shown
			// around this call.
			String s = "{\"arguments\":{\"userId\":\"" + listString.get(0)
					+ "\",\"language\":\"" + listString.get(1)
					+ "\"},\"requestType\":\"4043\",\"sessionId\":\"\"}";
			
			try {
				// After an IOException, result stays null; no reply or a JSONException leaves info
				// null.
				result = ConnectionHttp.getResult(s);
			} catch (IOException e) {
				e.printStackTrace();
			}
			MessageInfo info = null;
			try {
				if (result == null) throw new JSONException("no reply");
				info = JsonParse.Messagejson(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(MessageInfo result) {
			if (result == null) {
				DialogMessage.getAlertDialog("", getString(R.string.please_tryagain), getActivity()).show();
				return;
			}

			// Only a success field of "true" in any letter case shows the message. Any other value
			// sends the activity back to fragment index 0.
			if (Boolean.valueOf(result.getsuccess()) == true) {
				String msg = result.getmessage();
				AlertDialog alertDialog = DialogMessage.getAlertDialog("", msg,
						getActivity());
				alertDialog.show();
			} else {
				pma.onFragmentSelected(0);

			}
		}

	}

}
