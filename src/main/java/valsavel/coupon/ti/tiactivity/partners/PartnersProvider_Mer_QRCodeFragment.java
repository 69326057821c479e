/*
 * Builds a query-string payload from redemption values in the fragment arguments and draws it as a
 * QR code with a logo into iv_qrcode, sized at 150 dip. onAttach reads the arguments; when
 * typefrom equals the host's typecoupon, it also reads a coupon count and price, which are added
 * to the payload. onCreateView inflates the view once and starts a DataTask on every call. That
 * task assembles the string, and its onPostExecute renders the code. The marks button switches the
 * host activity to fragment index 6.
 */
package valsavel.coupon.ti.tiactivity.partners;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sample.qrcode.DIPUtil;
import com.sample.qrcode.QRHelper;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.ParntersAbractFragment;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class PartnersProvider_Mer_QRCodeFragment extends ParntersAbractFragment {

	View rootView;
	TextView tv_toptitle;
	TextView tv_merchantname;
	TextView tv_merchantdiscount;
	TextView tv_merchantdetail;
	TextView tv_merchantdate;
	ImageView iv_merchanticon;
	ImageView iv_qrcode;
	Button bt_marks;
	PartnersProvider_MerActivity pma;
	String userid;
	String keywords;
	String period;
	String title;
	String typefrom;
	/**
	 * Set in onAttach and used as the context for QR rendering and the dialog builder.
	 */
	Context ct;
	String shopid;
	String pincode;
	String numbercoupon;
	String price;
	String amount;
	String integration;
	String time;

	DataTask dtask;

	String img;
	String info;
	String message = null;
	boolean coupon = false;


	
	
	@Override
	public void onResume() {
		super.onResume();

		tv_toptitle.setText(title);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		ct = getActivity();

		pma = (PartnersProvider_MerActivity) activity;

		// Arguments are required here: there is no null check, so a fragment created without
		// arguments throws NullPointerException in onAttach.
		title = getArguments().getString("title", "");
		userid = getArguments().getString("userid", "0");
		shopid = getArguments().getString("shopid", "0");
		pincode = getArguments().getString("pincode", "0");
		time = getArguments().getString("time", "0");
		// A missing typefrom defaults to "tisc". The comparison with pma.typecoupon decides which
		// fields are read here and which payload shape DataTask builds.
		typefrom = getArguments().getString("typefrom", "tisc");
		if (typefrom.equals(pma.typecoupon)) {
			numbercoupon = getArguments().getString("numbercoupon", "0");
			price = getArguments().getString("price", "0");
			integration = getArguments().getString("integration", "0");
		} else {
			// integration is read in both branches and becomes redeemAmount in the payload.
			integration = getArguments().getString("integration", "0");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_partners_mer_qrcode,
					container, false);

			tv_toptitle = (TextView) rootView.findViewById(R.id.tv_toptitle);
			iv_qrcode = (ImageView) rootView.findViewById(R.id.iv_qrcode);

			bt_marks = (Button) rootView.findViewById(R.id.bt_marks);

			bt_marks.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pma.onFragmentSelected(6);
				}
			});

		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		
		// This runs outside the inflate branch, so the QR code is rebuilt every time the view is
		// created or reused.
		new DataTask().execute("");

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window's soft-input mode is set so the keyboard stays hidden while this fragment's
		// window is shown.
		getActivity()
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	// Builds the query-string payload that is encoded into the QR code
	private class DataTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String s;
			// Values are joined without URL encoding. For example, userid "12", shopid "7",
			// integration "50", time "0", pincode "0" and typefrom "tisc" give
			// "userId=12&shopId=7&redeemAmount=50&time=0&pinCode=0&from=tisc".
			if (typefrom.equals(pma.typecoupon)) {
				s = "userId=" + userid + "&shopId=" + shopid
						+ "&redeemAmount=" + integration
						+ "&time=" + time + "&pinCode=" + pincode + "&numbcoupon=" + numbercoupon
						+ "&price=" + price + "&from=" + typefrom;
			} else {
				s = "userId=" + userid + "&shopId=" + shopid
						+ "&redeemAmount=" + integration
						+ "&time=" + time + "&pinCode=" + pincode + "&from=" + typefrom;
			}
			
			return s;
		}

		@Override
		protected void onPostExecute(final String result) {

			if (result != null) {

				// DIPUtil converts 150 dip to pixels for the screen density; QRHelper draws the
				// code with a logo into iv_qrcode.
				QRHelper.createQrCodeWithLogo(ct,
						result, iv_qrcode, DIPUtil
								.dip2px(ct, 150.0F)
				);
			} else {
				if (message != null) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							ct);
					builder.setMessage(message);

					builder.setNegativeButton(
							getString(R.string.main_exit),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									pma.onFragmentSelected(4);
								}
							});

					builder.show();
				}
			}
			
		}
	}
}
