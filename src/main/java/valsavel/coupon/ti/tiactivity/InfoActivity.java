package valsavel.coupon.ti.tiactivity;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

/**
 * About the app: its name, version and a short text. Opened from the left menu.
 */
public class InfoActivity extends MenuAbractFragmentActivity {

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_info;
	}
}
