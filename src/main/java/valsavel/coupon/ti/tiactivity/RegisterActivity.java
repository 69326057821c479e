/*
 * Registration form that sends the entered account data and then offers to log in. The button
 * checks that five fields are non-blank and that both password fields match. RegisterTask then
 * sends the form values, the language and a stored registration id. A "true" success shows the
 * server message as a plain alert. Any other result shows a dialog whose OK runs Login, which logs
 * in and opens MainMenuActivity on success. Login reads the login name and password from
 * listString, which getEditString fills inside RegisterTask, so it relies on a prior registration
 * attempt.
 */
package valsavel.coupon.ti.tiactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.LoginInfo;
import com.talvovan.http.RegisterInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.util.ArrayList;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

public class RegisterActivity extends MenuAbractFragmentActivity {

	LoginInfo info;
	EditText et_loginname;
	EditText et_passw;
	EditText et_cpassw;
	EditText et_nname;
	EditText et_email;
	EditText et_recommend;
	Button bt_register;
	TextView tv_tnc;
	Context ct;
	/**
	 * setRegister starts a new task only if none exists or the last one was cancelled or finished,
	 * so taps while one is pending or running are ignored.
	 */
	RegisterTask rtask;
	/**
	 * Filled by getEditString: index 0 password, 1 login name, 2 nickname, 3 email, 4 recommend
	 * code, 5 language, 6 registration id; Login reads indexes 0 and 1.
	 */
	ArrayList<String> listString;

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			String MsgString = (String) msg.obj;
			AlertDialog alertDialog = DialogMessage.getAlertDialog("",
					MsgString, RegisterActivity.this);
			alertDialog.show();
		}
	};
	/**
	 * Its dialog's OK button calls Login; onPostExecute uses it when success is not "true".
	 */
	private Handler mLoginHandler = new Handler() {

		public void handleMessage(Message msg) {

			String MsgString = (String) msg.obj;

			AlertDialog.Builder editDialog = new AlertDialog.Builder(RegisterActivity.this);
			editDialog.setMessage(MsgString);
			editDialog.setNegativeButton(getString(R.string.dialog_ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							Login();

						}

					});

			editDialog.show();

		}
	};

	@Override
	protected int getLayoutResourceId() {

		return R.layout.activity_register;
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Besides recording iv_login in Profile.savepress, the login menu icon is switched to its
		// "on" image while this screen is resumed.
		Profile.savepress = R.id.iv_login;
		ImageView iv_login = ((ImageView) findViewById(R.id.iv_login));
		iv_login.setImageResource(R.drawable.menu_login_on);

	}

	@Override
	public void onPause() {
		super.onPause();
		Profile.savepress = 0;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		init();
	}

	private void init() {

		ct = this;
		et_loginname = (EditText) findViewById(R.id.et_loginname);
		et_passw = (EditText) findViewById(R.id.et_passw);
		et_cpassw = (EditText) findViewById(R.id.et_cpassw);
		et_nname = (EditText) findViewById(R.id.et_nname);
		et_email = (EditText) findViewById(R.id.et_email);
		et_recommend = (EditText) findViewById(R.id.et_recommend);

		bt_register = (Button) findViewById(R.id.bt_register);

		bt_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Whitespace-only input counts as empty; et_recommend is not checked, so the
				// recommend code may be blank.
				if (isEmpty()) {

					Message message = mHandler.obtainMessage(1,
							getString(R.string.register_please_enter));
					mHandler.sendMessage(message);

					return;

				}

				// Exact comparison without trimming, so "abc" and "abc " differ.
				if (!et_passw.getText().toString()
						.equals(et_cpassw.getText().toString())) {
					Message message = mHandler.obtainMessage(1,
							getString(R.string.register_dif_passw));
					mHandler.sendMessage(message);

					return;

				}

				setRegister();

			}
		});

		tv_tnc = (TextView) findViewById(R.id.tv_tnc);
		tv_tnc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(RegisterActivity.this,
						InfoContentActivity.class);
				i.putExtra("content", getString(R.string.info_terms));

				startActivity(i);

			}
		});

	}

	private boolean isEmpty() {

		return this.isEmpty(et_loginname) || this.isEmpty(et_passw)
				|| this.isEmpty(et_cpassw) || this.isEmpty(et_nname)
				|| this.isEmpty(et_email);

	}

	private boolean isEmpty(EditText etText) {

		return etText.getText().toString().trim().length() > 0 ? false : true;

	}

	private void getEditString() {

		// A new list on each call; its order sets the position of each value sent for intregister.
		listString = new ArrayList<String>();

		listString.add(et_passw.getText().toString());
		listString.add(et_loginname.getText().toString());
		listString.add(et_nname.getText().toString());
		listString.add(et_email.getText().toString());
		listString.add(et_recommend.getText().toString());
		listString.add(getString(R.string.app_language));
		listString.add(getRegistrationId(ct));

	}

	protected void setRegister() {

		if (rtask == null) {
			rtask = new RegisterTask();
			rtask.execute("");

		} else if (rtask.isCancelled()
				|| rtask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			rtask = new RegisterTask();
			rtask.execute("");

		}

	}

	private String getRegistrationId(Context context) {
		// Reads "registration_id" from the private "REGISTRATION" preferences and returns an empty
		// string when none is stored.
		final SharedPreferences prefs = getSharedPreferences("REGISTRATION",
				Context.MODE_PRIVATE);
		String registrationId = prefs.getString("registration_id", "");

		return registrationId;

	}

	private class RegisterTask extends
			AsyncTask<String, Integer, RegisterInfo> {

		@Override
		protected RegisterInfo doInBackground(String... params) {
			// Progress is sent from the background thread and dismissed in onPostExecute; form
			// values are read here on that thread.
			prgresshandler.sendEmptyMessage(0);
			getEditString();

			String json = ConnectionHttp.getOnlineData(ConnectionType.intregister, listString);

			RegisterInfo info = null;

			// A null reply leaves info null, and onPostExecute then only dismisses the progress.
			if (json != null) {
				try {
					info = JsonParse.Registerjson(json);

					// After a successful parse, the result is held back for one second before it
					// is returned.
					Thread.sleep(1000);

				} catch (JSONException e) {

					e.printStackTrace();
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}

			return info;
		}

		@Override
		protected void onPostExecute(RegisterInfo info) {

			prgressdismisshandler.sendEmptyMessage(0);

			if (info != null) {

				// matches("true") needs the whole string to be exactly "true", so "True" takes the
				// else branch.
				if (info.getsuccess().matches("true")) {

					Message message = mHandler.obtainMessage(1,
							info.getmessage());
					mHandler.sendMessage(message);
				} else {

					String msg = info.getmsg();

					// A non-empty msg goes to setSpecialMsg before the server message is shown
					// with the login dialog.
					if (!msg.equals("")) {

						setSpecialMsg(true, msg);

					}

					Message message = mLoginHandler.obtainMessage(1,
							info.getmessage());
					mLoginHandler.sendMessage(message);

				}

			}

		}

	}

	private void Login() {

		// Network work runs on a new thread; all UI feedback goes through the handlers.
		new Thread() {

			@Override
			public void run() {

				try {

					prgresshandler.sendEmptyMessage(0);

					ArrayList<String> list = new ArrayList<String>();

					// login name first, then password
					list.add(listString.get(1));
					// Sent in order: login name, password, registration id, language; so
					// list.get(1), passed to setLogin below, is the password.
					list.add(listString.get(0));
					list.add(getRegistrationId(ct));
					list.add(getString(R.string.app_language));

					String json = ConnectionHttp.getOnlineData(ConnectionType.intlogin, list);

					// A null reply becomes a JSONException, so the catch block dismisses progress
					// and shows the try-again message.
					if (json == null) throw new JSONException("no reply");
					info = JsonParse.Loginjson(json);

					// When parsing returns null, only the progress dismissal follows.
					if (info != null) {

						if (info.getislogin()) {

							String sessionid = info.getsessionid();
							String id = info.getid();

							// The session id, user id and profile fields come from the login
							// reply; the password comes from the locally entered value.
							setLogin(id, sessionid, info.getnickname(),
									info.getloginname(), list.get(1),
									info.getemail(), true, true);
							startActivity(new Intent(ct, MainMenuActivity.class));

						} else {

							String msg = info.getmessage();
							Message message = mHandler.obtainMessage(1, msg);
							mHandler.sendMessage(message);
						}
					}

					prgressdismisshandler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
					prgressdismisshandler.sendEmptyMessage(0);
					mHandler.sendMessage(mHandler.obtainMessage(1, getString(R.string.please_tryagain)));
				}

			}

		}.start();

	}

}
