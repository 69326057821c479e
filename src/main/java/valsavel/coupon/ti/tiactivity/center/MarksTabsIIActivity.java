/*
 * Shows the mark total above two tabs, records and exchange, each hosting its own activity through
 * a LocalActivityManager. A login check like the center screen's runs first. Then an AsyncTask
 * fetches the total and, on the main thread, writes it, adds the tabs and styles their
 * backgrounds. The static ct and mMesHandler can be used without an instance. checkPassw asks for
 * a password in the context of the most recently created instance and passes it to
 * MarksTabs_ExchangeActivity.seteditext.
 */
package valsavel.coupon.ti.tiactivity.center;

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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;
import com.sample.textview.AutoScaleTextView;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.LoginActivity;
import valsavel.coupon.ti.tiactivity.ManageMarksTabs_Contents_RecordsActivity;
import valsavel.coupon.ti.tiactivity.marks.MarksTabs_ExchangeActivity;

/* 我的集點活動 */
public class MarksTabsIIActivity extends MenuAbractFragmentActivity {
    String marks;
    AutoScaleTextView tv_marks;
    TextView tv_toptitle;
    TabHost tabHost;
    /**
     * Static so it can be reached without an instance; it shows its dialog through ct, so onCreate
     * must have run at least once.
     */
    public static Handler mMesHandler = new Handler() {
        public void handleMessage(Message msg) {
            String MsgString = (String) msg.obj;
            AlertDialog alertDialog = DialogMessage.getAlertDialog("", MsgString, ct);
            alertDialog.show();
        }
    };
    LocalActivityManager lam;
    /**
     * Set in each onCreate, so it refers to the latest created instance; checkPassw and
     * mMesHandler depend on it.
     */
    static Context ct;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_marks_tabs;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Profile.savepress = R.id.iv_login;
        ImageView iv_save = findViewById(R.id.iv_login);
        iv_save.setImageResource(R.drawable.menu_login_on);
    }

    public void onPause() {
        super.onPause();
        Profile.savepress = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ct = this;
        // The saved state goes to the manager through dispatchCreate, then setup hands the manager
        // to the TabHost. Both must happen before init, because tabs whose content is an Intent
        // need that manager.
        tabHost = findViewById(android.R.id.tabhost);
        lam = new LocalActivityManager(this, false);
        lam.dispatchCreate(savedInstanceState);
        tabHost.setup(lam);
        init();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the login started in init; without a login the screen closes,
        // otherwise the marks request starts and the tabs follow.
        switch (requestCode) {
            case 1:
                if (Profile.islogin) {
                    getData();
                } else {
                    finish();
                }
                break;
        }
    }

    private void init() {
        tv_toptitle = findViewById(R.id.tv_toptitle);
        tv_marks = findViewById(R.id.tv_marks);
        if (Profile.islogin) {
            getData();
        } else {
            CheckLogin();
            if (Profile.islogin) {
                getData();
            } else {
                startActivityForResult(new Intent(this, LoginActivity.class), 1);
            }
        }
    }

    private void getData() {
        new MarksTask().execute("");
    }

    /*
     * Use the AsyncTask class.
     */
    private class MarksTask extends AsyncTask<String, Integer, CenterInfo> {
        @Override
        protected CenterInfo doInBackground(String... params) {
            /* Show the Progress Bar. */
            prgresshandler.sendEmptyMessage(0);
            /*
             * Create a list of parameters and then call the
			 * ConnectionHttp's method.
			 */
            ArrayList<String> listString = new ArrayList<String>();
            // Parameter order is the fixed value "1", user id, language code; a missing reply
            // skips parsing and leaves marks null.
            listString.add("1");
            listString.add(Profile.id);
            listString.add(getString(R.string.app_language));
            String strData = ConnectionHttp.getOnlineData(ConnectionType.intmarkslist, listString);
            CenterInfo marks = null;
            try {
                if (strData != null) marks = JsonParse.Centerjson(strData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            /* Dismiss the Progress Bar. */
            prgressdismisshandler.sendEmptyMessage(0);
            return marks;
        }

        @Override
        protected void onPostExecute(CenterInfo result) {
            // The tabs are added only here, so they appear after the marks request returns, and
            // after login when login was needed.
            // A refusal (success "true") holds text, not the mark count, so it shows 0.
            if (result != null && !Boolean.valueOf(result.getsuccess())) {
                // marks keeps the raw total text; the display is rounded and grouped by the
                // integer format, e.g. "2500" shows as "2,500" in an English locale.
                marks = result.getmessage();
                NumberFormat af = NumberFormat.getIntegerInstance();
                tv_marks.setText(af.format(Double.valueOf(marks)));
            } else {
                marks = "0";
                tv_marks.setText(marks);
            }

            // Tag "1" is the records tab and tag "2" the exchange tab; the first tab added becomes
            // the current one.
            tabHost.addTab(tabHost.newTabSpec("1").setIndicator(getString(R.string.managem_record)).setContent(new Intent(MarksTabsIIActivity.this, ManageMarksTabs_Contents_RecordsActivity.class)));

            tabHost.addTab(tabHost.newTabSpec("2").setIndicator(getString(R.string.managem_exchange)).setContent(new Intent(MarksTabsIIActivity.this, MarksTabs_ExchangeActivity.class)));
            TabWidget widget = tabHost.getTabWidget();

            for (int i = 0; i < widget.getChildCount(); i++) {
                View v = widget.getChildAt(i);
                // Only tab views that contain the standard title TextView get the yellow selector
                // background; any other child is left as it is.
                TextView tv = (TextView) v.findViewById(android.R.id.title);
                if (tv == null) {
                    continue;
                }
                v.setBackgroundResource(R.drawable.tab_selector_yellow);
            }
        }

    }

    public static void checkPassw() {

        // The password field is single-line and masked. The negative button, labelled OK, hands
        // its text to MarksTabs_ExchangeActivity.seteditext; the positive one, labelled Cancel,
        // does nothing.
        AlertDialog.Builder editDialog = new AlertDialog.Builder(ct);
        editDialog.setTitle(ct.getString(R.string.enter_passw));// 設置標題列文字

        final EditText editText = new EditText(ct);

        editText.setSingleLine();

        editText.setTransformationMethod(new PasswordTransformationMethod());

        editDialog.setView(editText);

        editDialog.setNegativeButton(ct.getString(R.string.managem_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                MarksTabs_ExchangeActivity.seteditext(editText.getText().toString());

            }
        });
        editDialog.setPositiveButton(ct.getString(R.string.managem_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        editDialog.show();
    }

}
