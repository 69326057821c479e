/*
 * Shows one merchant's offer and lets the user download, exchange or share its coupon. onCreate
 * keeps the saved state and wires the download and share buttons in init. getID then reads the
 * shop and provider extras and fetches the merchant info on a worker thread, and mHandler passes
 * the parsed list to setContent on the UI thread. setContent fills the views and sets gotowebview,
 * price and the exchange fields that the download click reads, so a click before the data arrives
 * sees their defaults. Coupon download, terms lookup and shop-discount checks each run on their
 * own thread and report back through runOnUiThread or a handler; the exchange screen's result
 * returns through onActivityResult.
 */
package valsavel.coupon.ti.tiactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dodowaterfall.widget.ScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.LoginInfo;
import com.talvovan.http.MerchantInfo;
import com.talvovan.http.MessageInfo;
import com.oblavo.JsonParse;
import com.oblavo.JsonTag;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.TextShareMerchantFragment;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.coupon.CouponMainActivity;
import valsavel.coupon.ti.tiactivity.merchant.MoreShopActivity;
import valsavel.coupon.ti.tiactivity.partners.webview.PartnersProvider_Mer_NumCouponActivity;
import valsavel.coupon.ti.tiactivity.partnersii.DownCouponInfo;
import valsavel.coupon.ti.tiactivity.partnersii.SDPartnerFragment;

public class MerchantTabsActivity extends MenuAbractFragmentActivity {
	Context ct;
	TextView tv_merchantname, tv_merchantdiscount,tv_merchantperiod;
	ImageView iv_merchanticon,iv_moreshop,iv_morediscount,iv_couponinfo,iv_merintr;
	ScaleImageView iv_merchanticonbig;
	private ImageFetcher mImageFetcher,mImageFetcher2;
	List<MerchantInfo> lminfo, lainfo;
	List<LoginInfo> linfo;
	String discount, shopname;
	ScrollView sv_big;
	/**
	 * Request code for the coupon-number screen started in gotocouponnum; onActivityResult matches
	 * it with a literal case 1, so the two must change together.
	 */
	static int intwebview = 1;
	String shopid, provider, providerid;
	ImageView iv_download,iv_share;
	Bundle state;
	/**
	 * isdetail and isintr hold the expanded state of the two collapsible sections; setContent
	 * starts the detail section expanded, while the introduction starts collapsed because isintr
	 * defaults to false.
	 */
	boolean is_ivdownload = false, isdetail=false, isinfo=false,isintr= false;
	ParntersTask ptask;
	
