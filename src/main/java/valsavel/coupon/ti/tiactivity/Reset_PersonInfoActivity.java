/*
 * Sends a change of two personal data fields for the logged-in user, after a login check that uses
 * request code 3. A click reads both inputs and sends the request on a worker thread unless both
 * are empty, so one empty field is still sent. The reply's success flag decides which of two
 * main-thread handlers shows its message. One is a plain alert; the other is a dialog whose OK
 * clears both inputs and their stored text.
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
import com.talvovan.http.MessageInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.util.ArrayList;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

/* 變更資料 */
public class Reset_PersonInfoActivity extends MenuAbractFragmentActivity {

	EditText et_op;
	EditText et_np;

	Button bt_confirm;

	String op = "";
	String np = "";

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_reset_personinfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		et_op = (EditText) findViewById(R.id.et_op);
		et_np = (EditText) findViewById(R.id.et_np);

		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		bt_confirm.setOnClickListener(this);

		check();
	}

	/**
	 * If no login is found even after CheckLogin, LoginActivity is opened with request code 3;
	 * onActivityResult closes this screen when that returns without a login.
	 */
	private void check() {
		if (!Profile.islogin) {
			CheckLogin();
			if (!Profile.islogin) {
				startActivityForResult(new Intent(this, LoginActivity.class), 3);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 3:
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

	}

	private void checkEditText() {
		// The alert appears only when both fields are empty; with op "x" and np "" the request
		// still goes out with an empty second value.
		if (op.matches("") && np.matches("")) {
			/* 開啟警告視窗 */

			Message message = mMesHandler.obtainMessage(1,
					getString(R.string.reset_enterdata));

			mMesHandler.sendMessage(message);

		} else {

			changePersonInfo();
            
		}

	}

	private void changePersonInfo() {

		new Thread() {
			public void run() {

				try {

					/*
					 * Create a list of parameters and then call the
					 * ConnectionHttp's method.
					 */
					ArrayList<String> listString = new ArrayList<String>();

					// Parameter order is first field, second field, user id, language code.
					listString.add(op);
					listString.add(np);

					listString.add(Profile.id);

					listString.add(getString(R.string.app_language));

					String strData = ConnectionHttp.getOnlineData(ConnectionType.intchangepersoninfo,
							listString);

					// A missing reply becomes a JSONException so it shares the try-again alert
					// with a parse failure.
					if (strData == null) throw new JSONException("no reply");
					MessageInfo messageInfo = JsonParse.Messagejson(strData);

					// Boolean.valueOf is true only for "true" in any letter case, so a null or any
					// other flag takes the second branch.
					if (Boolean.valueOf(messageInfo.getsuccess())) {
						Message message = mMesHandler.obtainMessage(1,
								messageInfo.getmessage());
						mMesHandler.sendMessage(message);
					} else {
						
						Message message = mMesHandler.obtainMessage(1,
								messageInfo.getmessage());
						// This message, obtained from mMesHandler, is delivered to
						// msuccessHandler, whose dialog clears the inputs on OK.
						msuccessHandler.sendMessage(message);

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

		public void handleMessage(Message msg) {

			String MsgString = (String) msg.obj;

			AlertDialog alertDialog = DialogMessage.getAlertDialog("",
					MsgString, Reset_PersonInfoActivity.this);

			alertDialog.show();

		}

	};

	public Handler msuccessHandler = new Handler() {

		public void handleMessage(Message msg) {

			String MsgString = (String) msg.obj;

			AlertDialog.Builder builder = new AlertDialog.Builder(
					Reset_PersonInfoActivity.this);
			builder.setMessage(MsgString);

			builder.setPositiveButton(getString(R.string.dialog_ok),

			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					// 清除EditText
					op = "";
					np = "";

					// Clearing the Editable empties the visible inputs; op and np are reset
					// separately because they otherwise change only on the next click.
					et_op.getText().clear();
					et_np.getText().clear();

				}
			});

			AlertDialog alertDialog = builder.create();

			alertDialog.show();

		}

	};

}
