package valsavel.coupon.ti.tiactivity.partners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.MessageInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.ParntersAbractFragment;

/**
 * Lets the user choose between integrating everything or a typed part, then sends the PIN and
 * choice as request type 4038. The reply's fields are handed to the host activity before it
 * switches to fragment 5.
 */
public class PartnersProvider_Mer_ChooseMethodFragment extends ParntersAbractFragment {
	final static String ARG_POSITION = "position";
	int mCurrentPosition = -1;
	View rootView;
	TextView tv_toptitle,tv_msupport;
	String title;
	boolean supportpart = false;
	RadioGroup rg;
	RadioButton rb_part,rb_all;
	EditText et_part,et_passw;
	Button bt_confirm;
	PartnersProvider_MerActivity pma;
	String userid,userpassw,partmarks,integration;
	DataTask dtask;
	@SuppressLint("NewApi") 
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must be PartnersProvider_MerActivity; any other activity makes attaching
			// fail.
			pma = (PartnersProvider_MerActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}

		// Arguments must be set before attaching. Missing keys fall back to "0" for strings and
		// false for supportpart.
		title = getArguments().getString("title","0");
		userid = getArguments().getString("userid","0");
		supportpart = getArguments().getBoolean("supportpart",false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view is kept for the fragment's lifetime. On later calls it is detached
		// from its old parent first, if it still has one, because a view with a parent cannot be
		// added to another container.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.activity_partners_mer_choose_method, container, false);
			tv_toptitle = (TextView) rootView.findViewById(R.id.tv_toptitle);
			tv_msupport= (TextView) rootView.findViewById(R.id.tv_msupport);
			rg= (RadioGroup) rootView.findViewById(R.id.rg);
			rb_part= (RadioButton) rootView.findViewById(R.id.rb_part);
			rb_all= (RadioButton) rootView.findViewById(R.id.rb_all);
			et_part= (EditText) rootView.findViewById(R.id.et_part);
			et_passw=(EditText) rootView.findViewById(R.id.et_passw);
			bt_confirm= (Button) rootView.findViewById(R.id.bt_confirm);

			bt_confirm.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					hide_keyboard(getActivity());
					Confirm();
				}});

			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch(checkedId)
					{
					case R.id.rb_all:
						// Choosing "all" also clears the partial field, so an earlier entry does
						// not linger.
						et_part.setVisibility(View.INVISIBLE);
						et_part.setText("");
						break;
					case R.id.rb_part:
						et_part.setVisibility(View.VISIBLE);		
						et_part.setFocusable(true);

						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService
								(Context.INPUT_METHOD_SERVICE);
						// A forced keyboard stays open until hidden explicitly; Confirm hides it
						// before sending.
						imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
						break;
					}
				}
			});
		} else if (rootView.getParent() != null)
		{
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}
	public static void hide_keyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		//Find the currently focused view, so we can grab the correct window token from it.
		View view = activity.getCurrentFocus();
		//If no view currently has focus, create a new one, just so we can grab a window token from it
		if (view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		tv_toptitle.setText(title);
		// Runs on every resume. Without supportpart, the partial option and its field are removed
		// from the layout and the support notice is shown.
		if(!supportpart)
		{
			tv_msupport.setVisibility(View.VISIBLE);
			rb_part.setVisibility(View.GONE);
			et_part.setVisibility(View.GONE);
		}
	}
	String message = null;
	public void Confirm() 
	{

		userpassw=et_passw.getText().toString();
		partmarks=et_part.getText().toString();
		// Checks run in order: a missing partial value first, then the password. matches("") is
		// true only for an exact empty string, so whitespace counts as entered.
		if(rb_part.isChecked() && partmarks.matches(""))
		{
			String msg = getString(R.string.partners_enterinteg);
			AlertDialog alertDialog = DialogMessage.getAlertDialog("",msg,getActivity());
			alertDialog.show();
		}else
			if(userpassw.matches(""))
			{
				String msg = getString(R.string.partners_enterpassw);
				AlertDialog alertDialog = DialogMessage.getAlertDialog("",msg,getActivity()); 
				alertDialog.show();

			}else
			{
				// "all" is sent unless the partial option is checked; then the typed text is sent
				// unchanged.
				integration="all"; 
				if(rb_part.isChecked())
				{
					integration =partmarks;
				}	
				{
					// Only one request runs at a time. A new task starts only when none exists or
					// the last one was cancelled or has finished, so taps during a running request
					// are ignored.
					if(dtask==null)
					{
						dtask = new DataTask();
						dtask.execute(userid,userpassw,integration);
					}else if(dtask.isCancelled() || dtask.getStatus().equals(AsyncTask.Status.FINISHED))
					{
						dtask = new DataTask();
						dtask.execute(userid,userpassw,integration);
					}

				}
			}
	}
	private class DataTask extends AsyncTask<String,Integer ,MessageInfo>
	{
		String uid,upassw,integ;
		@Override
		protected MessageInfo doInBackground(String... params) {
			// The progress indicator is dismissed whether or not the request succeeded. After an
			// IOException, doc stays null and the result is null too.
			prgresshandler.sendEmptyMessage(0);
			uid = params[0];
			upassw = params[1];
			integ =params[2];
			List<String> listString = new ArrayList<String>();
			listString.add(uid);
			listString.add(upassw);
			listString.add(getString(R.string.app_language));
			// user id, pin and the chosen amount ("all" or the typed part) are quoted so that
			// entered text cannot alter the request
			String request= "{\"arguments\":{\"userId\":" + JSONObject.quote(listString.get(0)) +","+
					"\"pinCode\":"+ JSONObject.quote(listString.get(1))+","+	
					"\"amount\":"+ JSONObject.quote(integ)+","+
					"\"language\":"+"\""+ listString.get(2)+"\""+"},"+
					"\"requestType\":"+"\"4038\","+
					"\"sessionId\":"+"\""+Profile.sessionid+"\"}";
			String doc = null;
			try {
				doc = ConnectionHttp.getResult(request);
			} catch (IOException e) {
				e.printStackTrace();
			}
			prgressdismisshandler.sendEmptyMessage(0);
			MessageInfo msg = null;
			try {
				if (doc == null) throw new JSONException("no reply");
				msg =JsonParse.Messagejson(doc);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Null when parsing fails, and onPostExecute then shows nothing.
			return msg;
		}
		@Override
		protected void onPostExecute(MessageInfo result) {
			if(result !=null)
			{
				if(Boolean.valueOf(result.getsuccess()))
				{
					DialogMessage mes = new DialogMessage();
					AlertDialog alertDialog = mes.getAlertDialog("",result.getmessage(),ct);
					alertDialog.show();
				}else
				{
					pma.setpincode(upassw);
					pma.settime(result.getmessage());
					pma.setintegration(integ);
					pma.settype(pma.typesc); 
					pma.onFragmentSelected(5);
				}

			}
		}
	}
	
}