	/**
	 * Created when the activity is instantiated, so it is bound to the main thread; it receives
	 * the list that getID's worker thread posts and hands it to setContent there, which is why the
	 * unchecked cast matches what getID sends.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setContent((List<MerchantInfo>) msg.obj);
		};
	};
	boolean exchangecoupon=false;
	String price="", logo,exchagerrate,parvalue,maxnumpertime;
	boolean gotowebview=false;
	TextView tv_type,tv_tnc,tv_merchantdetail,tv_merchantintr;
	
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.sample_activity_merchant_tabs;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		state = savedInstanceState;
		init();
		getID();
	}

	private void init() {
		ct = this;
		
		iv_download = (ImageView) findViewById(R.id.iv_download);
		iv_share=(ImageView)findViewById(R.id.iv_share);
		
		
		iv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextShareMerchantFragment sharedialog = new TextShareMerchantFragment(shopname,shopid);
				sharedialog.show(getSupportFragmentManager(), "sharedialog");
				
			}
		});
		
		iv_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// When logged out, the flag is read again after CheckLogin, so if it has been set
				// by then the same click carries on; only if it is still false does the login
				// screen open.
				if (Profile.islogin) {
					// gotowebview is set only in setContent for provider "06" items that are for
					// sale; every other item goes through DownLoadCoupon.
					if (gotowebview) {
						gotocouponnum(price,shopid,exchagerrate,parvalue,maxnumpertime);
					} else {
						DownLoadCoupon();	
					}
				} else {
					CheckLogin();
					if (Profile.islogin) {
						if (gotowebview) {
							gotocouponnum(price,shopid,exchagerrate,parvalue,maxnumpertime);
						} else {
							DownLoadCoupon();	
						}
					} else {
						startActivity(new Intent(MerchantTabsActivity.this,LoginActivity.class));
					}
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void getID() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			shopid = bundle.getString("id", null);
			provider=bundle.getString("provider", null);
			providerid=bundle.getString("providerid", null);
			// The redeembutton extra only swaps the button's background; what the click does is
			// unchanged.
			if(bundle.getBoolean("redeembutton", false)){
				iv_download.setBackgroundResource(R.drawable.yellow_small_redeem);
			}
			new Thread() {
				public void run() {
					// The progress indicator is shown before the request and dismissed after it
					// even when parsing fails, since the JSONException is caught before the
					// dismiss call.
					prgresshandler.sendEmptyMessage(0);
					List<MerchantInfo> linfo=new ArrayList<MerchantInfo>();
					
					try {
						ArrayList<String> listString = new ArrayList<String>();
						listString.add(shopid);
						listString.add(getString(R.string.app_language));
						String json = ConnectionHttp.getOnlineData(
								ConnectionType.intmerchantinfo, listString);
						if (json != null) {
							linfo=JsonParse.Merchantjson(json);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// An empty list (no reply, a parse error or no results) sends nothing, so
					// setContent never runs and the layout keeps its defaults; setContent depends
					// on this because it reads index 0 without a check.
					if(linfo.size()!=0){
					lainfo=linfo;
					Message msg = mHandler.obtainMessage(1, linfo);
					mHandler.sendMessage(msg);
					}
					prgressdismisshandler.sendEmptyMessage(0);
				};
			}.start();
		}
	}

	
	private void setContent(List<MerchantInfo> linfo) {
		// Only the first returned item is shown.
		MerchantInfo merinfo=linfo.get(0); 
		// A non-empty value goes through Boolean.valueOf, which gives true only for "true" in any
		// letter case; any other text gives false. An empty value leaves exchangecoupon false and
		// price at "".
		if(!merinfo.getforsale().equals("")){
			exchangecoupon=Boolean.valueOf(merinfo.getforsale());
			price=merinfo.getprice();
		}
		// provider "06" coupons for sale are exchanged through the coupon number screen
		if("06".equals(providerid) && exchangecoupon){
			gotowebview=true;
			exchagerrate=merinfo.getexchagerate();
			parvalue = merinfo.getparvalue();
			maxnumpertime = merinfo.getmaxnumpertime();
		}
		
		tv_merchantname = (TextView) findViewById(R.id.tv_merchantname);
		
		tv_merchantdiscount = (TextView) findViewById(R.id.tv_merchantdiscount);
		tv_merchantdetail=(TextView)findViewById(R.id.tv_merchantdetail);
		tv_merchantintr=(TextView)findViewById(R.id.tv_merchantintr);
		iv_couponinfo=(ImageView)findViewById(R.id.iv_couponinfo);
		iv_merintr=(ImageView)findViewById(R.id.iv_merintr);
		iv_couponinfo.setImageResource(R.drawable.yellow_minus);
		
		if(provider!=null){
			tv_type = (TextView) findViewById(R.id.tv_type);
		    tv_type.setText(provider);
		    // The provider id picks one of six colour resources; an id outside "01" to "06" keeps
		    // the layout's own background.
		    if(providerid.equals("01")){
			       tv_type.setBackgroundResource(R.color.color01);
			    }else if(providerid.equals("02")){
			       tv_type.setBackgroundResource(R.color.color02);
			    }else if(providerid.equals("03")){
			       tv_type.setBackgroundResource(R.color.color03);
			    }else if(providerid.equals("04")){
			       tv_type.setBackgroundResource(R.color.color04);
			    }else if(providerid.equals("05")){
			       tv_type.setBackgroundResource(R.color.color05);
			    }else if(providerid.equals("06")){
			       tv_type.setBackgroundResource(R.color.color06);
			    }
		}
		
		tv_tnc = (TextView) findViewById(R.id.tv_tnc);
		tv_tnc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getTNC(shopid);
			}
		});
		
		// The detail section starts expanded, matching the minus icon set above; each click on
		// ll_detail flips both texts and the icon together.
		isdetail=true;
		tv_merchantdetail.setVisibility(View.VISIBLE);
	    tv_tnc.setVisibility(View.VISIBLE);
	    
		LinearLayout ll_detail=(LinearLayout)findViewById(R.id.ll_detail);
		
		ll_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isdetail){
					isdetail=false;
					tv_merchantdetail.setVisibility(View.GONE);
				    tv_tnc.setVisibility(View.GONE);
				    iv_couponinfo.setImageResource(R.drawable.yellow_plus);
				}else{
					isdetail=true;
					tv_merchantdetail.setVisibility(View.VISIBLE);
				    tv_tnc.setVisibility(View.VISIBLE);
				    iv_couponinfo.setImageResource(R.drawable.yellow_minus);
				}
			}
		});
		
		LinearLayout ll_intr=(LinearLayout)findViewById(R.id.ll_intr);
		
		ll_intr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first click expands the introduction, because isintr starts false.
				if(isintr){
					isintr=false;
					tv_merchantintr.setVisibility(View.GONE);
					iv_merintr.setImageResource(R.drawable.yellow_plus);
				}else{
					isintr=true;
					tv_merchantintr.setVisibility(View.VISIBLE);
					iv_merintr.setImageResource(R.drawable.yellow_minus);
				}
			}
		});
		
		tv_merchantperiod = (TextView) findViewById(R.id.tv_merchantperiod);
		iv_moreshop=(ImageView)findViewById(R.id.iv_moreshop);
		iv_morediscount=(ImageView)findViewById(R.id.iv_morediscount);
		
		iv_merchanticon=(ImageView)findViewById(R.id.iv_merchanticon);
		iv_merchanticonbig=(ScaleImageView)findViewById(R.id.iv_merchanticonbig);
		
		mImageFetcher = new ImageFetcher(this, 240);
		logo=merinfo.getlogourl();
		mImageFetcher.loadImage(logo, iv_merchanticon);
		// String.matches is a whole-string regular-expression match; the first of the three
		// discount styles that matches picks the template background, and anything else falls back
		// to the special template.
		if(merinfo.getdiscounttype().matches(JsonTag.discountstyle1)){
			iv_merchanticonbig.setBackgroundResource(R.drawable.template_discount);
		}else if(linfo.get(0).getdiscounttype().matches(JsonTag.discountstyle2)){
			iv_merchanticonbig.setBackgroundResource(R.drawable.template_gift);
		}else if(linfo.get(0).getdiscounttype().matches(JsonTag.discountstyle3)){
			iv_merchanticonbig.setBackgroundResource(R.drawable.template_cash);
		}else{
			iv_merchanticonbig.setBackgroundResource(R.drawable.template_special);
		}
		mImageFetcher2 = new ImageFetcher(this, 1000);
		iv_merchanticonbig.setImageWidth(500);
		iv_merchanticonbig.setImageHeight(300);
		mImageFetcher2.loadImage(merinfo.getimgurl(), iv_merchanticonbig);
		
		// Only an exact "false" hides the button; INVISIBLE keeps its space, so the layout does
		// not shift.
		if(merinfo.gethasCoupon().matches("false")){
		  iv_download.setVisibility(View.INVISIBLE);
		}
		

		
		shopname=merinfo.getshopname();
		discount=merinfo.getmsg();
		tv_merchantname.setText(shopname);
		
		tv_merchantdiscount.setText(discount);
		tv_merchantdetail.setText(merinfo.getdiscountInfo());
		tv_merchantintr.setText(merinfo.getmerchantDescription());
		tv_merchantperiod.setText(merinfo.getperiod());

		// Both "more" buttons are shown unconditionally here; getShopDiscount can hide them later
		// for operation "6" or "7".
		iv_moreshop.setVisibility(View.VISIBLE);
		iv_moreshop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MerchantTabsActivity.this,MoreShopActivity.class);
				intent.putExtra("shopid", shopid);
				startActivity(intent);
			}
		});
		
		
		iv_morediscount.setVisibility(View.VISIBLE);
		iv_morediscount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MerchantTabsActivity.this,MerchantMoreShopDiscountActivity.class);
				intent.putExtra("shopid", shopid);
				intent.putExtra("operate", "7");
				intent.putExtra("logo", logo);
				intent.putExtra("shopname", shopname);
				startActivity(intent);
			}
		});
		
		sv_big=(ScrollView)findViewById(R.id.sv_big);
		// Scrolls back to the top once the content has been filled in.
		sv_big.smoothScrollTo(0, 0);
	}

	/**
	 * When success is exactly "true", the server message goes to mMessageHandler. Otherwise the
	 * full result is shown in an SDPartnerFragment. Without a reply or on a JSONException nothing
	 * is shown.
	 */
	private void DownLoadCoupon() {
		new Thread() {
			public void run() {
				try {
					ArrayList<String> listString = new ArrayList<String>();
					listString.add(shopid);
					listString.add(Profile.id);
					listString.add(getString(R.string.app_language));
					final String json = ConnectionHttp.getOnlineData(
							ConnectionType.intdownloadcoupon, listString);
					// No reply (no connection): there is nothing to show.
					if (json == null) {
						return;
					}
					final DownCouponInfo dinfo=JsonParse.DownCouponjson(json);	
					if(dinfo.getsuccess().matches("true"))
					{
						Message message = mMessageHandler.obtainMessage(1, dinfo.getmessage());
						mMessageHandler.sendMessage(message);
					}
					else
					{
						// The dialog has to be shown on the UI thread; dinfo is final so the
						// Runnable can capture it.
						runOnUiThread(new Runnable() {
						public void run() {
						SDPartnerFragment dialog = new SDPartnerFragment();
						dialog.setInfo(dinfo);
						dialog.show(getSupportFragmentManager(), "NewsFragement");
						}
						});
				
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Starts a new task only when none exists or the previous one was cancelled or has finished; a
	 * pending or running task is left alone, so requests are not doubled.
	 */
	private void direct() {
		if (ptask == null) {
			ptask = new ParntersTask();
			ptask.execute("");
		} else if (ptask.isCancelled() || ptask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			ptask = new ParntersTask();
			ptask.execute("");
		}
	}

	private class ParntersTask extends AsyncTask<String, Integer, MessageInfo> {

		@Override
		protected MessageInfo doInBackground(String... arg0) {
			MessageInfo info=null;
			try {
				// The request body is built as text from Profile.id, the app language and
				// Profile.sessionid; info stays null on an IOException or JSONException, and the
				// progress dismiss after both catches still runs.
				prgresshandler.sendEmptyMessage(0);
				ArrayList<String> listString = new ArrayList<String>();
				listString.add(Profile.id);
				listString.add(getString(R.string.app_language));
				String json=("{\"arguments\":{\"userId\":\""
						+ listString.get(0)
						+ "\",\"language\":\""
						+ listString.get(1)
						+"\"},\"requestType\":\"4038\",\"sessionId\":\""+Profile.sessionid+"\"}");
				String json2 = ConnectionHttp.getResult(json);
				info=JsonParse.Messagejson(json2);
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			prgressdismisshandler.sendEmptyMessage(0);
			return info;
		}

		@Override
		protected void onPostExecute(MessageInfo result) {
			// The dialog appears only when success parses as true; a failure or a null result
			// shows nothing.
			if (result!=null && Boolean.valueOf(result.getsuccess())){
				new DialogMessage();
				AlertDialog mes = DialogMessage.getAlertDialog("", result.getmessage(), ct);
				mes.show();
			}
		}
	}

	/**
	 * Asks for the shop list for one operation type; only a null parse result hides a button, the
	 * "more shops" one for "6" and the "more discounts" one for "7", and any other type changes
	 * nothing visible. For example, getShopDiscount("7") with a null result makes iv_morediscount
	 * invisible.
	 */
	public void getShopDiscount(final String type_operate) {
		new Thread() {
			public void run() {
				ArrayList<String> listString = new ArrayList<String>();
				listString.add("1");
				listString.add(type_operate);
				listString.add(shopid);
				listString.add(getString(R.string.app_language));
				String json = ConnectionHttp.getOnlineData(
						ConnectionType.intshoplist, listString);
				// No reply (no connection): the buttons stay as they are.
				if (json == null) {
					return;
				}
				try {
					lminfo = JsonParse.Focusjson(json);
					if (lminfo == null) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
							if (type_operate.matches("6")) {
									iv_moreshop.setVisibility(View.INVISIBLE);
								} else if (type_operate.matches("7")) {
									iv_morediscount.setVisibility(View.INVISIBLE);
								}
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Opened for result with intwebview, so its reply arrives in onActivityResult under case 1.
	 */
	public void gotocouponnum(String pri, String sid,String erate,String pvalue,String mnptime){
		
		Intent in=new Intent(MerchantTabsActivity.this,PartnersProvider_Mer_NumCouponActivity.class);
		in.putExtra("price", price);
		in.putExtra("shopid", shopid);
		in.putExtra("exchagerrate", erate);
		in.putExtra("parvalue", pvalue);
		in.putExtra("maxnumpertime", mnptime);
		startActivityForResult(in, intwebview);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Case 1 is the intwebview request code; only RESULT_OK is handled.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				String message = data.getStringExtra("message");
				// A missing iscomplete extra counts as true, giving the completed path, whose
				// dialog cannot be cancelled and whose OK button opens CouponMainActivity;
				// otherwise a plain message dialog is shown.
				boolean iscomplete=data.getBooleanExtra("iscomplete", true);
				if(iscomplete){
				AlertDialog.Builder builder = new AlertDialog.Builder(ct);
				builder.setTitle("");
				builder.setMessage(message);
				builder.setCancelable(false);
				builder.setPositiveButton(ct.getString(R.string.dialog_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(ct,CouponMainActivity.class));
							}
						});
				builder.create().show();
				}else{
					AlertDialog alertDialog = DialogMessage.getAlertDialog("",message, this);
					alertDialog.show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fetches the terms on a worker thread, pulls the message text out of the reply and opens
	 * InfoContentActivity with it on the UI thread; the method itself returns at once, and the
	 * text reaches the user only through that activity.
	 */
	private String getTNC(final String sid) {
		new Thread() {
			public void run() {
				try {
					ArrayList<String> listString = new ArrayList<String>();
					listString.add(sid);
					listString.add(getString(R.string.app_language));
					final String json = ConnectionHttp.getOnlineData(
							ConnectionType.inttnc, listString);
					// No reply (no connection): no terms to open.
					if (json == null) {
						return;
					}
					final	String tmp= JsonParse.Message(json);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Intent i = new Intent(ct, InfoContentActivity.class);
							i.putExtra("content", tmp);
							startActivity(i);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
		return null;
	}
}
