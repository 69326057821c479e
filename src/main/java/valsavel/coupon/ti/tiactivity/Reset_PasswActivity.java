/*
 * Lets a logged-in user change their password. onCreate wires the confirm button and makes sure a
 * login exists, opening LoginActivity and closing this screen if login fails. A click reads the
 * three fields and checks them locally in a fixed order. Only then does it send the change request
 * on a worker thread. The thread reports back through two Handlers made on the main thread: one
 * shows a plain alert, and the other shows a dialog whose OK closes the screen.
 */
package valsavel.coupon.ti.tiactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.util.ArrayList;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

/* 變更密碼 */
public class Reset_PasswActivity extends MenuAbractFragmentActivity {

	/**
	 * Old, new and confirmation password inputs; op, np and cp hold their text as read on the last
	 * click and are read again by the worker thread.
	 */
	EditText et_op;
	EditText et_np;
	EditText et_cp;

	Button bt_confirm;

	String op = "";
	String np = "";
	String cp = "";
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_reset_passw;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		et_op = (EditText) findViewById(R.id.et_op);
		et_np = (EditText) findViewById(R.id.et_np);
		et_cp = (EditText) findViewById(R.id.et_cp);
		
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		bt_confirm.setOnClickListener(this);

		check();
	}

	/**
	 * CheckLogin runs only when no login is recorded; if Profile.islogin is still false
	 * afterwards, LoginActivity is opened with request code 2, which onActivityResult matches.
	 */
	private void check() {
		if (!Profile.islogin) {
			CheckLogin();
			if (!Profile.islogin) {
				startActivityForResult(new Intent(this, LoginActivity.class), 2);
			}
		}
		
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			// Returning from LoginActivity without a login closes this screen, since the request
			// and the old-password check read Profile.loginname and Profile.loginpassw.
			if (!Profile.islogin) {
				finish();

			}
			break;
		}

	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {

		case R.id.bt_confirm:

			reset();
			
			break;
		}

	}

	private void reset() {

		getEditText();
		checkEditText();
		

	}

	private void getEditText() {

		op = et_op.getText().toString();
		np = et_np.getText().toString();
		cp = et_cp.getText().toString();
		
		
	}

	private void checkEditText() {
		// matches("") is true only for an empty string, so a single space passes. The checks run
		// in order: any field empty, then new and confirmation differ (e.g. "abc" vs "abd" shows
		// the mismatch alert), then old password against Profile.loginpassw; the request is sent
		// only when all pass.
		if (op.matches("") || np.matches("") ||cp.matches("")) {
			/* 開啟警告視窗 */

			Message message = mMesHandler.obtainMessage(1,
					getString(R.string.info_enterpassw));

			mMesHandler.sendMessage(message);

		} else {
			
			if(!np.equals(cp)){
				
				Message message = mMesHandler.obtainMessage(1,
						getString(R.string.info_wncnpassw));

				mMesHandler.sendMessage(message);
				
			}else{
				
				if(op.equals(Profile.loginpassw)){
					
					changePassw();
					
				}else{
					
					Message message = mMesHandler.obtainMessage(1,
							getString(R.string.info_wopassw));

					mMesHandler.sendMessage(message);
					
				}
				
			}

			

		}

	}

	private void changePassw() {

		new Thread() {
			public void run() {

				try {

					/*
					 * Create a list of parameters and then call the
					 * ConnectionHttp's method.
					 */
					ArrayList<String> listString = new ArrayList<String>();

					// Parameter order is old password, new password, login name, language code.
					listString.add(op);
					listString.add(np);

					listString.add(Profile.loginname);

					listString.add(getString(R.string.app_language));

					String strData = ConnectionHttp.getOnlineData(ConnectionType.intchangepassw,
							listString);

					// A missing reply is turned into a JSONException so it gets the same try-again
					// alert as an unparsable one.
					if (strData == null) throw new JSONException("no reply");
					String strerror = JsonParse.getMessage(strData);

					// A null error message from the parsed reply is taken as success.
					if (strerror == null) {
						Message message = mMesHandler.obtainMessage(1,
								getString(R.string.info_successrp));
						// sendMessage retargets the message to msuccessHandler, so the success
						// dialog, whose OK finishes the activity, handles it even though it was
						// obtained from mMesHandler.
						msuccessHandler.sendMessage(message);
						
						setPassw(np);
						
					}else{
						
						Message message = mMesHandler.obtainMessage(1,
								strerror);
						mMesHandler.sendMessage(message);
						
					}

				} catch (JSONException e) {

					// On a parse failure the log gets the error and the dialog asks to try again.
					e.printStackTrace();
					mMesHandler.sendMessage(mMesHandler.obtainMessage(1, getString(R.string.please_tryagain)));

				}

			}

		}.start();

	}

	/* 設置Handler & Message傳遞對話框委遣 */

	public Handler mMesHandler = new Handler() {

		// Both handlers are built while the activity is constructed on the main thread, so their
		// dialogs show on the UI thread even when the message comes from the worker thread.
		public void handleMessage(Message msg) {

			String MsgString = (String) msg.obj;

			AlertDialog alertDialog = DialogMessage.getAlertDialog("",
					MsgString, Reset_PasswActivity.this);

			alertDialog.show();

		}

	};

	public Handler msuccessHandler = new Handler() {

		public void handleMessage(Message msg) {

			String MsgString = (String) msg.obj;

			AlertDialog.Builder builder = new AlertDialog.Builder(
					Reset_PasswActivity.this);
			builder.setMessage(MsgString);

			builder.setPositiveButton(getString(R.string.dialog_ok),

			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					finish();

				}
			});

			AlertDialog alertDialog = builder.create();

			alertDialog.show();

		}

	};

}
