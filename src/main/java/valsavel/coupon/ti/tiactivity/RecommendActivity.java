/*
 * Collects a merchant recommendation: merchant name, phone, email and description, plus the user's
 * name and email. It sends them to the server. On a button click, all six fields must be non-blank
 * and both emails must match the pattern. RecommendTask then posts them off the main thread. A
 * server reply is shown in a dialog whose OK button closes the screen; a null result shows a
 * failure alert instead. The user email is prefilled from Profile.loginemail when logged in.
 */
package valsavel.coupon.ti.tiactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.MessageInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

public class RecommendActivity extends MenuAbractFragmentActivity {

	EditText et_mername;
	EditText et_merphone;
	EditText et_meremail;
	EditText et_merdes;
	EditText et_username;
	EditText et_useremail;
	Button bt_recommend;
	String mername;
	String merphone;
	String meremail;
	String merdes;
	String username;
	String useremail;
	Context ct;

	/**
	 * Reached only from onPostExecute with the server's message; pressing OK finishes the
	 * activity.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			String MsgString = (String) msg.obj;
			
			AlertDialog.Builder editDialog = new AlertDialog.Builder(ct);
			editDialog.setMessage(MsgString);
			editDialog.setNegativeButton(ct.getString(R.string.managem_ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}

					});

			editDialog.show();
			

		}
	};

	@Override
	protected int getLayoutResourceId() {

		return R.layout.activity_recommend;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ct=this;
		et_mername = (EditText) findViewById(R.id.et_mername);
		et_merphone = (EditText) findViewById(R.id.et_merphone);
		et_meremail = (EditText) findViewById(R.id.et_meremail);
		et_merdes = (EditText) findViewById(R.id.et_merdes);
		et_username = (EditText) findViewById(R.id.et_username);
		et_useremail = (EditText) findViewById(R.id.et_useremail);
		bt_recommend = (Button) findViewById(R.id.bt_recommend);

		// The activity itself is the listener; onClick calls super first so clicks the superclass
		// handles still reach it.
		bt_recommend.setOnClickListener(this);

		if (Profile.islogin) {
			et_useremail.setText(Profile.loginemail);
		} else {
			CheckLogin();
			if (Profile.islogin) {
				et_useremail.setText(Profile.loginemail);
			}
		}

	}

	@Override
	public void onClick(View arg0) {

		super.onClick(arg0);

		switch (arg0.getId()) {
		case R.id.bt_recommend:

			// The texts are copied into fields here because RecommendTask reads them later from
			// its background thread.
			mername = et_mername.getText().toString();
			merphone = et_merphone.getText().toString();
			meremail = et_meremail.getText().toString();
			merdes = et_merdes.getText().toString();
			username = et_username.getText().toString();
			useremail = et_useremail.getText().toString();

			// A field holding only spaces counts as empty, so a form with any blank field stops
			// here with one message.
			if (isEmpty(mername) || isEmpty(merphone) || isEmpty(meremail)
					|| isEmpty(merdes) || isEmpty(username) || isEmpty(useremail)) {
				String MsgString = getString(R.string.please_enter);
				AlertDialog alertDialog = DialogMessage.getAlertDialog("",
						MsgString, this);
				alertDialog.show();
				return;

			}

			// If either email fails the pattern, the same message is shown and nothing is sent.
			if (isEmailValid(meremail) && isEmailValid(useremail)) {

				new RecommendTask().execute("");

			} else {

				String MsgString = getString(R.string.please_enter_right_email);
				AlertDialog alertDialog = DialogMessage.getAlertDialog("",
						MsgString, this);
				alertDialog.show();
			}

			break;
		}
	}

	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	private boolean isEmpty(String text) {

		// Returns true when trimming leaves nothing, e.g. "  " gives true and " x " gives false.
		return text.trim().length() > 0 ? false : true;

	}

	private class RecommendTask extends
			AsyncTask<String, Integer, MessageInfo> {

		@Override
		protected MessageInfo doInBackground(String... params) {
			MessageInfo info = null;
			try {

				// The order of this list is the order in which the values are handed to
				// getOnlineData for intrecommend, with the language string last.
				ArrayList<String> listString = new ArrayList<String>();

				listString.add(mername);
				listString.add(merphone);
				listString.add(meremail);
				listString.add(merdes);
				listString.add(username);
				listString.add(useremail);
				listString.add(getString(R.string.app_language));

				String json = ConnectionHttp.getOnlineData(ConnectionType.intrecommend, listString);
				// A JSONException leaves info null, which onPostExecute reports as a failure.
				info = JsonParse.Messagejson(json);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(MessageInfo result) {

			// The message is routed through mHandler so it gets the dialog whose OK closes the
			// screen.
			if (result != null) {
				String msg = result.getmessage();
				Message message = mHandler.obtainMessage(1, msg);
				mHandler.sendMessage(message);
				

			} else {
				String MsgString = getString(R.string.recommend_fault);
				AlertDialog alertDialog = DialogMessage.getAlertDialog("",
						MsgString, RecommendActivity.this);
				alertDialog.show();

			}

		}

	}
}
