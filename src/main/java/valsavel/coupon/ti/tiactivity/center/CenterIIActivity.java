/*
 * Shows the logged-in user's mark total and greeting, and links to the records tabs, the personal
 * data screen and logout. init makes sure a login exists. It starts the marks request at once, or
 * after LoginActivity returns with request code 1, and closes the screen if no login follows. The
 * request runs in an AsyncTask that posts to inherited progress handlers. On the main thread it
 * either writes the formatted total or, when the reply's success flag is "true", logs out and
 * returns to login.
 */
package valsavel.coupon.ti.tiactivity.center;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.oblavo.JsonParse;
import com.sample.Profile;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.LoginActivity;

/* 我的集點活動 */
public class CenterIIActivity extends MenuAbractFragmentActivity {

	Context ct;

	TextView tv_title;
	TextView tv_title2;
	TextView tv_marks;
	TextView tv_change;

	Button bt_records;
	Button bt_logout;

	@Override
	protected int getLayoutResourceId() {

		return R.layout.activity_centerii;

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Profile.savepress marks the login menu item as pressed only while this screen is in
		// front; onPause resets it to 0.
		Profile.savepress = R.id.iv_login;
		ImageView iv_save = (ImageView) findViewById(R.id.iv_login);
		iv_save.setImageResource(R.drawable.menu_login_on);

	}

	@Override
	public void onPause() {

		super.onPause();
		Profile.savepress = 0;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ct = this;

		init();

	}

	private void init() {

		// tv_marks is found before the request starts. The other views are found later in init but
		// still before onPostExecute, which runs on the main thread only after init returns.
		tv_marks = (TextView) findViewById(R.id.tv_marks);

		if (Profile.islogin) {

			getData();

		} else {

			CheckLogin();

			if (Profile.islogin) {

				getData();

			} else {

				startActivityForResult(new Intent(ct, LoginActivity.class), 1);

			}

		}

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		tv_change = (TextView) findViewById(R.id.tv_change);
		bt_records = (Button) findViewById(R.id.bt_records);

		tv_change.setOnClickListener(this);
		bt_records.setOnClickListener(this);

		bt_logout = (Button) findViewById(R.id.bt_logout);
		bt_logout.setOnClickListener(this);

		tv_title.setText(getString(R.string.login_hi) + Profile.nickname + getString(R.string.login_hi2));

	}

	@Override
	public void onClick(View arg0) {

		super.onClick(arg0);
		switch (arg0.getId()) {

		case R.id.bt_records:
			Intent mmarks = new Intent(this, MarksTabsIIActivity.class);
			// The current savepress value is passed to the records screen; while this screen is
			// resumed, that value is the login item id.
			mmarks.putExtra("savepress", Profile.savepress);
			startActivity(mmarks);
			break;

		case R.id.tv_change:// 前往基本資料
			Intent pson = new Intent(this, Reset_PersondataActivity.class);
			startActivity(pson);
			break;
		case R.id.bt_logout:
			asklogout();
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 1:

			if (Profile.islogin) {

				getData();

			} else {

				finish();
			}
			break;

		}

	}

	private void getData() {

		new MarksTask().execute("");

	}

	/*
	 * Use the AsyncTask class.
	 */
	private class MarksTask extends
			AsyncTask<String, Integer, CenterInfo> {

		@Override
		protected CenterInfo doInBackground(String... params) {

			/* Show the Progress Bar. */

			prgresshandler.sendEmptyMessage(0);

			/*
			 * Create a list of parameters and then call the
			 * ConnectionHttp's method.
			 */

			ArrayList<String> listString = new ArrayList<String>();

			// Parameter order is the fixed value "1", user id, language code.
			listString.add("1");

			listString.add(Profile.id);

			listString.add(getString(R.string.app_language));

			String strData = ConnectionHttp.getOnlineData(ConnectionType.intmarkslist, listString);

			CenterInfo marks = null;

			try {

				// A parse failure leaves marks null, which onPostExecute shows as 0.
				marks = JsonParse.Centerjson(strData);

			} catch (JSONException e) {

				e.printStackTrace();

			}

			/* Dismiss the Progress Bar. */

			prgressdismisshandler.sendEmptyMessage(0);

			return marks;
		}

		@Override
		protected void onPostExecute(CenterInfo result) {
			if (result != null) {
				// A "true" success flag is handled as a refusal: its message is toasted, setLogout
				// is called with the remembered and auto-login flags, and LoginActivity replaces
				// this screen.
				if (Boolean.valueOf(result.getsuccess())) {
					Toast.makeText(ct, result.getmessage(), Toast.LENGTH_LONG)
							.show();
					setLogout(Profile.loginrem, Profile.loginauto);
					finish();
					startActivity(new Intent(ct, LoginActivity.class));
				} else {
					// Otherwise the message is the mark total; the integer format rounds and
					// groups it, e.g. "1234.0" becomes "1,234" in an English locale. The second
					// title changes only for a non-empty getmsg value.
					NumberFormat af = NumberFormat.getIntegerInstance();
					tv_marks.setText(af.format(Double
							.valueOf(result.getmessage())));
					String msg = result.getmsg();
					if(!msg.isEmpty()){
					tv_title2.setText(result.getmsg());
					}
				}
			} else {
				tv_marks.setText("0");
			}
		}

	}

	private void asklogout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(getString(R.string.login_ask_logout));
		// The negative button carries the OK label and performs the logout; the positive one
		// carries Cancel and only closes the dialog.
		builder.setNegativeButton(getString(R.string.dialog_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						setLogout(Profile.loginrem, Profile.loginauto);

						finish();
						startActivity(new Intent(ct, LoginActivity.class));

					}
				});
		builder.setPositiveButton(getString(R.string.dialog_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// cancel
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
