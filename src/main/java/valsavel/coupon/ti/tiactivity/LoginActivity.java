/*
 * Shows either a login form or a logged-in panel, depending on Profile.islogin, and sends a user
 * who is already logged in straight on to CenterIIActivity. A login request runs on a plain thread
 * that posts the user name, password, stored registration id and app language, parses the reply
 * into a LoginInfo, and hands results back to the UI through handlers and runOnUiThread. A
 * successful login is passed to setLogin. Then either an activation dialog follows, when the reply
 * carries a message, or the promotion-message task runs, and that task finishes the activity with
 * RESULT_OK. Resending the activation email and the promotion lookup each run as an AsyncTask, and
 * both end in the promotion step.
 */
package valsavel.coupon.ti.tiactivity;

import android.annotation.SuppressLint;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.LoginInfo;
import com.talvovan.http.MessageInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.util.ArrayList;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.center.CenterIIActivity;

public class LoginActivity extends MenuAbractFragmentActivity {
	EditText et_username, et_passw;
	CheckBox cb_remember, cb_auto;
	Button bt_login, bt_logout;
	TextView tv_fpassw, tv_register, tv_nickname;
	String username, userpassw;
	LinearLayout ll_login, ll_logout;
	/**
	 * Reply of the latest login request; written on the login thread and read again inside the
	 * runOnUiThread callback for the activation message.
	 */
	LoginInfo info;
	Context ct;
	/**
	 * True only when the launching intent carried savepress equal to the coupon menu id; onResume
	 * then lights the coupon menu icon instead of the login one.
	 */
	boolean isCoupon = false;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_login;
	}

	@Override
	protected void onResume()
    {
        super.onResume();
		// isCoupon is set in init_login during onCreate, so it is already known at the first
		// onResume.
		if (isCoupon) {
			((ImageView) findViewById(R.id.iv_coupon)).setImageResource(R.drawable.menu_coupon_on);
			((ImageView) findViewById(R.id.iv_login)).setImageResource(R.drawable.menu_login_off);
		} else {
			// Profile.savepress holds the login menu id while this screen is in front and is reset
			// to 0 in onPause.
			Profile.savepress = R.id.iv_login;
			((ImageView) findViewById(R.id.iv_login)).setImageResource(R.drawable.menu_login_on);
		}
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
		// A session already in place skips this screen: the center activity is started and this
		// one finished, so no views are set up.
		if (Profile.islogin){
			Intent i = new Intent(this, CenterIIActivity.class);
			startActivity(i);
			this.finish();
		}else{
			// check
			CheckLogin();
			// layout
			if(Profile.islogin){
				// Profile.islogin is read again after CheckLogin(), so the layout follows its
				// value at that point; init_logout only wires the logout panel, so the login
				// fields stay null in this branch.
				init_logout();
			}else{
				init_login();
				
				// When loginrem is set, the saved name replaces any name taken from the intent
				// extra in init_login. The setChecked(true) call reaches the remember listener,
				// but the box is then checked, so nothing is cleared.
				if(Profile.loginrem){
					et_username.setText(Profile.loginname);
					et_passw.setText(Profile.loginpassw);
					cb_remember.setChecked(true);
				}
			}
		}
	}
	
	/** init logout views */
	private void init_logout() {
		// get view
		ll_login = (LinearLayout) findViewById(R.id.ll_login);
		ll_logout = (LinearLayout) findViewById(R.id.ll_logout);
		
		// Only one of the two panels is visible at a time; init_login does the opposite.
		ll_login.setVisibility(View.GONE);
		ll_logout.setVisibility(View.VISIBLE);
		
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_nickname.setText(Profile.nickname);
		
		bt_logout = (Button) findViewById(R.id.bt_logout);
		
		// listener
		bt_logout.setOnClickListener(this);
	}
	
	/** init login views */
	@SuppressLint("NewApi")
	private void init_login(){
		// get view
		ll_login = (LinearLayout) findViewById(R.id.ll_login);
		ll_logout = (LinearLayout) findViewById(R.id.ll_logout);

		ll_login.setVisibility(View.VISIBLE);
		ll_logout.setVisibility(View.GONE);

		et_username = (EditText) findViewById(R.id.et_username);
		et_passw = (EditText) findViewById(R.id.et_passw);
		tv_fpassw = (TextView) findViewById(R.id.tv_fpassw);
		bt_login = (Button) findViewById(R.id.bt_login);
		tv_register = (TextView) findViewById(R.id.tv_register);
		cb_remember = (CheckBox) findViewById(R.id.cb_remember);
		cb_auto = (CheckBox) findViewById(R.id.cb_auto);

		// listener
		cb_remember.setOnCheckedChangeListener(listener);
		tv_fpassw.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		
		// have login name
		Bundle bundle = this.getIntent().getExtras();
		// Extras are optional; without them the name field stays empty and isCoupon stays false,
		// and a missing loginname key yields "".
		if (bundle != null){
			String data = bundle.getString("loginname", "");
			et_username.setText(data);
			
			if(bundle.getInt("savepress", 0) == R.id.iv_coupon)
				isCoupon = true;
		} 
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// super.onClick runs first, so the base class sees every click before the ids below are
		// matched; other ids take no action here.
		switch (v.getId()) { 
    	case R.id.tv_fpassw:
    		Intent res = new Intent(LoginActivity.this, LoginForgetPasswActivity.class);		    
		    startActivity(res);
			break;
    	case R.id.bt_login:
    		// check
    		username = et_username.getText().toString();
    		userpassw = et_passw.getText().toString();

    		// if empty
    		if (username.matches("") || userpassw.matches("")) {
    		    // matches("") is true only for an empty string, so a password of spaces is still
    		    // sent; an empty field shows the prompt through mHandler and no request is made.
    		    String msg = getString(R.string.login_entermessage) ;
    		    Message message = mHandler.obtainMessage(1, msg);
    			mHandler.sendMessage(message);
    			break;
    		}
    		
    		// Login reads the username and userpassw fields set just above from its background
    		// thread.
    		Login();
    		break;
    	case R.id.bt_logout:
    		asklogout();
    		break;
		case R.id.tv_register:
			Intent i = new Intent(LoginActivity.this, RegisterActivity.class);		    
		    startActivity(i);
			break;
		}
	}
	
	// checkbox listener
    private CompoundButton.OnCheckedChangeListener listener = 
    	      new CompoundButton.OnCheckedChangeListener() {
    	   public void onCheckedChanged(CompoundButton buttonView,
    	     boolean isChecked) {
    		   // remove ( remember me delete if login on)
    		   if(!cb_remember.isChecked()){
					// Unchecking remember while saved credentials exist clears both fields and
					// calls setLogout(false, false); checking the box does nothing here.
					if(Profile.loginrem){
						et_username.setText("");
						et_passw.setText("");
						setLogout(false, false);
					}
				}
    	   }
    	  };
	
    // handler for displaying alter msg
    private Handler mHandler = new Handler() {
    	// mHandler is created with the activity on the main thread, so handleMessage runs there
    	// and background code can post text to show as an alert; the what value 1 is not read.
    	public void handleMessage(Message msg) {
        	String MsgString = (String)msg.obj;
        	AlertDialog alertDialog = DialogMessage.getAlertDialog("", MsgString, LoginActivity.this);
        	alertDialog.show();
    	}
    };
    
    /** get the stored registration id, or empty if none */
    private String getRegistrationId(Context context) {
    	// Reads registration_id from the activity's private REGISTRATION preferences, returning ""
    	// when none is stored; the login request then carries that empty string.
    	final SharedPreferences prefs = getSharedPreferences("REGISTRATION", Context.MODE_PRIVATE);
    	String registrationId = prefs.getString("registration_id", "");
    	return registrationId;
	}
    
	/**
	 * Login
	 */
	private void Login() {
		// Network and parsing run on a plain thread; all UI work goes back through the handlers or
		// runOnUiThread.
		new Thread() {
			public void run() {
				try{
					// display progress bar
					prgresshandler.sendEmptyMessage(0);

					// get data
					ArrayList<String> listString = new ArrayList<String>();
					// Four positional values in this order: user name, password, registration id,
					// app language.
					listString.add(username);
					listString.add(userpassw);
					listString.add(getRegistrationId(ct));
					listString.add(getString(R.string.app_language));
					String json = ConnectionHttp.getOnlineData(ConnectionType.intlogin, listString);

					// parse json
					if (json == null) throw new JSONException("no reply");
					// A null reply is turned into a JSONException above, so it takes the same path
					// as bad JSON: the progress is dismissed and the retry message shown.
					info = JsonParse.Loginjson(json);

					// A null LoginInfo only dismisses the progress below; no message is shown.
					if (info != null){
			    		if (info.getislogin()) {
			    			
			    			// setLogin receives the session, the typed credentials and both
			    			// checkbox states before any follow-up dialog appears.
			    			String sessionid = info.getsessionid();
			    			String id = info.getid();
			    			
			    			// save
			    			setLogin(id, sessionid, info.getnickname(), username, userpassw, 
			    					info.getemail(), cb_remember.isChecked(), cb_auto.isChecked());
			    			
			    			// if success not show activate
		    				if (info.getmessage() == null){
		    					
		    				// get promotion message after you success;
		    					ProMessage(id);
		    				}else{
		    					// display dialog
			    				runOnUiThread(new Runnable() {
			    		            // A message on a successful login asks for email activation;
			    		            // the dialog must be built on the main thread, hence
			    		            // runOnUiThread.
			    		            public void run() {
			    		            	askactivate(info.getmessage());
			    		            }
			    		        });
		    				}
			    		} else {
			    			// On a refused login the server's own message is shown as an alert.
			    			String msg = info.getmessage();
			    		    Message message = mHandler.obtainMessage(1, msg);
			    			mHandler.sendMessage(message);
			    		}
					}
				
				// Reached on every outcome that raises no exception, so the progress shown at the
				// start is dismissed on each such path.
				prgressdismisshandler.sendEmptyMessage(0);
				
				} catch (JSONException e) {
					e.printStackTrace();
					prgressdismisshandler.sendEmptyMessage(0);
					mHandler.sendMessage(mHandler.obtainMessage(1, getString(R.string.please_tryagain)));
				}
			}
		}.start();
	}

	/** ask logout*/
	private void asklogout() {
		// display dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.login_ask_logout));
		// The negative button carries the OK label and performs the logout; the positive one
		// carries Cancel and only closes the dialog.
		builder.setNegativeButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Logs out with the current remember and auto flags, then restarts this activity
				// so onCreate builds the layout again from Profile.islogin.
				setLogout(Profile.loginrem, Profile.loginauto);
				finish();
				startActivity(new Intent(LoginActivity.this, LoginActivity.class));
			}
		});

		builder.setPositiveButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/** ask active email*/
	private void askactivate(String message) {
		// display dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setNegativeButton(getString(R.string.login_later_conf), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// activate later
				// parse promotion data
				ProMessage(Profile.id);
			}
		});

		builder.setPositiveButton(getString(R.string.login_resent), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// resent email
				new ResentEmailTask().execute(getString(R.string.please_tryagain));
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
     * resend
     * activation email
     */
	private class ResentEmailTask extends AsyncTask<String, Integer, String> {
        /**
         * Returns null on success and a message otherwise: the server's message when success is
         * "false", or sq[0] after a JSONException. Example: no reply gives sq[0], the retry text,
         * which onPostExecute shows before moving on to the promotion step.
         */
        protected String doInBackground(String... sq) {
        	String mes = null;
        	try{
        		prgresshandler.sendEmptyMessage(0);
        		ArrayList<String> listString = new ArrayList<String>();
    			listString.add(Profile.id);
    			listString.add(getString(R.string.app_language));
    			String json = ConnectionHttp.getOnlineData(ConnectionType.intresentemail, listString);
    			if (json == null) throw new JSONException("no reply");
    			MessageInfo info =  JsonParse.Messagejson(json);
    			
    			prgressdismisshandler.sendEmptyMessage(0);
    			// get message from server
    			if(info.getsuccess().matches("false")){
    				mes = info.getmessage();
    			}
        	}catch (JSONException e) { e.printStackTrace(); prgressdismisshandler.sendEmptyMessage(0); mes = sq[0]; }
        	return mes;
        }

        /**
         * Every outcome continues to the promotion message, either at once or after OK on the
         * non-cancelable error dialog.
         */
        protected void onPostExecute(String result) {
        	// if no error message
        	if(result == null){
        		// show promotion message
        		ProMessage(Profile.id);
        	}else{
        		// display dialog
        		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        		builder.setMessage(result);
        		builder.setNegativeButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
        				// show promotion message
        				ProMessage(Profile.id);
        			}
        		});

        		builder.setCancelable(false);
        		AlertDialog alertDialog = builder.create();
        		alertDialog.show();
        	}
        }
	}
	
	/**
	 * function to display promotion message
	 * @param id
	 */
	private void ProMessage(String id) {
		// Each call starts a new task, and its completion finishes this activity with RESULT_OK.
		new PMessageTask().execute(id);
	}
	
	/**
     * get
     * promotion message
     */
	private class PMessageTask extends AsyncTask<String, Integer, String> {
        /**
         * Returns the promotion text, or null when the reply is empty, missing or unparsable, so a
         * failed lookup ends the login flow without a dialog.
         */
        protected String doInBackground(String... sq) {
        	String result = null;
        	try{
        		 prgresshandler.sendEmptyMessage(0);
	        	ArrayList<String> listString = new ArrayList<String>();
				listString.add(sq[0]);
    			listString.add(getString(R.string.app_language));
				String json = ConnectionHttp.getOnlineData(ConnectionType.intpmessage, listString);
				if (json == null) throw new JSONException("no reply");
				MessageInfo mes = JsonParse.Messagejson(json);
				prgressdismisshandler.sendEmptyMessage(0);
				if (!mes.getmessage().matches("")) {
					// return promotion message
					result = mes.getmessage();
				}
        	} catch (JSONException e) { e.printStackTrace(); prgressdismisshandler.sendEmptyMessage(0); }
        	return result;
        }

        protected void onPostExecute(String result) {
        	// if no promotion message
        	if(result == null){
        		// No promotion: the activity closes at once with RESULT_OK for its caller.
        		setResult(RESULT_OK);
        		finish();
        	}else{
        		// display dialog
        		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        		builder.setMessage(result);
        		builder.setNegativeButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
        				// close login
        	        	setResult(RESULT_OK);
        				finish();
        			}
        		});

        		// Not cancelable, so OK is the only way out and the result is set before
        		// finishing.
        		builder.setCancelable(false);
        		AlertDialog alertDialog = builder.create();
        		alertDialog.show();
        	}
        }
	}
}
