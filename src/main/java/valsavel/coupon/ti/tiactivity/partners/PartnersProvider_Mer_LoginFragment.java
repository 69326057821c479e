/*
 * Login screen for the partner service: it reads a username and password, sends them with the user
 * id and app language through ConnectionHttp on a background task, and reports the reply to the
 * hosting PartnersProvider_MerActivity. onAttach reads the title and user id from the arguments,
 * onCreateView inflates and wires the view once, and onResume shows the title. If the reply's
 * success field does not parse as "true", the credentials and returned message are stored on the
 * activity and it switches to fragment index 1. If it does parse as "true", the message is shown
 * in a dialog, and a missing or unparsable reply gets a retry dialog.
 */
package valsavel.coupon.ti.tiactivity.partners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.MessageInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.ParntersAbractFragment;
import valsavel.coupon.ti.tiactivity.InfoContentActivity;

public class PartnersProvider_Mer_LoginFragment extends ParntersAbractFragment {
	static final String ARG_POSITION = "position";
	int mCurrentPosition = -1;
	PartnersProvider_MerActivity pma;

	View rootView;
	/**
	 * Kept so that Login can ignore taps while an earlier request is still running.
	 */
	DataTask dtask;
	CheckTask ctask;
	TextView tv_fpassw;
	TextView tv_toptitle;
	EditText et_username;
	EditText et_passw;
	Button bt_login;
	/**
	 * username and userpassw are captured in Login, then read again by DataTask in the background
	 * and in onPostExecute.
	 */
	String username;
	String userpassw;
	String userid;
	String title;
	TextView tv_tnc;

	@SuppressLint("NewApi")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must be a PartnersProvider_MerActivity, because every result handler calls
			// into it; any other host fails attach with a ClassCastException.
			pma = (PartnersProvider_MerActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}

		// With no arguments, title and userid stay null. With arguments, a missing key falls back
		// to "0".
		if (getArguments() != null) {
			title = getArguments().getString("title", "0");
			userid = getArguments().getString("userid", "0");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so typed input survives. On reuse it
		// is first detached from its old parent, if it still has one, because adding a view that
		// still has a parent throws.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_partners_mer_login,
					container, false);

