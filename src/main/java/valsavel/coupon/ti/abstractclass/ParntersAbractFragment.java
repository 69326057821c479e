/*
 * Base fragment that builds a non-cancelable loading dialog on its host activity in onCreate and
 * offers two handlers through which another thread can show or hide it by sending a message;
 * onDestroy dismisses the dialog.
 */
package valsavel.coupon.ti.abstractclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import valsavel.coupon.ti.R;

public class ParntersAbractFragment extends Fragment {

	public Context ct;
    public ProgressDialog pd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is built on the host activity, so ct must be set before setProgressBar runs.
		ct = getActivity();
		setProgressBar();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog's window goes with the screen; a later dismiss message finds it closed.
		pd.dismiss();
	}
	private void setProgressBar() {
		pd = new ProgressDialog(ct );
		pd.setMessage(getString(R.string.loading));
		pd.setCancelable(false);
	}
	
	public Handler prgresshandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.show();
		}
	};

	public Handler prgressdismisshandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			pd.dismiss();
		}
	};
}
