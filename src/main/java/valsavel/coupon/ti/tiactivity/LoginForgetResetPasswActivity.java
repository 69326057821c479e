/*
 * Lets a user whose username arrives in the intent extras set a new password by typing it twice.
 * On confirm, reset reads both fields, then checkEditText requires them to be non-empty and equal
 * before changePassw sends a request-type 4010 JSON body on a worker thread. The worker never
 * touches views: results go to mMesHandler (error text) or msuccessHandler (success dialog), which
 * build dialogs on the main thread. A success logs the user out.
 */
package valsavel.coupon.ti.tiactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvovan.http.ConnectionHttp;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

public class LoginForgetResetPasswActivity extends MenuAbractFragmentActivity {
	
	EditText et_username, et_np, et_cp;
	String username, np = "", cp = "";
	Button bt_confirm; 
	
	@Override
 	public void onPause() {
 		super.onPause(); 		
 		// Finishing on every pause means leaving this screen for any reason closes it and discards
 		// whatever was typed.
 		finish();
 	}
	
 

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_login_forget_reset_passw;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		// Without extras the activity closes before any view lookup; the early return matters
		// because et_username is only assigned inside the if.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			username = bundle.getString("username", "");
			et_username = (EditText)findViewById(R.id.et_username);
			et_username.setText(username);
		}else{ finish(); return; }
		// TYPE_NULL stops the soft keyboard from opening for the prefilled username.
		et_username.setInputType(InputType.TYPE_NULL);
		 
		et_np = (EditText)findViewById(R.id.et_np);
		et_cp = (EditText)findViewById(R.id.et_cp);
		
		bt_confirm = (Button)findViewById(R.id.bt_confirm);
		// The activity itself is the listener; onClick below calls super first, then dispatches by
		// view id.
		bt_confirm.setOnClickListener(this);
		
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
	
	/**
	 * Order matters: checkEditText tests the np and cp fields that getEditText fills.
	 */
	private void reset(){
		getEditText();
		checkEditText();
				
	}
	
	private void getEditText(){

			np = et_np.getText().toString();
			cp = et_cp.getText().toString(); 
	}
	
	private void checkEditText(){
		// matches("") is true only for the empty string, so a password of two spaces passes this
		// check.
		if(np.matches("")||cp.matches("")){
			Message message = mMesHandler.obtainMessage(1, getString(R.string.info_enterpassw));
			mMesHandler.sendMessage(message);				
		}else{
			// The comparison is case-sensitive, so "Abc" and "abc" are reported as not matching.
			if(!np.equals(cp)){
				Message message = mMesHandler.obtainMessage(1, getString(R.string.info_wncnpassw));
				mMesHandler.sendMessage(message);
			}else{
				changePassw();
			}
		} 
	}
	
	private void changePassw(){
		new Thread() {
			public void run() {
				
				try { 
					// Positions 0, 1 and 2 are read back in this order when the body is built.
					ArrayList<String> listString = new ArrayList<String>(); 
					listString.add(np);
					listString.add(username);
					listString.add(getString(R.string.app_language));
					// user input is quoted so it cannot alter the request structure
					String strHttpURL = "{\"arguments\":{\"pwd\":"+JSONObject.quote(listString.get(0))+",\"loginName\":"+JSONObject.quote(listString.get(1))+",\"language\":\""+listString.get(2)+"\"},\"requestType\":\"4010\",\"sessionId\":\""+Profile.sessionid+"\"}";

					// An IOException leaves reterun null, which becomes a JSONException and lands
					// in the outer catch, so the user sees no dialog.
					String reterun = null;
					try {				
						reterun = ConnectionHttp.getResult(strHttpURL);
					} catch (IOException e) {
						e.printStackTrace();
					} 

					if (reterun == null) throw new JSONException("no reply");
					String msg = JsonParse.getMessage(reterun);
					// A null message from JsonParse.getMessage is treated as success; any text is
					// shown as the error.
					if(msg == null){
						// The message is obtained from mMesHandler, but sendMessage makes
						// msuccessHandler its target, so the OK-button dialog is shown.
						Message message = mMesHandler.obtainMessage(1, getString(R.string.info_successrp));
						msuccessHandler.sendMessage(message);
						// Logout happens here on the worker thread before the dialog is dismissed;
						// the OK button calls setLogout again and then finishes.
						setLogout();
					}else{
						Message message = mMesHandler.obtainMessage(1, msg);
						mMesHandler.sendMessage(message);	 
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there; msg.obj must be a String or the
	 * cast fails.
	 */
	public Handler mMesHandler = new Handler(){ 
	           @Override 
	           public void handleMessage(Message msg) { 
		                   String MsgString = (String) msg.obj;
		                   AlertDialog alertDialog = DialogMessage.getAlertDialog("", MsgString, LoginForgetResetPasswActivity.this);
		                   alertDialog.show(); 
	           } 
	   }; 
	   
	   public Handler msuccessHandler = new Handler(){ 

         @Override 
         public void handleMessage(Message msg) { 
	           String MsgString = (String) msg.obj; 
	           AlertDialog.Builder builder=new AlertDialog.Builder(LoginForgetResetPasswActivity.this);  

	      		builder.setMessage(MsgString);
	      		builder.setPositiveButton(LoginForgetResetPasswActivity.this.getString(R.string.dialog_ok),
	      				new android.content.DialogInterface.OnClickListener() {

	      					@Override
	      					public void onClick(DialogInterface dialog,
	      							int which) { 	      						
	      						setLogout();
	      						finish();
	      					}

	      				});

	      		AlertDialog alertDialog = builder.create();
	      		alertDialog.show();  
         } 
	   }; 
	
}
