/*
 * Shows a bottom-anchored dialog after a coupon download, with "use now" and "back" buttons.
 * onCreateView sets up the window like the share dialog, offset by fragementheight. "Use now"
 * dismisses the dialog and, given a non-empty list from setInfo, starts MerchantQRCodeActivity
 * with the first merchant's shop name, id, period, message, logo URL and discount text as extras.
 */
package com.sample;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.talvovan.http.MerchantInfo;

import java.util.List;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.tabs.PagerSlidingTabStrip;
import valsavel.coupon.ti.tiactivity.MerchantQRCodeActivity;

public class SuccessDownFragment extends DialogFragment {

	ListView lv_news;

	private ViewPager pager;

	private PagerSlidingTabStrip tabs;
	    List<MerchantInfo> linfo;
	public static SuccessDownFragment newInstance() {
		SuccessDownFragment f = new SuccessDownFragment();
		return f;
	}
	
	/**
	 * "Use now" reads only element 0; without an entry (never set, or lost when the dialog was
	 * recreated) it only closes the dialog.
	 */
	public void setInfo(List<MerchantInfo> linfo){
		this.linfo=linfo;
	}
	
	/**
	 * Pixel offset from the bottom edge, applied in onCreateView; defaults to 100.
	 */
	int fragementheight=100;
	public void setfragementheight(int height){
		
		fragementheight=height; 
		
	}
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		

		
		if (getDialog() != null) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			// Outside touches are ignored, so the dialog closes only through its two buttons.
			getDialog().setCanceledOnTouchOutside(false);
			getDialog().getWindow().setGravity(Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams p = getDialog().getWindow()
					.getAttributes();
			p.width = WindowManager.LayoutParams.MATCH_PARENT;
			p.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
          		
			p.y=fragementheight;
			
			getDialog().getWindow().setAttributes(p);
		}
		final View root = inflater.inflate(R.layout.sample_download_coupon_success,
				container, false);

		Button bt_usenow = (Button) root.findViewById(R.id.bt_usenow);
		Button bt_back = (Button) root.findViewById(R.id.bt_back);

		bt_usenow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				   // Dismissing first closes the dialog even when the guard below returns early.
				   dismiss();
				   if (linfo == null || linfo.isEmpty()) {
					   return;
				   }
				  Intent it = new Intent(getActivity(),MerchantQRCodeActivity.class);
					it.putExtra("shopname", linfo.get(0).getshopname());
					it.putExtra("couponid", linfo.get(0).getid());
					it.putExtra("period", linfo.get(0).getperiod());
					it.putExtra("keywords", linfo.get(0).getmsg());
					it.putExtra("img", linfo.get(0).getlogourl());
					it.putExtra("info", linfo.get(0).getdiscountInfo());
					startActivity(it);
			
			}
		});
		bt_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   // "Back" only closes the dialog and starts nothing.
				   dismiss();
			}
		});
		
		
		return root;
	}

	
	
}
