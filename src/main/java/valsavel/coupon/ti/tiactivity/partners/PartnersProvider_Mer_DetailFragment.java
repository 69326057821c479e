/*
 * Shows one merchant's details and routes the redeem action to the next screen of the host
 * PartnersProvider_MerActivity. onCreate starts a background fetch of the merchant named by the
 * shopid argument. The first parsed record goes through mHandler to setContent, which fills the
 * views built by init. setContent also sets the flags (exchangecoupon, thirdqrcode, supportpart,
 * price) that the redeem tap and webviewreturn read to pick the fragment. The terms text and the
 * shop list are fetched on their own threads and hand their results back on the UI thread.
 */
package valsavel.coupon.ti.tiactivity.partners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.MerchantInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.ParntersAbractFragment;
import valsavel.coupon.ti.tiactivity.InfoContentActivity;
import valsavel.coupon.ti.tiactivity.MerchantMoreShopDiscountActivity;
import valsavel.coupon.ti.tiactivity.merchant.MoreShopActivity;

public class PartnersProvider_Mer_DetailFragment extends ParntersAbractFragment {
	final static String ARG_POSITION = "position";
	int mCurrentPosition = -1;
	Context ct;
	View rootView;
	TextView tv_toptitle,tv_merchantname,tv_merchantdiscount,tv_merchantdetail,tv_merchantintr,tv_merchantperiod,tv_tnc,tv_type;
	ImageView iv_moreshop,iv_morediscount,iv_merchanticon,iv_merchanticonbig,iv_download,iv_couponinfo,iv_share,iv_merintr;
	LinearLayout ll_words;
	String title,shopid;
	PartnersProvider_MerActivity pma;
	ScrollView sv_big;
	List<MerchantInfo> lminfo;
	String discountinfo ;
	private ImageFetcher mImageFetcher;
	boolean is_ivdownload =false; 
	boolean isdetail =false;
	boolean isinfo =false;
	boolean isintr = false;
	RelativeLayout rl_flag;
	Bundle state;
	/**
	 * Throws ClassCastException unless the host is PartnersProvider_MerActivity. Arguments must
	 * have been set; a missing title or shopid falls back to "0".
	 */
	@SuppressLint("NewApi") 
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			pma = (PartnersProvider_MerActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+" must implement OnHeadlineSelectedListener");
		}

		title = getArguments().getString("title","0");
		shopid= getArguments().getString("shopid","0");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view is reused; on later calls it is detached from its previous parent, if
		// it still has one, before being returned.
		if(rootView==null){
			rootView= inflater.inflate(R.layout.activity_partners_mer_tabs, container, false);
			// init runs once per inflated view, so its click listeners and the expanded details
			// section are set up only on first inflation.
			init();

		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ct keeps the activity for getTNC's background thread, which posts to it with
		// runOnUiThread.
		ct = getActivity();
		state = savedInstanceState;
		// The fetch starts here, before onCreateView. Its result reaches setContent through
		// mHandler, and setContent writes to views that only init creates.
		getID();
	}
	/**
	 * These flags keep their defaults until setContent runs. A redeem tap before the merchant info
	 * arrives sees exchangecoupon false, so it takes the supportpart branch with supportpart false
	 * and selects fragment 4.
	 */
	boolean direct=false;
	boolean exchangecoupon=false;
	String price = "";
	boolean thirdqrcode = false;
	boolean supportpart= false;
	boolean gotowebview = false;
	/**
	 * Repeats the redeem-button routing. With exchangecoupon, price is passed on and thirdqrcode
	 * picks fragment 8 over 7; otherwise supportpart is passed and fragment 4 is chosen.
	 */
	public void webviewreturn(){
		if(exchangecoupon)
		{
			if(thirdqrcode)
			{
				pma.setprice(price);	
				pma.onFragmentSelected(8);
			}else
			{pma.setprice(price);
			pma.onFragmentSelected(7);
			}
		}else
		{
			pma.setsupportpart(supportpart);
			pma.onFragmentSelected(4);
		}
	}
	private void init(){
		tv_toptitle = (TextView) rootView.findViewById(R.id.tv_toptitle);
		tv_merchantname = (TextView) rootView.findViewById(R.id.tv_merchantname);
		tv_merchantdiscount = (TextView) rootView.findViewById(R.id.tv_merchantdiscount);
		tv_merchantdetail = (TextView) rootView.findViewById(R.id.tv_merchantdetail);
		tv_merchantintr = (TextView) rootView.findViewById(R.id.tv_merchantintr);
		tv_merchantperiod = (TextView) rootView.findViewById(R.id.tv_merchantperiod);
		iv_couponinfo = (ImageView) rootView.findViewById(R.id.iv_couponinfo);
		iv_merintr = (ImageView) rootView.findViewById(R.id.iv_merintr);
		iv_couponinfo.setImageResource(R.drawable.yellow_minus);
		tv_tnc= (TextView) rootView.findViewById(R.id.tv_tnc);

		tv_tnc.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0)
			{
				getTNC(shopid);
			}});

		// The details section starts expanded, matching the minus icon set above. ll_detail
		// toggles the details and the terms link together.
		isdetail =true;
		tv_merchantdetail.setVisibility(View.VISIBLE);
		tv_tnc.setVisibility(View.VISIBLE);  
		final LinearLayout ll_detail = (LinearLayout) rootView.findViewById(R.id.ll_detail);
		ll_detail.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(isdetail)
				{
					isdetail=false;
					tv_merchantdetail.setVisibility(View.GONE);
					tv_tnc.setVisibility(View.GONE);
					iv_couponinfo.setImageResource(R.drawable.yellow_plus);
				}else
				{
					isdetail=true;
					tv_merchantdetail.setVisibility(View.VISIBLE);
					tv_tnc.setVisibility(View.VISIBLE);
					iv_couponinfo.setImageResource(R.drawable.yellow_minus);
				}
			}});

		LinearLayout ll_intr = (LinearLayout) rootView.findViewById(R.id.ll_intr);
		// isintr starts false, so the first tap shows the introduction and switches the icon to
		// minus.
		ll_intr.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(isintr)
				{
					isintr=false;
					tv_merchantintr.setVisibility(View.GONE);
					iv_merintr.setImageResource(R.drawable.yellow_plus);
				}else
				{
					isintr=true;
					tv_merchantintr.setVisibility(View.VISIBLE);
					iv_merintr.setImageResource(R.drawable.yellow_minus);
				}
			}});

		iv_moreshop =(ImageView) rootView.findViewById(R.id.iv_moreshop);
		iv_morediscount =(ImageView) rootView.findViewById(R.id.iv_morediscount);
		iv_merchanticon = (ImageView) rootView.findViewById(R.id.iv_merchanticon);
		iv_merchanticonbig = (ImageView) rootView.findViewById(R.id.iv_merchanticonbig);
		sv_big = (ScrollView) rootView.findViewById(R.id.sv_big);

		iv_download = (ImageView) rootView.findViewById(R.id.iv_download);
		iv_download.setBackgroundResource(R.drawable.yellow_small_redeem);
		// Same routing as webviewreturn; the two must stay in step when the target fragments
		// change.
		iv_download.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(exchangecoupon)
				{	
					if(thirdqrcode)
					{
						pma.setprice(price);	
						pma.onFragmentSelected(8);
					}else
					{
						pma.setprice(price);
						pma.onFragmentSelected(7);
					}
				}else
				{
					pma.setsupportpart(supportpart);
					pma.onFragmentSelected(4);
				}
			}});

	}

	private void setdiscountInfo(String dis)
	{this.discountinfo=dis; }

	public String getdiscountInfo()
	{	return discountinfo; }

	public String getshopid()
	{return shopid;}

	@SuppressLint("NewApi")  
	private void getID()
	{
		// Runs off the UI thread. linfo stays empty when there is no reply or the JSON fails to
		// parse; then nothing reaches mHandler and the views keep their layout text, while the
		// progress indicator is still dismissed.
		new Thread(){
			@Override
			public void run(){
				prgresshandler.sendEmptyMessage(0);
				List<MerchantInfo> linfo = new ArrayList<MerchantInfo>();
				try{
					List<String> listString = new ArrayList<String>();
					listString.add(shopid);
					listString.add(getString(R.string.app_language));
					String merinf = ConnectionHttp.getOnlineData(ConnectionType.intmerchantinfo,listString);
					if(merinf!=null){
						linfo=JsonParse.Merchantjson(merinf);}
				}catch(JSONException e)
				{
					e.printStackTrace();
				}
				if(linfo.size()!=0)
				{
					// Only the first record is used.
					Message msg = mHandler.obtainMessage(1,linfo.get(0));
					mHandler.sendMessage(msg);
				}
				prgressdismisshandler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * Created with the fragment, so it handles messages on the looper of the thread that built it,
	 * and setContent runs there.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			MerchantInfo merinfo =(MerchantInfo)msg.obj;
			setContent(merinfo);
		}
	};
	/**
	 * Shows the String carried in msg.obj as an alert on the current activity.
	 */
	private Handler mMessageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			String MsgString = (String) msg.obj;
			AlertDialog alertDialog = DialogMessage.getAlertDialog("",MsgString,getActivity());
			alertDialog.show();
		}
	};
	/**
	 * Boolean.valueOf turns any value other than "true" (ignoring case) into false. An empty
	 * forsale or thirdqrcode leaves the earlier value, so on first load exchangecoupon and price
	 * stay false and "".
	 */
	private void setContent(MerchantInfo merinfo)
	{	
		supportpart= Boolean.valueOf(merinfo.getsupportpart());
		if(!merinfo.getforsale().equals(""))
		{
			exchangecoupon = Boolean.valueOf(merinfo.getforsale());
			price = merinfo.getprice();
		}
		if(!merinfo.getthirdqrcode().equals(""))
		{
			thirdqrcode = Boolean.valueOf(merinfo.getthirdqrcode());
		}
		// gotowebview needs both provider code "06" and exchangecoupon, so the forsale check above
		// must run first.
		if(merinfo.getprovider().equals("06") && exchangecoupon)
		{
			gotowebview=true;
		}	
		// direct uses an exact, case-sensitive match. "TRUE" leaves direct false, while
		// Boolean.valueOf would accept it for the other flags.
		if(!merinfo.getdirect().matches(""))
		{
			if(merinfo.getdirect().matches("true"))
			{
				direct= true;
			}
		}

		// A new fetcher is made on each call, with a requested image size of 240.
		mImageFetcher = new ImageFetcher(getActivity(),240);
		mImageFetcher.loadImage(merinfo.getlogourl(),iv_merchanticon);
		mImageFetcher.loadImage(merinfo.getimgurl(),iv_merchanticonbig);
		// INVISIBLE hides the redeem button but keeps its space in the layout.
		if(merinfo.gethasCoupon().matches("false"))
		{
			iv_download.setVisibility(View.INVISIBLE);
		}
		tv_toptitle.setText(title);
		tv_merchantname.setText(merinfo.getshopname());
		tv_merchantdiscount.setText(merinfo.getmsg());
		tv_merchantdetail.setText(merinfo.getdiscountInfo());
		tv_merchantintr.setText(merinfo.getmerchantDescription());
		tv_merchantperiod.setText(merinfo.getperiod());

		iv_moreshop.setVisibility(View.VISIBLE);
		iv_moreshop.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getActivity(),MoreShopActivity.class);
				i.putExtra("shopid", shopid);
				startActivity(i);
			}});

		iv_morediscount.setVisibility(View.VISIBLE);
		iv_morediscount.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getActivity(),MerchantMoreShopDiscountActivity.class);
				i.putExtra("shopid", shopid);
				i.putExtra("operate", "7");
				startActivity(i);
			}});
		// Scrolls back to the top once the new content is in place.
		sv_big.smoothScrollTo(0, 0);
	}

	/**
	 * The request arguments are "1", the operation code, shopid and the app language. lminfo is
	 * replaced with the parsed list. Only a null result changes the UI: it hides the more-shops
	 * icon for code "6" or the more-discounts icon for "7". matches needs the whole string, so
	 * "06" hides nothing.
	 */
	public void getShopDiscount(final String type_operate){
		new Thread(){
			public void run(){
				List<String> listString = new ArrayList<String>();
				listString.add("1");
				listString.add(type_operate);
				listString.add(shopid);
				listString.add(getString(R.string.app_language));
				String json = ConnectionHttp.getOnlineData(ConnectionType.intshoplist,listString);
				try{
					lminfo=JsonParse.Focusjson(json);
					if(lminfo==null)
					{
						// View changes must run on the UI thread, so they are posted through the
						// activity.
						getActivity().runOnUiThread(new Runnable(){
							@Override
							public void run() {	
								if(type_operate.matches("6"))
								{
									iv_moreshop.setVisibility(View.INVISIBLE);

								}else if(type_operate.matches("7"))
								{
									iv_morediscount.setVisibility(View.INVISIBLE);
								}
							}

						});}

				}catch(JSONException e)
				{
					e.printStackTrace();}
			}}.start();
	}
	/**
	 * Always returns null. The text is delivered by opening InfoContentActivity with the extra
	 * "content"; no reply or a parse failure opens nothing, and so does leaving the screen first.
	 */
	@SuppressLint("NewApi") private String getTNC(final String sid){
		new Thread(){
			public void run() {
				List<MerchantInfo> linfo = new ArrayList<MerchantInfo>();
				try{
					List<String> listString = new ArrayList<String>();
					listString.add(sid);
					listString.add(getString(R.string.app_language));
					String json = ConnectionHttp.getOnlineData(ConnectionType.inttnc,listString);
					// A missing reply is raised as a JSONException so it takes the same path as a
					// parse failure.
					if (json == null) throw new JSONException("no reply");
					final String tmp=JsonParse.Message(json);
					// ct stays set after the user has left this screen; the terms open only while
					// the fragment is still attached.
					((Activity) ct).runOnUiThread(new Runnable(){
						public void run() {
							if (!isAdded()) return;
							Intent i = new Intent(ct,InfoContentActivity.class);
							i.putExtra("content", tmp);
							startActivity(i);
						}});
				}catch(JSONException e){ e.printStackTrace();}
			}	
		}.start();	
		return null;
	}

}
