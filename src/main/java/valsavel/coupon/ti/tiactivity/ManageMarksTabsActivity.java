/*
 * Hosts a TabHost of embedded activities, one tab per points entry fetched for the logged-in user.
 * onCreate first makes sure there is a login: directly, through CheckLogin, or through
 * LoginActivity with request code 1. getData then fetches the list on a worker thread, and
 * mMarksHandler builds the tabs on the main thread. The static ct, mMesHandler and checkPassw let
 * the exchange screen show dialogs and ask for a password through this activity, so an instance
 * must have run onCreate first.
 */
package valsavel.coupon.ti.tiactivity;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.MarksInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

public class ManageMarksTabsActivity extends MenuAbractFragmentActivity {
	
	/**
	 * Holds the most recently created instance; the static handler and checkPassw build their
	 * dialogs on it.
	 */
	static Context ct;
	public static Handler mMesHandler = new Handler(){ 
	           @Override 
	           public void handleMessage(Message msg) { 
		                   String MsgString = (String) msg.obj;
		                   AlertDialog alertDialog = DialogMessage.getAlertDialog("", MsgString, ct);
		                   alertDialog.show(); 
	           } 
	   };  
	
	LocalActivityManager lam;
	TabHost tabHost;
	TabWidget tabs;
	String marks;
	List<MarksInfo> linfo;
	TextView tv_toptitle;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_manage_marks_tabs;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		ct = this;
		
		tabs = (TabWidget)findViewById(android.R.id.tabs);
		// The tab strip stays hidden unless the reply has more than one entry.
		tabs.setVisibility(View.GONE);	
		tv_toptitle = (TextView)findViewById(R.id.tv_toptitle);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// The LocalActivityManager must get dispatchCreate before tabHost.setup, because tabs with
		// Intent content launch through it; onDestroy releases it.
		lam = new LocalActivityManager(this, false);
		lam.dispatchCreate(savedInstanceState);
		
		tabHost.setup(lam);
		
		// If CheckLogin does not set Profile.islogin, LoginActivity is started and
		// onActivityResult resumes the flow.
		if(Profile.islogin){
			getData();
		}else{
			CheckLogin();
			if(Profile.islogin)getData();
			else startActivityForResult(new Intent(ManageMarksTabsActivity.this, LoginActivity.class), 1);
		} 
			 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing isFinishing lets the embedded tab activities be destroyed along with this one.
		lam.dispatchDestroy(isFinishing());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		   // Only request code 1 is handled, and the result code is ignored; Profile.islogin alone
		   // decides whether to load data or close.
		   switch(requestCode){
		   case 1:
			   if(Profile.islogin){
				   getData();
			   }else{
				   finish();
			   }
			  
		      break;

		   }
	}
	
	private void getData() {
		new Thread() {
			public void run() {

				// The progress message goes out before the request, and the dismiss message goes
				// out after the try, so it is sent even when parsing throws.
				prgresshandler.sendEmptyMessage(0);
				ArrayList<String> listString = new ArrayList<String>();
				listString.add("1");
				listString.add(Profile.id);
				listString.add(getString(R.string.app_language));
				String reterun = ConnectionHttp.getOnlineData(
						ConnectionType.intmarkslist, listString);

				try { 
					// A null reply leaves linfo unset but still fires the handler, which then adds
					// a single fallback tab; a JSONException skips the handler, so no tab is
					// added.
					if(reterun != null) linfo = JsonParse.Markslistjson(reterun);
					mMarksHandler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				prgressdismisshandler.sendEmptyMessage(0);

			}
		}.start();
	}
	
	private Handler mMarksHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if(linfo == null){
				// The fallback tab passes "0", which the content screen shows as 0 under the app
				// name.
				marks = "0";
				Intent it = new Intent(ManageMarksTabsActivity.this, ManageMarksTabs_ContentsActivity.class);
				it.putExtra("marks", marks);
				tabHost.addTab(tabHost
						.newTabSpec(marks)
						.setIndicator(getString(R.string.app_name))
						.setContent(it));
			}else{
				if(linfo.size() == 1){
					// With exactly one entry, its name moves to the top title instead of a tab
					// label.
					tv_toptitle.setText(linfo.get(0).getpointname());
					tabs.setVisibility(View.GONE);
				}else{
					tabs.setVisibility(View.VISIBLE);
				}
				// Each entry's point value is both the tab tag and the "marks" extra; after the
				// loop, marks holds the last entry's value.
				for(int i = 0; i < linfo.size(); i++){	 
					marks = linfo.get(i).getpoint();				
					Intent it = new Intent(ManageMarksTabsActivity.this, ManageMarksTabs_ContentsActivity.class);
					it.putExtra("marks", marks);
					String title = linfo.get(i).getpointname();
					tabHost.addTab(tabHost
							.newTabSpec(marks)
							.setIndicator(title)
							.setContent(it));
				}
			}
			
		}
	};
	
	 /**
	  * The managem_ok label sits on the negative button, which forwards the typed text to
	  * seteditext; the positive managem_cancel button does nothing.
	  */
	 public static void checkPassw(){
			final AlertDialog.Builder editDialog = new AlertDialog.Builder(ct);
		    editDialog.setTitle(ct.getString(R.string.enter_passw));

		    final EditText editText = new EditText(ct);
		    // The transformation masks the typed characters as a password.
		    editText.setTransformationMethod(new PasswordTransformationMethod());
		    editDialog.setView(editText);

		    editDialog.setNegativeButton(ct.getString(R.string.managem_ok), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface arg0, int arg1) {
		        	ManageMarksTabs_Contents_ExchangeActivity.seteditext(editText.getText().toString());
		        }
		    });

		    editDialog.setPositiveButton(ct.getString(R.string.managem_cancel), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface arg0, int arg1) {
		        }
		    });

		    editDialog.show();

		}
}
