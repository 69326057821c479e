/*
 * Collects a user name and email to request a captcha, then the user name, email and captcha to
 * request a password reset. Each request runs in an AsyncTask that posts the values plus the app
 * language and parses the reply into a MessageInfo. Input checks happen in onClick before any task
 * starts, and getCaptcha and ResetPassw each refuse to start a second task while the previous one
 * is running. Replies are shown through mHandler as plain alerts, or through msuccessHandler,
 * whose OK button opens LoginForgetResetPasswActivity with the user name and closes this screen.
 */
package valsavel.coupon.ti.tiactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.LoginInfo;
import com.talvovan.http.MessageInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

public class LoginForgetPasswActivity extends MenuAbractFragmentActivity {
	EditText et_username, et_email, et_captcha;
	Button bt_captcha, bt_reset;
	String username, email, code;
	List<LoginInfo> linfo;
	MessageInfo minfo;
	/**
	 * Latest captcha task, kept so getCaptcha can tell whether one is still running.
	 */
	CaptachaTask ctask;
	/**
	 * Latest reset task, kept for the same running check in ResetPassw.
	 */
	ResetPasswTask rtask;
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_login_forgetpassw;
	}
	
	@Override
	protected void onResume()
    {
        super.onResume();
        // Keeps the login menu icon lit while this screen is in front; onPause resets savepress to
        // 0.
        Profile.savepress = R.id.iv_login;
        ((ImageView) findViewById(R.id.iv_login)).setImageResource(R.drawable.menu_login_on);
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
		et_username = (EditText) findViewById(R.id.et_username);
		et_email = (EditText) findViewById(R.id.et_email);
		et_captcha = (EditText) findViewById(R.id.et_captcha);
		bt_captcha = (Button) findViewById(R.id.bt_captcha);
		bt_reset = (Button) findViewById(R.id.bt_reset);

		bt_captcha.setOnClickListener(this);
		bt_reset.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_captcha:
			username = et_username.getText().toString();
			email = et_email.getText().toString();

			// matches("") is true only for an empty string; a missing name or email shows
			// enter_info and sends nothing.
			if (username.matches("") || email.matches("")){
				String msg = getString(R.string.enter_info) ;
				Message message = mHandler.obtainMessage(1, msg);
				mHandler.sendMessage(message);
				break;
			}
			// get captcha
			getCaptcha();
			break;
		case R.id.bt_reset:
			username = et_username.getText().toString();
			email = et_email.getText().toString();
			code = et_captcha.getText().toString();

			// Name and email are checked before the captcha, so an empty form shows enter_info
			// rather than the captcha prompt.
			if (username.matches("") || email.matches("")){
				String msg = getString(R.string.enter_info) ;
				Message message = mHandler.obtainMessage(1, msg);
				mHandler.sendMessage(message);
				break;
			}else if (code.matches("")){
				String msg = getString(R.string.please_enter_captcha) ;
				Message message = mHandler.obtainMessage(1, msg);
				mHandler.sendMessage(message);
				break;
			}
			
			// reset password
			ResetPassw();
			break;
		}
	}

	// handler message for current loop
	private Handler mHandler = new Handler() {
		// Created with the activity, so it runs on the main thread; task results are routed
		// through it as alerts.
		public void handleMessage(Message msg) {

			String MsgString = (String) msg.obj;
			AlertDialog alertDialog = DialogMessage.getAlertDialog("", MsgString, LoginForgetPasswActivity.this);
			alertDialog.show();
		}
	};
	
	/** handler message for display email has send*/
	private Handler msuccessHandler = new Handler() {
		// Unlike mHandler, this dialog's OK continues to the reset screen, passing the user name
		// and finishing this activity.
		public void handleMessage(Message msg) {

			String MsgString = (String) msg.obj;
			
			// display dialog
    		AlertDialog.Builder builder = new AlertDialog.Builder(LoginForgetPasswActivity.this);
    		builder.setMessage(MsgString);
    		builder.setNegativeButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				// succes get email message
    				Intent i = new Intent(LoginForgetPasswActivity.this, LoginForgetResetPasswActivity.class);
    				// username is the field set in onClick, which comes from the same click that
    				// started the task.
    				i.putExtra("username", username);
    			    startActivity(i);
    				finish();
    			}
    		});
    		
    		AlertDialog alertDialog = builder.create();
    		alertDialog.show();
		}
	};
		
	// request captcha, unless a request is still running
	private void getCaptcha() {
		// A null or FINISHED task lets a new request start; a PENDING or RUNNING one makes the tap
		// do nothing.
		if (ctask == null) {
			ctask = new CaptachaTask();
			ctask.execute(username, email);
		} else if (ctask.getStatus() == AsyncTask.Status.FINISHED) {
			// An AsyncTask instance can execute only once, so each request needs a new one.
			ctask = new CaptachaTask();
			ctask.execute(username, email);
		}
	}

	/**
	 * request captcha
	 */
	private class CaptachaTask extends AsyncTask<String, Integer, MessageInfo> {

		@Override
		protected MessageInfo doInBackground(String... bstr) {
			MessageInfo minfo = null;

			// The progress display starts here and is dismissed in onPostExecute on every path.
			prgresshandler.sendEmptyMessage(0);

			ArrayList<String> listString = new ArrayList<String>();
			listString.add(bstr[0]);
			listString.add(bstr[1]);
			listString.add(getString(R.string.app_language));
			String json = ConnectionHttp.getOnlineData(ConnectionType.intcaptcha, listString);

			try {
				// A null reply and a JSONException both leave minfo null, which onPostExecute
				// turns into the retry message.
				if (json != null)
					minfo = JsonParse.Messagejson(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return minfo;
		}

		protected void onPostExecute(MessageInfo result) {
			prgressdismisshandler.sendEmptyMessage(0);
			if (result != null) {
				// display server message
				String msg = result.getmessage();
				Message message = mHandler.obtainMessage(1, msg);
				mHandler.sendMessage(message);

			} else {
				String msg = getString(R.string.please_tryagain);
				Message message = mHandler.obtainMessage(1, msg);
				mHandler.sendMessage(message);
			}
		}
	}

	// request password reset, unless a request is still running
	private void ResetPassw() {
		if (rtask == null) {
			rtask = new ResetPasswTask();
			// Parameters are user name, email and captcha code, sent in that order with the app
			// language appended.
			rtask.execute(username, email, code);
		} else if (rtask.getStatus() == AsyncTask.Status.FINISHED) {
			rtask = new ResetPasswTask();
			rtask.execute(username, email, code);
		}
	}

	/**
	 * request password reset
	 */
	private class ResetPasswTask extends
			AsyncTask<String, Integer, MessageInfo> {

		@Override
		protected MessageInfo doInBackground(String... bstr) {
			// Stays null when there is no reply or it cannot be parsed.
			MessageInfo info = null;
			try {
				ArrayList<String> listString = new ArrayList<String>();
				listString.add(bstr[0]);
				listString.add(bstr[1]);
				listString.add(bstr[2]);
				listString.add(getString(R.string.app_language));
				String json = ConnectionHttp.getOnlineData(ConnectionType.intresetpassw, listString);

				if (json != null)
					info = JsonParse.Messagejson(json);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return info;
		}

		protected void onPostExecute(MessageInfo result) {
			prgressdismisshandler.sendEmptyMessage(0);
			// A null result shows no dialog; only the progress is dismissed.
			if (result != null) {
				if (result.getsuccess().matches("false")){
					// display server message
					String msg = result.getmessage();
					Message message = msuccessHandler.obtainMessage(1, msg);
					msuccessHandler.sendMessage(message);
				}else{
					// display server message
					String msg = result.getmessage();
					Message message = mHandler.obtainMessage(1, msg);
					mHandler.sendMessage(message);
				}
			}
		}
	}
}
