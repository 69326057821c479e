/*
 * Hosts the coupon purchase flow in one container, R.id.fl, and switches it between a coupon-count
 * form and a web view. onCreate copies the coupon extras from the launching intent, with each
 * missing key defaulting to "0", and shows the form with those values as arguments. The form later
 * stores a URL with seturl and calls onFragmentSelected(1) to show the web view. finishWebview
 * hands the outcome back to the caller as a result.
 */
package valsavel.coupon.ti.tiactivity.partners.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

public class PartnersProvider_Mer_NumCouponActivity extends
		MenuAbractFragmentActivity {
	String url;
	/**
	 * These fields stay empty strings if the intent has no extras at all; the "0" default only
	 * applies to keys missing from an existing bundle.
	 */
	String price = "";
	String shopid = "";
	String exchagerrate = "";
	String parvalue = "";
	String maxnumpertime = "";
	int pfragment = 0;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_partners_mer;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			price = bundle.getString("price", "0");
			shopid = bundle.getString("shopid", "0");
			exchagerrate = bundle.getString("exchagerrate", "0");
			parvalue = bundle.getString("parvalue", "0");
			maxnumpertime = bundle.getString("maxnumpertime", "0");
		}
		init();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	private void init() {
		onFragmentSelected(0);
	}

	public void seturl(String str) {
		url = str;
	}

	public String geturl() {
		return url;
	}

	/**
	 * Each call builds a fresh fragment and replaces whatever is in R.id.fl, with a slide-in
	 * animation. Position 1 reads url at call time, so seturl must be called first. Any position
	 * other than 0 or 1 leaves the transaction uncommitted and changes nothing.
	 */
	public void onFragmentSelected(int position) {
		pfragment = position;
		Bundle fbundle = new Bundle();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_in_left,
				R.anim.slide_out_right);
		switch (position) {
		case 0:
			PartnersProvider_Mer_NumCouponF pf = new PartnersProvider_Mer_NumCouponF();
			fbundle.putString("price", price);
			fbundle.putString("shopid", shopid);
			fbundle.putString("exchagerrate", exchagerrate);
			fbundle.putString("parvalue", parvalue);
			fbundle.putString("maxnumpertime", maxnumpertime);
			pf.setArguments(fbundle);
			transaction.replace(R.id.fl, pf);
			transaction.commit();
			break;
		case 1:
			PartnersProvider_Mer_WebViewF pw = new PartnersProvider_Mer_WebViewF();
			fbundle.putString("url", geturl());
			pw.setArguments(fbundle);
			transaction.replace(R.id.fl, pw);
			transaction.commit();
			break;
		}

	}

	/**
	 * Returns RESULT_OK with the message and the completion flag as extras, then closes, so the
	 * calling activity receives both in its result.
	 */
	public void finishWebview(boolean iscomplete, String message) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("message", message);
		resultIntent.putExtra("iscomplete", iscomplete);
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}
}
