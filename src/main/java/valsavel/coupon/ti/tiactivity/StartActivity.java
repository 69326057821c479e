package valsavel.coupon.ti.tiactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sample.Profile;

import valsavel.coupon.ti.tiactivity.manual.ManualActivity;

/** The launcher: the manual on the first run (until it is swiped past its end), then home. */
public class StartActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Profile.init(this);
		Intent i;
		if (getSharedPreferences("PREF_MENU", MODE_PRIVATE).getBoolean("MENU", false)) {
			i = new Intent(this, MainMenuActivity.class);
		} else {
			i = new Intent(this, ManualActivity.class);
			i.putExtra("ismenu", true);
		}
		startActivity(i);
		finish();
	}
}