			tv_toptitle = (TextView) rootView.findViewById(R.id.tv_toptitle);
			et_username = (EditText) rootView.findViewById(R.id.et_username);
			et_passw = (EditText) rootView.findViewById(R.id.et_passw);
			bt_login = (Button) rootView.findViewById(R.id.bt_login);
			tv_fpassw = (TextView) rootView.findViewById(R.id.tv_fpassw);
			tv_fpassw.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the fixed URL in whatever app handles ACTION_VIEW; if no app does,
					// startActivity throws ActivityNotFoundException.
					String url = "http://www.partner-site.example/cn/home.aspx";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			});
			bt_login.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Login();

				}
			});
			tv_tnc = (TextView) rootView.findViewById(R.id.tv_tnc);
			tv_tnc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The terms text comes from a string resource and is passed to
					// InfoContentActivity under the "content" key.
					Intent i = new Intent(getActivity(),
							InfoContentActivity.class);
					i.putExtra("content", getString(R.string.partners_logintnc));
					startActivity(i);
				}

			});
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so the title is reapplied after the kept view is reattached.
		tv_toptitle.setText(title);
	}

	/**
	 * Both fields must be non-empty, since matches("") is true only for the empty string; a value
	 * of only spaces still passes. A new DataTask starts only if none exists or the last one is
	 * cancelled or finished, so a tap during a running request does nothing.
	 */
	public void Login() {
		username = et_username.getText().toString();
		userpassw = et_passw.getText().toString();

		if (!username.matches("") && !userpassw.matches("")) {
			if (dtask == null) {
				dtask = new DataTask();
				dtask.execute(username, userpassw);
			} else if (dtask.isCancelled()
					|| dtask.getStatus().equals(AsyncTask.Status.FINISHED)) {
				dtask = new DataTask();
				dtask.execute(username, userpassw);
			}
		} else {
			String msg = getString(R.string.partners_entermessage);
			AlertDialog alertDialog = DialogMessage.getAlertDialog("", msg,
					getActivity());
			alertDialog.show();
		}
	}

	/**
	 * Sends request type "036" with the user id and language. When the success field is not
	 * "true", it passes the message to the activity as marks and switches to fragment 1; other
	 * replies are ignored.
	 */
	private class CheckTask extends AsyncTask<String, Integer, MessageInfo> {

		@Override
		protected MessageInfo doInBackground(String... params) {
			MessageInfo info = null;

			prgresshandler.sendEmptyMessage(0);
			ArrayList<String> listCheck = new ArrayList<String>();
			listCheck.add(userid);
			listCheck.add(getString(R.string.app_language));
			// The JSON body is built by concatenation. The first list entry becomes userId, the
			// second becomes language, and sessionId is sent empty.
			String s = "{\"arguments\":{\"userId\":\"" + listCheck.get(0)
					+ "\",\"language\":\"" + listCheck.get(1)
					+ "\"},\"requestType\":\"036\",\"sessionId\":\"\"}";

			try {
				// An IOException or JSONException leaves info null and skips the dismiss call
				// below, so onPostExecute does nothing.
				info = JsonParse.Messagejson(ConnectionHttp.getResult(s));

				prgressdismisshandler.sendEmptyMessage(0);

			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(MessageInfo result) {
			if (result != null) {
				if (!Boolean.valueOf(result.getsuccess())) {
					pma.setmarks(result.getmessage());
					pma.onFragmentSelected(1);
				}
			}
		}
	}

	/**
	 * Performs the login request. The order of the four list entries (user id, username, password,
	 * language) is the order passed to ConnectionHttp.getOnlineData for
	 * ConnectionType.intscconnect.
	 */
	private class DataTask extends AsyncTask<String, Integer, MessageInfo> {
		@Override
		protected MessageInfo doInBackground(String... params) {
			MessageInfo info = null;
			// The progress indicator is requested before the network call; both exit paths below
			// send the matching dismiss.
			prgresshandler.sendEmptyMessage(0);
			ArrayList<String> listString = new ArrayList<String>();
			listString.add(userid);
			listString.add(username);
			listString.add(userpassw);
			listString.add(getString(R.string.app_language));
			try {
				String json = ConnectionHttp.getOnlineData(ConnectionType.intscconnect, listString);
				// Throwing here sends a null reply into the same catch as a parse failure, rather
				// than needing a separate branch.
				if (json == null) throw new JSONException("no reply");
				info = JsonParse.Messagejson(json);
				prgressdismisshandler.sendEmptyMessage(0);
			} catch (JSONException e) {
				// No reply or a JSONException leaves info null; the progress is dismissed here
				// too.
				e.printStackTrace();
				prgressdismisshandler.sendEmptyMessage(0);
			}
			return info;
		}

		@Override
		protected void onPostExecute(MessageInfo result) {
			if (result != null) {
				// Boolean.valueOf is true only for "true" in any letter case. For example,
				// "false", "0" or a null field all take the else branch.
				if (Boolean.valueOf(result.getsuccess()) == true) {
					new DialogMessage();
					AlertDialog alertDialog = DialogMessage.getAlertDialog("", result
							.getmessage(), ct);
					alertDialog.show();
				} else {
					// The entered credentials are saved on the activity before the switch,
					// together with the reply message as marks.
					pma.setusername(username);
					pma.setuserpassw(userpassw);
					pma.setmarks(result.getmessage());
					pma.onFragmentSelected(1);

				}

			} else {
				// No reply, or one that does not parse
				DialogMessage.getAlertDialog("", getString(R.string.please_tryagain), ct).show();
			}
		}

	}

}
