/*
 * Shows the logged-in user's points and hosts two activity tabs, records and exchange, inside a
 * TabHost run by a LocalActivityManager. If Profile.islogin is still false after CheckLogin,
 * LoginActivity is started for request code 1 and the fetch waits for its return. MarksTask
 * requests the marks list off the main thread, shows the first entry's points and name, then adds
 * both tabs, so the tabs appear only once the request ends, even when it fails. The static ct,
 * mMesHandler and checkPassw let MarksTabs_ExchangeActivity show messages and the password prompt
 * over this screen.
 */
package valsavel.coupon.ti.tiactivity.marks;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.MarksInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;
import com.sample.textview.AutoScaleTextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.LoginActivity;
import valsavel.coupon.ti.tiactivity.ManageMarksTabs_Contents_RecordsActivity;

public class MarksTabsActivity extends MenuAbractFragmentActivity {

	TabHost tabHost;
	LocalActivityManager lam;
	static Context ct;
	String marks;
	TextView tv_toptitle;
	AutoScaleTextView tv_marks;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// returning from LoginActivity
		case 1:
			if (Profile.islogin)
				getData();
			else
				finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_marks_tabs;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ct = this;
		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		// dispatchCreate must run before tabHost.setup(lam), and that setup is needed for tabs
		// whose content is an Intent.
		lam = new LocalActivityManager(this, false);
		lam.dispatchCreate(savedInstanceState);

		tabHost.setup(lam);

		init();
	}

	private void init() {

		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		tv_marks = (AutoScaleTextView) findViewById(R.id.tv_marks);

		if (Profile.islogin)
			getData();
		else {
			CheckLogin();
			if (Profile.islogin)
				getData();
			else {
				Intent i = new Intent(MarksTabsActivity.this,
						LoginActivity.class);
				startActivityForResult(i, 1);
			}
		}

	}

	private void getData() {
		new MarksTask().execute("");
	}

	private class MarksTask extends AsyncTask<String, Integer, List<MarksInfo>> {
		@Override
		protected List<MarksInfo> doInBackground(String... param) {
			// 发送一个开始信号，开始执行后台任务
			prgresshandler.sendEmptyMessage(0);

			// Request parameters in order: the fixed value "1", the user id and the app language
			// string.
			ArrayList<String> listString = new ArrayList<String>();
			listString.add("1");
			listString.add(Profile.id);
			listString.add(getString(R.string.app_language));

			String json = ConnectionHttp.getOnlineData(ConnectionType.intmarkslist, listString);

			List<MarksInfo> linfo = null;
			try {
				linfo = JsonParse.Markslistjson(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 发送一个关闭进度对话框的信号
			prgressdismisshandler.sendEmptyMessage(0);

			return linfo;
		}

		@Override
		protected void onPostExecute(List<MarksInfo> result) {
			if (result != null) {
				// An empty list shows 0; otherwise only the first entry's points and title are
				// used.
				if (result.size() == 0)
					marks = "0";
				else {
					marks = result.get(0).getpoint();
					tv_toptitle.setText(result.get(0).getpointname());
				}
				// Rounds the points to a grouped integer in the default locale, e.g. "1234.6"
				// becomes "1,235" in an English locale.
				NumberFormat af = NumberFormat.getIntegerInstance();
				tv_marks.setText(af.format(Double.valueOf(marks)));

			} else {
				// A null result, e.g. after a JSONException, shows 0 unformatted and leaves the
				// title unchanged.
				marks = "0";
				tv_marks.setText(marks);
			}
			tabHost.addTab(tabHost
					.newTabSpec("1")  
					.setIndicator(getString(R.string.managem_record))  
					.setContent(
							new Intent(MarksTabsActivity.this,
									ManageMarksTabs_Contents_RecordsActivity.class)));

			tabHost.addTab(tabHost
					.newTabSpec("2")
					.setIndicator(getString(R.string.managem_exchange))
					.setContent(
							new Intent(MarksTabsActivity.this,
									MarksTabs_ExchangeActivity.class)));

		}
	}

    public static Handler mMesHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

        	// msg.obj must be a String; the dialog opens on ct, which the exchange tab sets to its
        	// parent, this tab host.
        	String MsgString = (String) msg.obj;
            AlertDialog alertDialog = DialogMessage.getAlertDialog("", MsgString,
                    ct);
            alertDialog.show(); 
        }
    };
	
	
	public static void checkPassw() {
		AlertDialog.Builder editDialog = new AlertDialog.Builder(ct);

		editDialog.setTitle(ct.getString(R.string.enter_passw));

		final EditText editText = new EditText(ct);
		editText.setSingleLine();
		editText.setTransformationMethod(new PasswordTransformationMethod());
		editDialog.setView(editText);

		// The negative button carries the OK label and is the one that submits the typed password
		// to MarksTabs_ExchangeActivity.seteditext; the positive one, labelled cancel, only closes
		// the dialog.
		editDialog.setNegativeButton(ct.getString(R.string.managem_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						MarksTabs_ExchangeActivity.seteditext(editText.getText().toString());
					}
				});

		editDialog.setPositiveButton(ct.getString(R.string.managem_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		editDialog.show();
	}
}
