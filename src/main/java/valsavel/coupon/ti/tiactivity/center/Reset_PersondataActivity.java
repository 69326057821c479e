/*
 * Lets a logged-in user change their name, email or password by sending requests on background
 * threads and showing each reply in a dialog. onCreate first calls check, which tries CheckLogin
 * and, if the user is still not logged in, opens LoginActivity with request code 3;
 * onActivityResult closes the screen if that login fails. Button clicks go through onClick: the
 * name and email buttons each send one field with the other left blank, and the password button
 * validates locally before sending. Worker threads reach the UI only through three Handler fields,
 * which show a plain dialog, a dialog that clears the name and email inputs on OK, or a dialog
 * that finishes the activity on OK.
 */
package valsavel.coupon.ti.tiactivity.center;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.MessageInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.util.ArrayList;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.LoginActivity;

public class Reset_PersondataActivity extends MenuAbractFragmentActivity {

	/**
	 * sname and semail hold the text last read from these inputs, and msuccessHandler's OK button
	 * resets them to empty.
	 */
	EditText et_name, et_email;
	Button bt_name, bt_email;
	String sname = "", semail = "";
	
	EditText et_opass, et_npass, et_cpass;
	Button bt_confirmpass;
	/**
	 * getETpass fills these just before checkETpass reads them, and changePassw's worker thread
	 * reads them again later.
	 */
	String opass, npass, cpass;
	
	protected int getLayoutResourceId() {
		return R.layout.activity_reset_persondata;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Marks the login menu icon as the current page while this screen is visible, and onPause
		// resets the marker to 0.
		Profile.savepress = R.id.iv_login;
		((ImageView) findViewById(R.id.iv_login)).setImageResource(R.drawable.menu_login_on);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Profile.savepress = 0;
	}
	
