/*
 * Shows a QR code for the logged-in user and a button that leads to the marks screen. When
 * Profile.islogin is false, CheckLogin runs first; if the user is still not logged in,
 * LoginActivity is started for result with request code 1. onActivityResult then draws the code or
 * closes the screen, depending on Profile.islogin.
 */
package valsavel.coupon.ti.tiactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sample.Profile;
import com.sample.qrcode.DIPUtil;
import com.sample.qrcode.QRHelper;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.marks.MarksTabsActivity;

public class QRCodeActivity extends MenuAbractFragmentActivity {
	Button bt_marks;
	ImageView iv_qrcode;
	Context ct;

	@Override
	protected int getLayoutResourceId() {

		return R.layout.activity_qrcode;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1, the login launch from onCreate, is handled; login is rechecked
		// through Profile.islogin rather than resultCode.
		switch (requestCode) {

		case 1:

			if (Profile.islogin) {

				init();

			} else {

				finish();

			}

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ct = this;

		if (Profile.islogin) {
			init();

		} else {

			CheckLogin();
			if (Profile.islogin) {

				init();

			} else {
				startActivityForResult(new Intent(this, LoginActivity.class), 1);

			}
		}

	}

	private void init() {

		initthread();

	}

	private void initthread() {
		// Views are looked up and filled inside runOnUiThread; when called on the main thread, it
		// runs at once.
		runOnUiThread(new Runnable() {
			public void run() {

				iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
				// For Profile.id 42 the encoded text is "userId=42&from=tisystem"; the image size
				// is 150 dp converted to pixels.
				String text = "userId=" + Profile.id + "&from=tisystem";

				QRHelper.createQrCodeWithLogo(ct, text, iv_qrcode,
						DIPUtil.dip2px(ct, 150));
				
				bt_marks = (Button) findViewById(R.id.bt_marks);
				
				bt_marks.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						Intent it=new Intent(ct,MarksTabsActivity.class);
						startActivity(it);
						// This screen is finished after opening MarksTabsActivity, so going back
						// does not return to it.
						finish();
						
						
					}
				});
				

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.qrcode, menu);

		return true;
	}

}
