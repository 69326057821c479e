/*
 * Shows a bottom-anchored dialog after a coupon download, with a button to use the coupon now and
 * a button to go back. setInfo supplies the coupon and setfragementheight the vertical offset, and
 * both must be called before the dialog is built or tapped. "Use now" closes the dialog and opens
 * MerchantQRCodeActivity with the coupon's fields as extras, while "back" only closes it.
 */
package valsavel.coupon.ti.tiactivity.partnersii;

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

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.tabs.PagerSlidingTabStrip;
import valsavel.coupon.ti.tiactivity.MerchantQRCodeActivity;

public class SDPartnerFragment extends DialogFragment{
	
	private ViewPager pager;

	private PagerSlidingTabStrip tabs;
	
	ListView lv_news;
	
	/**
	 * Only set through setInfo and not stored in the fragment arguments, so it must be set before
	 * "use now" is tapped.
	 */
	DownCouponInfo info;
	
	public static SDPartnerFragment newInstance() {
		SDPartnerFragment f = new SDPartnerFragment();
		return f;
	}
	
	public void setInfo(DownCouponInfo info)
	{
		this.info = info;
	}
	
	/**
	 * Pixel offset written to the window's y attribute; with bottom gravity it lifts the dialog
	 * off the bottom edge, and the default is 100. It only takes effect if set before onCreateView
	 * runs.
	 */
	int fragementheight = 100;
	public void  setfragementheight(int fragementheight)
	{
		this.fragementheight = fragementheight;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// getDialog is null when the fragment is embedded instead of shown as a dialog; the window
		// setup is then skipped.
		if (getDialog() != null) {
			// The no-title feature has to be requested before the window gets its content, which
			// is why it is done here before the view is returned.
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			getDialog().setCanceledOnTouchOutside(false);
			getDialog().getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			
			WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
			// The window spans the full screen width rather than the default dialog width.
			p.width = WindowManager.LayoutParams.MATCH_PARENT;

			p.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
			
			p.y = fragementheight;

			getDialog().getWindow().setAttributes(p);
		}
		View root = inflater.inflate(R.layout.sample_download_coupon_success, container, false);
		
		Button bt_usenow = (Button)root.findViewById(R.id.bt_usenow);
		
		Button bt_back = (Button)root.findViewById(R.id.bt_back);
		
		bt_usenow.setOnClickListener(new View.OnClickListener()
		{

		@Override
		public void onClick(View v) {
			
			SDPartnerFragment.this.dismiss();
			
			Intent it = new Intent(getActivity(), MerchantQRCodeActivity.class);

			// The QR code and time-limit extras are only added when thirdqrcode is exactly "true";
			// otherwise the QR screen gets the other extras without them.
			if (info.getthirdqrcode().equals("true")) {
				it.putExtra("qrcode", info.getqrcode());
				it.putExtra("needtimelimit", Boolean.valueOf(info.getneedtimelimit()));
			}

			it.putExtra("showdetails", true);
			
			it.putExtra("shopname", info.getshopname());	 
			
			it.putExtra("couponid", info.getid());
			
			it.putExtra("period", info.getperiod());
			
			it.putExtra("keywords", info.getmsg());
			
			it.putExtra("img", info.getimgurl());
			
			it.putExtra("info", info.getdiscountInfo());
			
			it.putExtra("shopid", info.getshopid());
			
			it.putExtra("provider", info.getprovider());
			
			it.putExtra("providerid", info.getproviderid());			
			
			startActivity(it);
		}
			
		});
		
		bt_back.setOnClickListener(new View.OnClickListener()
		{

		@Override
		public void onClick(View v) {
			
			SDPartnerFragment.this.dismiss();
				
		}
			
		});
		
		return root;
	}
	
	

}
