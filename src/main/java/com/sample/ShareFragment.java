/*
 * Shows a dialog anchored to the bottom with share icons. Each click starts an external share page
 * or a ValreVo call and dismisses the dialog. onCreateView sets up the dialog window: no title,
 * transparent background, bottom gravity and a vertical offset from fragementheight. onStart then
 * sets the width to the screen width minus 24dp. setfragementheight takes effect only if called
 * before the view is created.
 */
package com.sample;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valrevo.ValreVo;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.tabs.PagerSlidingTabStrip;

public class ShareFragment extends DialogFragment {

	ImageView iv_email_icon;
	ImageView iv_sina_icon;
	ImageView iv_we_chat_icon;
	ImageView iv_facebook_icon;
	ImageView iv_share_icon;
	private ViewPager pager;

	private PagerSlidingTabStrip tabs;

	public static ShareFragment newInstance() {
		ShareFragment f = new ShareFragment();
		return f;
	}
	/**
	 * Pixel offset applied as the window's y; with bottom gravity it lifts the dialog from the
	 * bottom edge. Defaults to 100.
	 */
	int fragementheight=100;
	public void setfragementheight(int height){
		
		fragementheight=height; 
		
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// getDialog() is null when the fragment is not shown as a dialog. requestFeature has to
		// run before the dialog's content is set, which is why this block comes before the layout
		// is inflated.
		if (getDialog() != null) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			// Touches outside the dialog do not dismiss it; only the icons do.
			getDialog().setCanceledOnTouchOutside(false);
			getDialog().getWindow().setGravity(Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams p = getDialog().getWindow()
					.getAttributes();
			// This full width is replaced in onStart by the screen width minus 24dp.
			p.width = WindowManager.LayoutParams.MATCH_PARENT;
			p.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;

			p.y=fragementheight;
			
			getDialog().getWindow().setAttributes(p);
		}
		
		final View root = inflater.inflate(R.layout.fragment_share,
				container, false);

		iv_email_icon = (ImageView) root.findViewById(R.id.iv_email_icon);
		iv_sina_icon = (ImageView) root.findViewById(R.id.iv_sina_icon);
		iv_we_chat_icon = (ImageView) root.findViewById(R.id.iv_we_chat_icon);
		iv_facebook_icon = (ImageView) root.findViewById(R.id.iv_facebook_icon);
		iv_share_icon = (ImageView) root.findViewById(R.id.iv_share_icon);
		
		iv_sina_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String title = getString(R.string.share_weibo_all);
				String website_url = "http://www.sample-coupons.example/";
				// Builds a share-page query from an app key, the site URL and the localized title,
				// then opens it through ACTION_VIEW.
				String url = "http://v.t.sina.com.cn/share/share.php?appkey="+"YOUR_WEIBO_APP_KEY"+"&url="+website_url+"&title="+title+"&sourceUrl="+""+"&content=utf-8";
				
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				
				dismiss();
			}
		});
		
		// The email icon is hidden and gets no listener.
		iv_email_icon.setVisibility(View.GONE);
		
		iv_we_chat_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A new ValreVo is created on each click from the current activity.
				ValreVo shareObj = new ValreVo(getActivity());
				shareObj.sendWechat(getActivity(), null);
				
				
				dismiss();
			}
			
		});
		
		iv_facebook_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Here the dialog is dismissed before the share page is started, unlike the other
				// icons.
				dismiss();
				
				String web_url = Profile.websiteUrl+"/wxapp.action";
				Uri uri = Uri.parse("http://m.facebook.com/sharer.php?u="+
										web_url+"&t="+
										getString(com.weibo.android.R.string.app_name));
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
		
		iv_share_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ValreVo shareObj = new ValreVo(getActivity());
				
				// The generic share icon calls sendEmail rather than any of the services above.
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
		if (getDialog() != null) {
			// This value is read but then replaced below.
			int width = getDialog().getWindow()
					.getAttributes().width;

			int screen;
			// API 13 and later read the width through getSize; older versions use getWidth.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

				Display display = getActivity().getWindowManager()
						.getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				screen = size.x;
			} else {
				Display display = getActivity().getWindowManager()
						.getDefaultDisplay();
				screen = display.getWidth();
			}
			// Converts 24dp to pixels: at density 2.0 that is 48, so a 1080-pixel-wide screen
			// gives a dialog 1032 pixels wide.
			int wdp = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
							.getDisplayMetrics());
			width = screen - wdp;
			// The height is passed through unchanged, so only the width changes.
			int height = getDialog().getWindow()
					.getAttributes().height;
			getDialog().getWindow().setLayout(width,
					height);
		}
	}
}
