/*
 * Shows the user's coupons in two tabs, downloaded and used, each hosting CouponallActivity with
 * an "id" extra of "1" or "2". Tabs are added only after login is confirmed: check runs last in
 * onCreate, tries CheckLogin, and otherwise starts LoginActivity with request code 0.
 * onActivityResult then either builds the tabs or closes the screen. A LocalActivityManager hosts
 * the tab activities and receives this activity's resume, pause and destroy calls.
 */
package valsavel.coupon.ti.tiactivity.coupon;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sample.Profile;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.LoginActivity;

public class CouponMainActivity extends MenuAbractFragmentActivity {

	/**
	 * Set to this activity in onCreate before check runs; init uses it as the context for both tab
	 * intents.
	 */
	static Context ct;

	TabHost tabHost;
	LocalActivityManager lam;
	private TextView tv_toptitle;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_couponmain;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		lam.dispatchResume();
		Profile.savepress = R.id.iv_coupon;
		((ImageView) findViewById(R.id.iv_coupon)).setImageResource(R.drawable.menu_coupon_on);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// isFinishing is passed so that the hosted tab activities also finish when this one is
		// finishing.
		lam.dispatchPause(isFinishing());
		Profile.savepress = 0;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		lam.dispatchDestroy(isFinishing());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 0:
			// The tabs are built only if the user came back logged in, and otherwise the screen
			// closes.
			if (Profile.islogin) {
				init();
			} else {
				finish();
			}
			break;
		}
	}

	private void init() {
		Intent i1 = new Intent(ct, CouponallActivity.class);
		// The "id" extra tells the two CouponallActivity tabs apart: "1" for downloaded and "2"
		// for used.
		i1.putExtra("id", "1");
		tabHost.addTab(tabHost
				.newTabSpec("1")
				.setIndicator(getString(R.string.coupon_downloaded))
				.setContent(i1));
		Intent i2 = new Intent(ct, CouponallActivity.class);
		i2.putExtra("id", "2");
		tabHost.addTab(tabHost.newTabSpec("2")
				.setIndicator(getString(R.string.coupon_used)).setContent(i2));
		TabWidget widget = tabHost.getTabWidget();
		// Each tab view that has a title TextView gets the yellow selector background, and views
		// without one are skipped.
		for (int i = 0; i < widget.getChildCount(); i++) {
			View v = widget.getChildAt(i);
			TextView tv = (TextView) v.findViewById(android.R.id.title);
			if (tv == null) {
				continue;
			}
			v.setBackgroundResource(R.drawable.tab_selector_yellow);
		}
	}

	private void check() {
		if (Profile.islogin) {
			init();
		} else {
			CheckLogin();
			if (Profile.islogin) {
				init();
			} else {
				Intent coup = new Intent(this, LoginActivity.class);
				// The coupon icon id goes to the login screen under the "savepress" extra.
				coup.putExtra("savepress", R.id.iv_coupon);
				startActivityForResult(coup, 0);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ct = this;
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Intent-based tabs need this manager. It must be created and dispatched before setup(),
		// and setup() must run before init() adds tabs. onResume, onPause and onDestroy pass their
		// state on to the tabs' activities through it.
		lam = new LocalActivityManager(this, false);
		lam.dispatchCreate(savedInstanceState);
		tabHost.setup(lam);

		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		tv_toptitle.setText(getString(R.string.coupon_title));
		tv_toptitle.setVisibility(View.VISIBLE);

		// check must come after tabHost.setup, because it can call init, which adds tabs.
		check();
	}
}