	/**
	 * CheckLogin is tried only when Profile.islogin is false, and the login screen opens only if
	 * that flag is still false afterwards; request code 3 is the one onActivityResult handles.
	 */
	private void check() {
		if (!Profile.islogin) {
			CheckLogin();
			if (!Profile.islogin) {
				Intent in = new Intent(this, LoginActivity.class);
				startActivityForResult(in, 3);
			}
		}	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// startActivityForResult does not stop onCreate, so the view lookups below still run while
		// the login screen opens.
		check();
		et_name = (EditText) findViewById(R.id.et_name);
		et_email = (EditText) findViewById(R.id.et_email);
		bt_name = (Button) findViewById(R.id.bt_name);
		bt_name.setOnClickListener(this);
		bt_email = (Button) findViewById(R.id.bt_email);
		bt_email.setOnClickListener(this);
		
		et_opass = (EditText)findViewById(R.id.et_opass);
		et_npass = (EditText)findViewById(R.id.et_npass);
		et_cpass = (EditText)findViewById(R.id.et_cpass);
		bt_confirmpass = (Button) findViewById(R.id.bt_confirmpass);
		bt_confirmpass.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 3:
			// Returning from the login screen without a login closes this screen.
			if (!Profile.islogin) {finish();}
			break;
		}
	}
	
	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.bt_name:
			sname = et_name.getText().toString();
			// isEmpty rejects only an empty field, so a value of spaces alone is sent.
			if (sname.isEmpty()) {
				Message message = mMesHandler.obtainMessage(1, getString(R.string.reset_enterdata));
				mMesHandler.sendMessage(message);
			} else {
				// The name is sent with an empty email, and the email button does the reverse, so
				// each request carries one changed field.
				cNameEmail(sname, "");
			}
			break;
		case R.id.bt_email:
			semail = et_email.getText().toString();
			if (semail.isEmpty()) {
				Message message = mMesHandler.obtainMessage(1, getString(R.string.reset_enterdata));
				mMesHandler.sendMessage(message);
			} else {
				cNameEmail("", semail);
			}
			break;
		case R.id.bt_confirmpass:
			resetpass();
			break;
		}
	}
	
	private void cNameEmail(final String name, final String email) {
		new Thread() {
			public void run() {
				try {
					// Values are added in a fixed order: name, email, Profile.id, then the app
					// language string.
					ArrayList<String> listString = new ArrayList<String>();
					listString.add(name);
					listString.add(email);
					listString.add(Profile.id);
					listString.add(getString(R.string.app_language));
					String json = ConnectionHttp.getOnlineData(ConnectionType.intchangepersoninfo, listString);
					// A null reply becomes a JSONException, so it reaches the same try-again
					// dialog as a reply that cannot be parsed.
					if (json == null) throw new JSONException("no reply");
					MessageInfo msg = JsonParse.Messagejson(json);
					// Boolean.valueOf gives true only for "true" in any letter case, so "True"
					// goes here, while "1" or null goes to the else branch and msuccessHandler.
					if (Boolean.valueOf(msg.getsuccess())) {
						Message message = mMesHandler.obtainMessage(1, msg.getmessage());
						mMesHandler.sendMessage(message);
					} else {
						Message message = mMesHandler.obtainMessage(1, msg.getmessage());
						msuccessHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mMesHandler.sendMessage(mMesHandler.obtainMessage(1, getString(R.string.please_tryagain)));
				}
			};
		}.start();		
	}
	
	private void resetpass() {
		// getETpass must run first so that checkETpass compares the current text, not stale
		// values.
		getETpass();
		checkETpass();
		et_opass = (EditText)findViewById(R.id.et_opass);
		et_npass = (EditText)findViewById(R.id.et_npass);
		et_cpass = (EditText)findViewById(R.id.et_cpass);
	}
	
	private void getETpass() {
		opass=et_opass.getText().toString();
		npass=et_npass.getText().toString();
		cpass=et_cpass.getText().toString();
	}
	
	private void checkETpass() {
		// matches("") is true only for an empty string, so all three fields must hold at least one
		// character.
		if (!opass.matches("") && !npass.matches("")  && !cpass.matches("") ) {
			// A mismatch between the new and confirm fields is reported before the old password is
			// compared with Profile.loginpassw. For example, a correct old password with new "abc"
			// and confirm "abd" shows the mismatch message, and changePassw runs only when both
			// checks pass.
			if (!npass.equals(cpass)) {
				Message message = mMesHandler.obtainMessage(1, getString(R.string.info_wncnpassw));
				mMesHandler.sendMessage(message);
			} else if (!opass.equals(Profile.loginpassw)) {
				Message message = mMesHandler.obtainMessage(1,getString(R.string.info_wopassw));
				mMesHandler.sendMessage(message);
			} else {
				changePassw();
			}			
		} else {
			Message message = mMesHandler.obtainMessage(1, getString(R.string.info_enterpassw));
			mMesHandler.sendMessage(message);
		}
	}
	
	private void changePassw() {
		new Thread() {
			public void run() {
				try {
					ArrayList<String> listString = new ArrayList<String>();
					// Values are added in a fixed order: old password, new password,
					// Profile.loginname, then the app language string.
					listString.add(opass);
					listString.add(npass);
					listString.add(Profile.loginname);
					listString.add(getString(R.string.app_language));
					String json = ConnectionHttp.getOnlineData(ConnectionType.intchangepassw, listString);
					if (json == null) throw new JSONException("no reply");
					String msg = JsonParse.getMessage(json);
					// A null result from getMessage counts as success: the closing dialog is
					// queued and the stored password is updated to the new one.
					if (msg == null) {
						Message message = mMesHandler.obtainMessage(1, getString(R.string.info_successrp));
						msuccessHandler2.sendMessage(message);
						setPassw(npass);
					} else {
						Message message = mMesHandler.obtainMessage(1, msg);
						mMesHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					// Here a null or unparsable reply only prints the stack trace and queues no
					// dialog.
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * Created as a field when the activity is built on the main thread, so handleMessage runs
	 * there. msg.obj must be a String, and the what value 1 is not read.
	 */
	public Handler mMesHandler = new Handler() {
		public void handleMessage(Message msg) {
			String MsgString = (String) msg.obj;

			AlertDialog alertDialog = DialogMessage.getAlertDialog("", MsgString,
					Reset_PersondataActivity.this);
			alertDialog.show();
		}
	};
	
	/**
	 * Pressing OK clears both name and email inputs along with sname and semail.
	 */
	public Handler msuccessHandler = new Handler() {
		public void handleMessage(Message msg) {
			String MsgString = (String) msg.obj;
			AlertDialog.Builder builder = new AlertDialog.Builder(
					Reset_PersondataActivity.this);
			builder.setMessage(MsgString);
			builder.setPositiveButton(getString(R.string.dialog_ok),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							sname = ""; semail = "";
							et_name.getText().clear();
							et_email.getText().clear();
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	};
	
	/**
	 * Pressing OK finishes the activity once the password change has succeeded.
	 */
	public Handler msuccessHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			String MsgString = (String) msg.obj;
			AlertDialog.Builder builder = new AlertDialog.Builder(
					Reset_PersondataActivity.this);
			builder.setMessage(MsgString);
			builder.setPositiveButton(getString(R.string.dialog_ok),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							finish();
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	};
}
