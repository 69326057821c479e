/*
 * Shows a share sheet as a dialog pinned to the bottom of the screen, with several share buttons
 * and a cancel button. onCreateView first restyles the dialog window (no title, transparent,
 * bottom-centred, raised by fragementheight pixels), then inflates the sheet and wires each
 * button, and every handler ends by dismissing the sheet. Two handlers open a web share page
 * through an ACTION_VIEW intent; the others hand the work to ValreVo. onStart then narrows the
 * window to the screen width less 24 dp.
 */
package valsavel.coupon.ti;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sample.Profile;
import com.valrevo.ValreVo;

public class TextShareFragment extends DialogFragment {

	TextView tv_email;
	TextView tv_sina;
	TextView tv_wechat;
	TextView tv_wechatcircle;
	TextView tv_facebook;
	TextView tv_cancel;
	/**
	 * Pixel offset of the sheet above the bottom edge, copied into the window's y in onCreateView,
	 * so setfragementheight only counts if called before the view is created.
	 */
	int fragementheight=100;
	public static TextShareFragment newInstance() {
	    TextShareFragment f = new TextShareFragment();
	    return f;
	}
    public void setfragementheight(int h)
    {
    	fragementheight=h;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// getDialog is null when the fragment is embedded as a plain view instead of shown as a
		// dialog, and the window set-up is skipped then.
		if (getDialog() != null) {
			// The title feature must be removed before the dialog's content is set, which is why
			// this comes ahead of the inflate below.
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			getDialog().setCanceledOnTouchOutside(false);
			// With BOTTOM gravity, lp.y counts upward from the bottom edge, so the default of 100
			// lifts the sheet 100 pixels.
			getDialog().getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			
			WindowManager.LayoutParams
            lp= getDialog().getWindow().getAttributes();
			lp.width=LayoutParams.MATCH_PARENT;
			lp.softInputMode=WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
			lp.y=fragementheight;
			getDialog().getWindow().setAttributes(lp);

		}
		View root = inflater.inflate(R.layout.fragment_textshare, container,
				false);

		 tv_email = (TextView) root.findViewById(R.id.tv_email);
		 tv_sina = (TextView) root.findViewById(R.id.tv_sina);
		 tv_wechat = (TextView) root.findViewById(R.id.tv_wechat);
		 tv_wechatcircle = (TextView) root.findViewById(R.id.tv_wechatcircle);
		 tv_facebook = (TextView) root.findViewById(R.id.tv_facebook);
		 tv_cancel = (TextView) root.findViewById(R.id.tv_cancel);
		
		tv_sina.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {

				// Opens a Weibo share page carrying the site address and the share_weibo_all text
				// as its title.
				String title = getString(R.string.share_weibo_all);

				String website_url = "http://www.coupon-app.example/";

				String link = "http://v.t.sina.com.cn/share/share.php?appkey=YOUR_APP_KEY&url="
						+ website_url
						+ "&title="
						+ title
						+ "&sourceUrl=&content=utf-8";
			
				Uri uri = Uri.parse(link);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				dismiss();
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tv_wechat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ValreVo shareObj=new ValreVo(getActivity());
				// The circle button below makes the same call with 2 instead of 1; no extra
				// content is passed.
				shareObj.sendWechat(getActivity(),1,null);
				dismiss();
			}
		});
		tv_wechatcircle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ValreVo shareObj=new ValreVo(getActivity());
				shareObj.sendWechat(getActivity(),2,null);
				dismiss();
			}
		});
		tv_facebook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Shares the site's wxapp.action page, titled with the app name.
				String website_url = Profile.websiteUrl+ "/wxapp.action";

				Uri uri = Uri.parse("http://m.facebook.com/sharer.php?u=" + website_url + "&t=" + getString(R.string.app_name)); 
				Intent it = new Intent(Intent.ACTION_VIEW, uri); 
				startActivity(it);
			}
		});
		tv_email.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ValreVo shareObj=new ValreVo(getActivity());
				shareObj.sendEmail();
				dismiss();
			}
		});
		return root;
	}

	@SuppressLint("NewApi")
	@Override
	public void onStart() {
		super.onStart();

		// safety check
		if (getDialog() == null)
			return;
		int dialogWidth = getDialog().getWindow().getAttributes().width;
		// Read back so that setLayout keeps the current height and only the width changes.
		int dialogHeight = getDialog().getWindow().getAttributes().height;
		int width;
		// Display.getSize exists only from API 13, so older devices fall back to getWidth.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			Display display = getActivity().getWindowManager()
					.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		} else {
			Display display = getActivity().getWindowManager()
					.getDefaultDisplay();
			width = display.getWidth(); // deprecated
		}
		// Example: 12 * 2 = 24 dp; at density 2.0 that is 48 px, so a 1080 px screen gives a 1032
		// px sheet, 24 px clear on each side once centred.
		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 12 * 2, getResources()
						.getDisplayMetrics());
		int w = width - margin;
		getDialog().getWindow().setLayout(w, dialogHeight);
	}
}
