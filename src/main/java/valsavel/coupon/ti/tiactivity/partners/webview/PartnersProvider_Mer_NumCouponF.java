/*
 * Lets the user pick a coupon face value and a count, shows the total and the matching marks, and
 * submits the order to the server. onAttach reads the coupon options passed in by
 * PartnersProvider_Mer_NumCouponActivity, and onCreateView builds the two spinners from them. Each
 * spinner selection recomputes total = cou * num. The confirm button passes num, cou and shopid to
 * WebviewTask, which sends them along with the customer id and the app language. A reply whose
 * success is true is shown in a dialog; otherwise its message is treated as a URL and the host
 * activity switches to its web view fragment.
 */
package valsavel.coupon.ti.tiactivity.partners.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.MessageInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.util.ArrayList;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.ParntersAbractFragment;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class PartnersProvider_Mer_NumCouponF extends ParntersAbractFragment {

	/**
	 * Host activity, used as the spinner context and to switch to the web view after a reply.
	 */
	PartnersProvider_Mer_NumCouponActivity pn;
	String shopid = "";
	String exchagerrate = "";
	String parvalue = "";
	String maxnumpertime = "";
	/**
	 * These are parallel arrays at the same index: arryparvalue and arrymntime hold the raw
	 * numbers, and couponprice and numbcoupon_array hold the labels shown in the spinners.
	 */
	String[] numbcoupon_array;
	String[] arrymntime;
	String[] arryparvalue;
	String[] couponprice;
	String price;
	int[] numarray = { 1, 2, 3, 4, 5 };
	double total;
	/**
	 * cou and num hold the current selections and are what confirm sends; they start at 0 and 1
	 * until a spinner reports a selection.
	 */
	double cou = 0;
	int num = 1;
	EditText et_numb;
	TextView tv_total;
	TextView tv_totalnumb;
	Spinner sp_numb;
	Spinner sp_couponnam;
	TextView tv_marks;
	WebviewTask wtask;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails for any other host, and that failure is rethrown as a
			// ClassCastException naming the activity. getArguments must be set, as the host
			// activity does, or the reads below throw.
			pn = (PartnersProvider_Mer_NumCouponActivity) activity;

			price = getArguments().getString("price", "0");
			shopid = getArguments().getString("shopid", "0");
			exchagerrate = getArguments().getString("exchagerrate", "0");
			parvalue = getArguments().getString("parvalue", "0");
			maxnumpertime = getArguments().getString("maxnumpertime", "0");
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_couponnumber, container,
				false);
		Button bt_cancel = (Button) v.findViewById(R.id.bt_cancel);
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		Button bt_confirm = (Button) v.findViewById(R.id.bt_confirm);
		bt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the current selections; cou is formatted as a double string, for example
				// "20.0".
				confirm(String.valueOf(num), String.valueOf(cou), shopid);
			}
		});
		et_numb = (EditText) v.findViewById(R.id.et_numb);
		tv_total = (TextView) v.findViewById(R.id.tv_total);
		tv_marks = (TextView) v.findViewById(R.id.tv_marks);
		sp_couponnam = (Spinner) v.findViewById(R.id.sp_couponnam);
		sp_numb = (Spinner) v.findViewById(R.id.sp_numb);

		setCouponData(sp_couponnam, sp_numb);

		return v;
	}

	private void setCouponData(Spinner sp_coupon, Spinner sp_num) {
		if (!price.isEmpty()) {
			Double.valueOf(price);
		}
		// "0" means no list was supplied, and a single "0" option is then used so the spinner is
		// never empty. Otherwise a comma-separated list such as "10,20" gives the raw values 10
		// and 20, with labels built from amount_coupon, the value and amount_coupon2.
		if (!parvalue.equals("0")) {
			arryparvalue = parvalue.split(",");
			couponprice = new String[arryparvalue.length];
			for (int i = 0; i < arryparvalue.length; i++) {
				couponprice[i] = getString(R.string.amount_coupon) + arryparvalue[i]
						+ getString(R.string.amount_coupon2);
			}
		} else {
			arryparvalue = new String[] { "0" };
			couponprice = new String[] { "0" };
		}
		// The same rule applies to counts: "1,5" gives the counts 1 and 5, each label ending with
		// numbcoupon.
		if (!maxnumpertime.equals("0")) {

			arrymntime = maxnumpertime.split(",");
			numbcoupon_array = new String[arrymntime.length];
			for (int i = 0; i < numbcoupon_array.length; i++) {
				numbcoupon_array[i] = arrymntime[i] + getString(R.string.numbcoupon);
			}
		} else {
			arrymntime = new String[] { "0" };
			numbcoupon_array = new String[] { "0" };
		}

		ArrayAdapter<String> apamount = new ArrayAdapter<String>(
				pn.getApplicationContext(), R.layout.spinner_item_black,
				couponprice);
		apamount.setDropDownViewResource(R.layout.spinner_dropdown_item_black);
		sp_coupon.setAdapter(apamount);
		ArrayAdapter<String> adnum = new ArrayAdapter<String>(
				pn.getApplicationContext(), R.layout.spinner_item_black,
				numbcoupon_array);
		adnum.setDropDownViewResource(R.layout.spinner_dropdown_item_black);
		sp_num.setAdapter(adnum);
		sp_coupon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The total is recomputed from the current count: cou 20 and num 5 give a total of
				// 100.0, and with exchagerrate "2" the marks show 200.0. A non-numeric entry
				// throws NumberFormatException here.
				cou = Double.valueOf(arryparvalue[position]);
				total = cou * num;
				tv_total.setText(String.valueOf(total));
				tv_marks.setText(String.valueOf(total
						* Double.valueOf(exchagerrate)));

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		sp_num.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Count entries must be integer strings, because Integer.valueOf rejects a value
				// like "1.5".
				num = Integer.valueOf(arrymntime[position]);
				total = cou * num;
				tv_total.setText(String.valueOf(total));
				tv_marks.setText(String.valueOf(total
						* Double.valueOf(exchagerrate)));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private Double calAmount(int num, double sprice) {
		return num * sprice;
	}

	private void confirm(String num, String pri, String sid) {
		if (num.equals("")) {
			DialogMessage dmes = new DialogMessage();
			AlertDialog mes = dmes.getAlertDialog("",
					getString(R.string.partners_couponnumb), getActivity());
			mes.show();
		} else {

			setnummarks(num, pri, sid);
		}
	}

	private String caltotal(String scnum, String spri) {
		int num = Integer.parseInt(scnum);
		double pri = Double.parseDouble(spri);
		int tmptotal = (int) (num * pri);
		return String.valueOf(tmptotal);
	}

	public void setnummarks(String num, String pri, String shopid) {
		// Only one request runs at a time. A new task starts when none exists or the last one was
		// cancelled or finished; taps while a task is running are ignored.
		if (wtask == null) {
			wtask = new WebviewTask();
			wtask.execute(new String[] { num, pri, shopid });
		} else if (wtask.isCancelled()
				|| wtask.getStatus().equals(WebviewTask.Status.FINISHED)) {
			wtask = new WebviewTask();
			wtask.execute(new String[] { num, pri, shopid });
		}
	}

	private class WebviewTask extends AsyncTask<String, Integer, MessageInfo> {

		@Override
		protected MessageInfo doInBackground(String... params) {
			MessageInfo info;
			String customer_id;
			try {
				// prgresshandler is signalled before the request, and prgressdismisshandler after
				// it on both the success and the failure path.
				prgresshandler.sendEmptyMessage(0);
				ArrayList<String> listString;
				customer_id = Profile.id;
				listString = new ArrayList<String>();
				// Request parameters go in a fixed order: customer id, count, coupon value, shop
				// id, app language.
				listString.add(customer_id);
				listString.add(params[0]);
				listString.add(params[1]);
				listString.add(params[2]);
				listString.add(getString(R.string.app_language));
				String json = ConnectionHttp.getOnlineData(ConnectionType.intwebview, listString);
				// A missing reply is turned into a JSONException so that it takes the same catch
				// path as unparsable JSON and yields null.
				if (json == null) throw new JSONException("no reply");
				info = JsonParse.Messagejson(json);
				prgressdismisshandler.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
				prgressdismisshandler.sendEmptyMessage(0);
				info = null;
			}
			return info;

		}

		@Override
		protected void onPostExecute(MessageInfo result) {
			// A null result (no reply or bad JSON) asks the user to try again.
			if (result != null) {
				// Boolean.valueOf is true only for "true", ignoring case; anything else, including
				// null, counts as failure.
				if (Boolean.valueOf(result.getsuccess())) {
					DialogMessage dmes = new DialogMessage();
					AlertDialog mes = dmes.getAlertDialog("",
							result.getmessage(), ct);
					mes.show();
				} else {
					// On failure the message carries the URL to open. It is stored before
					// switching fragments because onFragmentSelected reads it when building the
					// web view arguments.
					pn.seturl(result.getmessage());
					pn.onFragmentSelected(1);
				}
			} else {
				DialogMessage.getAlertDialog("", getString(R.string.please_tryagain), ct).show();
			}
		}
	}
}
