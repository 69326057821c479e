/*
 * The same bottom share sheet as the plain text share, but tied to one shop: the name and id given
 * to the constructor are saved in the fragment arguments and read back at the start of
 * onCreateView, so an instance rebuilt by the framework still has them. The id goes into the page
 * address used by the web share buttons, while the name goes to ValreVo and into the Weibo title.
 * Window styling, button wiring and the onStart width rule follow the same order as in the plain
 * sheet.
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

public class TextShareMerchantFragment extends DialogFragment {

	TextView tv_email;
	TextView tv_sina;
	TextView tv_wechat;
	TextView tv_wechatcircle;
	TextView tv_facebook;
	TextView tv_cancel;
	int fragementheight=100;
	/**
	 * Stay empty when the fragment has no arguments, since they are only replaced in onCreateView.
	 */
	String shopname="";
	String shopid="";
	/**
	 * The framework recreates the sheet (after a rotation, say) through this constructor; the
	 * values come back from the arguments in onCreateView.
	 */
	public TextShareMerchantFragment() {
	}
	/**
	 * Both values are stored as given, and kept in the arguments. A null id would appear as the
	 * text null in the Facebook link.
	 */
	public TextShareMerchantFragment(String sname,String sid) {
	   shopname=sname;
	   shopid=sid;
	   Bundle args=new Bundle();
	   args.putString("shopname", sname);
	   args.putString("shopid", sid);
	   setArguments(args);
	}
    public void setfragementheight(int h)
    {
    	fragementheight=h;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments override the fields: a key missing from the bundle yields null here, not the
		// empty default.
		if (getArguments() != null) {
			shopname=getArguments().getString("shopname");
			shopid=getArguments().getString("shopid");
		}

		if (getDialog() != null) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			getDialog().setCanceledOnTouchOutside(false);
			getDialog().getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			
			WindowManager.LayoutParams
            lp= getDialog().getWindow().getAttributes();
			lp.width=LayoutParams.MATCH_PARENT;
			lp.softInputMode=WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
			// Lifts the sheet fragementheight pixels (100 by default) above the bottom edge, so
			// setfragementheight has to be called before the sheet is shown.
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
				// Passes the shop name as the third argument; the circle button below differs only
				// in sending 2 instead of 1.
				shareObj.sendWechat(getActivity(),1,shopname);
				dismiss();
			}
		});
		tv_wechatcircle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ValreVo shareObj=new ValreVo(getActivity());
				shareObj.sendWechat(getActivity(),2,shopname);
				dismiss();
			}
		});
		tv_facebook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with shopid "42" the shared address is Profile.websiteUrl followed by
				// /share?shopId=42, and the title is the app name.
				String website_url = Profile.websiteUrl+ "/share?shopId=" + shopid ; 
				Uri uri = Uri.parse("http://m.facebook.com/sharer.php?u=" + website_url + "&t=" + getString(R.string.app_name)); 
				Intent it = new Intent(Intent.ACTION_VIEW, uri); 
				startActivity(it);
				dismiss();
			}
		});
		tv_sina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// the Weibo share link, as the app's share sheet builds it
				String link = "http://v.t.sina.com.cn/share/share.php?appkey=YOUR_APP_KEY&url="
						+ Profile.websiteUrl + "/share?shopId=" + shopid
						+ "&title=" + getString(R.string.share_app_message1) + shopname
						+ "&sourceUrl=&content=utf-8";
				// The title is the share_app_message1 text with the shop name appended directly
				// after it.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				dismiss();
			}
		});
		tv_email.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ValreVo shareObj=new ValreVo(getActivity());
				// Unlike the plain sheet, the email share receives the shop name.
				shareObj.sendEmail(shopname);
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
		// Read back so setLayout keeps the window's height and only recomputes the width.
		int dialogHeight = getDialog().getWindow().getAttributes().height;
		int width;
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
		// Converts 24 dp to pixels for the screen's density; at 2.0 that is 48, so a 1080 px wide
		// screen yields a 1032 px sheet.
		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 12 * 2, getResources()
						.getDisplayMetrics());
		int w = width - margin;
		getDialog().getWindow().setLayout(w, dialogHeight);
	}
}
