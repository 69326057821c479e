/*
 * Base screen for activities that share a top bar with two sliding side menus and a scan button,
 * plus a bottom tab bar; each subclass supplies only its layout, and onCreate wires the clicks,
 * builds the menu and creates the loading dialog. The left and right menu fragments call back into
 * the public searchMenu, clearcountent and switchContent methods, which close the menu and open
 * other screens, mostly MerchantSearchActivity with search criteria as extras. Search selections
 * live in the choose flags of the static SearchData lists and in the string fields here. Login
 * state is written both to the "LOGIN" preferences file and to static Profile fields, and
 * CheckLogin reloads it from preferences.
 */
package valsavel.coupon.ti.abstractclass;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.talvovan.http.CityInfo;
import com.talvovan.http.MerchantTypeIdInfo;
import com.talvovan.http.PartnerInfo;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.util.List;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.TextShareFragment;
import valsavel.coupon.ti.tiactivity.InfoActivity;
import valsavel.coupon.ti.tiactivity.InfoCommentActivity;
import valsavel.coupon.ti.tiactivity.LoginActivity;
import valsavel.coupon.ti.tiactivity.MainMenuActivity;
import valsavel.coupon.ti.tiactivity.MerchantSearchActivity;
import valsavel.coupon.ti.tiactivity.RecommendActivity;
import valsavel.coupon.ti.tiactivity.coupon.CouponMainActivity;
import valsavel.coupon.ti.tiactivity.manual.ManualActivity;
import valsavel.coupon.ti.tiactivity.menu.LeftMenuFragment;
import valsavel.coupon.ti.tiactivity.menu.RightMenuFragment;
import valsavel.coupon.ti.tiactivity.mynews.MyNewsActivity;
import valsavel.coupon.ti.tiactivity.partnersii.OtherRecommendActivity;
import valsavel.coupon.ti.tiactivity.partnersii.PartnersProviderIActivity;
import valsavel.coupon.ti.tiactivity.partnersii.search.PositionInfo;
import valsavel.coupon.ti.tiactivity.partnersii.search.SearchData;
import valsavel.coupon.ti.tiactivity.readerqr.CaptureActivity;

public abstract class MenuAbractFragmentActivity extends
		FragmentActivity implements View.OnClickListener {

	/**
	 * Each subclass returns its layout, which must contain every view id looked up in setTopView
	 * and setBottomView; findViewById returns null for a missing id and the following
	 * setOnClickListener would then throw.
	 */
	protected abstract int getLayoutResourceId();

	/**
	 * Built in setTopView during onCreate; every method that calls showContent, showMenu or
	 * showSecondaryMenu depends on onCreate having run first.
	 */
	public SlidingMenu menu;
	
	public ProgressDialog pd;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, so other
	 * threads can send an empty message here to show pd on that thread; pd is only assigned in
	 * onCreate, so messages must arrive after it.
	 */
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

	/**
	 * The sender must put a String in msg.obj, because it is cast directly and shown as the body
	 * of an alert with an empty title.
	 */
	public Handler mMessageHandler = new Handler () {
		@Override
		public void handleMessage(Message msg) {
			String MsgString = (String) msg.obj;
					
			AlertDialog alertDialog = DialogMessage.getAlertDialog("",MsgString,MenuAbractFragmentActivity.this);
			alertDialog.show();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// set the content view
		super.onCreate(savedInstanceState);
		
		// The content view must be set before setTopView and setBottomView look up views, and
		// before the menu attaches to the activity.
		setContentView(getLayoutResourceId());
		

		setTopView();
		setBottomView();
		setProgressBar();
	}

	private void setProgressBar() {
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		// With cancel disabled the back key cannot close the dialog; only prgressdismisshandler or
		// a direct dismiss hides it.
		pd.setCancelable(false);
	}

	private void setTopView() {

		ImageView leftbt = (ImageView) findViewById(R.id.leftbt);
		leftbt.setOnClickListener(this);
		ImageView rightbt = (ImageView) findViewById(R.id.rightbt);
		rightbt.setOnClickListener(this);
		ImageView bt_scan = (ImageView) findViewById(R.id.bt_scan);
		bt_scan.setOnClickListener(this);

		// configure the SlidingMenu
		menu = new SlidingMenu(this);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		// SLIDING_CONTENT wraps the content view already set, which is why this runs after
		// setContentView.
		menu.attachToActivity(this, menu.SLIDING_CONTENT);
		// Margin touch mode opens a menu only when the swipe starts near the screen edge, so
		// swipes inside the content still reach its own views.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// set the Behind View
		menu.setMode(SlidingMenu.LEFT_RIGHT);
		menu.setMenu(R.layout.sample_layout_left_menu);
		// The left menu layout supplies content_frame and the right one content_frame_2, so each
		// layout must be set on the menu before its fragment is placed into it.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new LeftMenuFragment()).commit();
		// set the Right View 2
		menu.setSecondaryMenu(R.layout.sample_layout_right_menu);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame_2, new RightMenuFragment()).commit();

		// set the Shadow Drawable 2
		menu.setSecondaryShadowDrawable(R.drawable.shadowright);
		// set the Shadow Width 2
		menu.setShadowWidthRes(R.dimen.shadow_width);
	}
	
	private void setBottomView() {
		
		ImageView iv_home = (ImageView) findViewById(R.id.iv_home);
		iv_home.setOnClickListener(this);
		ImageView iv_login = (ImageView) findViewById(R.id.iv_login);
		iv_login.setOnClickListener(this);
		ImageView iv_coupon = (ImageView) findViewById(R.id.iv_coupon);
		iv_coupon.setOnClickListener(this);
		ImageView iv_redemp = (ImageView) findViewById(R.id.iv_redemp);
		iv_redemp.setOnClickListener(this);
		ImageView iv_news = (ImageView) findViewById(R.id.iv_news);
		iv_news.setOnClickListener(this);
	}

	

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_home:
			// Profile.savepress holds the id of the tab treated as current; tapping that tab does
			// nothing, any other tab opens its screen.
			if(Profile.savepress != R.id.iv_home){
				Intent i = new Intent(this,MainMenuActivity.class);
				// NEW_TASK with CLEAR_TASK discards the whole existing task, so MainMenuActivity
				// becomes the only activity left.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
						   Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
			break;
		case R.id.iv_login:
			if(Profile.savepress != R.id.iv_login){
				Intent i = new Intent(this,LoginActivity.class);			
				startActivity(i);
			}					
			break;
		case R.id.iv_coupon:
			if(Profile.savepress != R.id.iv_coupon){
				Intent i = new Intent(this,CouponMainActivity.class);			
				startActivity(i);
			}
			
			break;
		case R.id.iv_redemp:
			if(Profile.savepress != R.id.iv_redemp){
				Intent i = new Intent(this,PartnersProviderIActivity.class);			
				startActivity(i);
			}
			
			break;
		case R.id.iv_news:
			if(Profile.savepress != R.id.iv_news){
				Intent itnew = new Intent(this,MyNewsActivity.class);
				// CLEAR_TOP finishes any activities above an existing MyNewsActivity instead of
				// stacking a second copy.
				itnew.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(itnew);
			}			
			break;
		case R.id.leftbt:
			menu.showMenu();
			break;
		case R.id.rightbt:
			menu.showSecondaryMenu();
			break;
		case R.id.bt_scan:			 
			 // 扫描
			 Intent intent = new Intent();
			 intent.putExtra("originAmount", "");
			 intent.setClass(this, CaptureActivity.class);			
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			 this.startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * position is the index of the tapped left-menu row; the menu is closed first, then the row
	 * opens its screen. Rows 1 to 5 reset Profile.savepress to 0, so no bottom tab counts as
	 * current afterwards; row 0 leaves it as it was. Row 4 opens the share dialog fragment rather
	 * than an activity, and an index outside 0 to 5 only closes the menu.
	 */
	public void switchContentleft(int position) {

		menu.showContent();
		
		switch (position) {
		
		case 0:
			Intent it11 = new Intent(this,OtherRecommendActivity.class);
			startActivity(it11);
			break;
		case 1:
			Profile.savepress = 0;
			Intent rec = new Intent(this,RecommendActivity.class);
			startActivity(rec);			
			break;
		case 2:
			Profile.savepress = 0;
			Intent it4 = new Intent(this,InfoCommentActivity.class);
			startActivity(it4);
			break;
		case 3:
			Profile.savepress = 0;
			Intent it3 = new Intent(this,InfoActivity.class);
			startActivity(it3);
			break;
		case 4:
			Profile.savepress = 0;
			TextShareFragment sharedialog = new TextShareFragment();
			// Show DialogFragment
			sharedialog.show(getSupportFragmentManager(),
					"sharedialog");
			break;
		case 5:
			Profile.savepress = 0;
			Intent it5 = new Intent(this,ManualActivity.class);
			it5.putExtra("ismenu", false);
			startActivity(it5);
			break;
		default:
			break;

		}

		
	}

	/**
	 * The int fields are set by the two-argument searchMenu; the string fields hold either the
	 * last tapped id or, after the no-argument searchMenu, a comma-joined list, and are sent as
	 * MerchantSearchActivity extras.
	 */
	public int pcityid = 0;
	public int pmerchanttypeid = 0;
	public int pdistancetype = 0;
	public int pproviderid = 0;
	public int pwords = 0;
	public String cityid="";
	public String merchanttypeid="";
	public String distancetype="";
	public String providerid="";
	public String words="";
	/**
	 * menustate picks the category: 2 city, 3 merchant type, 4 distance, 5 provider; 1 and any
	 * other value change nothing.
	 */
	public void searchMenu(int menustate,int id){
		
		if(menustate == 1){
	          
       }else if(menustate == 2){
           pcityid=id;
       }else if(menustate == 3){
    	   pmerchanttypeid = id;
       }else if(menustate == 4){
    	   pdistancetype = id;
       }else if(menustate == 5){
    	   pproviderid = id;
       }        
		
		
	}
	
	/**
	 * For menustate 2 to 5, id is stored and the choose flag of the item at position in the
	 * matching SearchData list is flipped, so tapping the same row twice deselects it; position
	 * must be inside that list. menustate 1 stores id as the keyword in words and flips no flag.
	 */
	public void searchMenu(int menustate,int position,String id){
		
		if(menustate == 1){
			  words=id;       
       }else if(menustate == 2){
           cityid=id;
           SearchData.cinfo.get(position).setchoose(!SearchData.cinfo.get(position).getchoose());
       }else if(menustate == 3){
    	   merchanttypeid = id;
    	   SearchData.mtinfo.get(position).setchoose(!SearchData.mtinfo.get(position).getchoose());
       }else if(menustate == 4){
    	   distancetype = id;
    	   SearchData.pinfo.get(position).setchoose(!SearchData.pinfo.get(position).getchoose());
       }else if(menustate == 5){
    	   providerid = id;
    	   SearchData.sinfo.get(position).setchoose(!SearchData.sinfo.get(position).getchoose());
       }        
		
		
	}
	
	/**
	 * Empties the four category strings and clears every choose flag; a null or empty list is
	 * skipped, and the keyword in words is kept.
	 */
	public void clearcountent() {
        
        List<PartnerInfo> lsinfo= SearchData.sinfo;
        providerid="";
    	if(lsinfo != null && lsinfo.size()!=0){
    		for(int s=0;s<lsinfo.size();s++){
    			if(lsinfo.get(s).getchoose()){
    			    			lsinfo.get(s).setchoose(false);
    			}
    		}
    	}
    	
    	List<MerchantTypeIdInfo> mtinfo= SearchData.mtinfo;
    	merchanttypeid="";
    	if(mtinfo != null && mtinfo.size()!=0){
    		for(int s=0;s<mtinfo.size();s++){
    			if(mtinfo.get(s).getchoose()){
    			   mtinfo.get(s).setchoose(false);
    			}
    		}
    	}
    	
    	List<CityInfo> cinfo= SearchData.cinfo;
    	cityid="";
    	if(cinfo != null && cinfo.size()!=0){
    		for(int s=0;s<cinfo.size();s++){
    			if(cinfo.get(s).getchoose()){
    			   cinfo.get(s).setchoose(false);
    			}
    		}
    	}
    	
        List<PositionInfo> pinfo= SearchData.pinfo;
        distancetype="";
    	if(pinfo != null && pinfo.size()!=0){
    		for(int s=0;s<pinfo.size();s++){
    			if(pinfo.get(s).getchoose()){
    			    			pinfo.get(s).setchoose(false);
    			}
    		}
    	}
    	
    }
	
/**
 * Rebuilds each category string from the chosen items in list order, joined by commas, and clears
 * each flag as it goes, so a selection is used by one search only. Example: cinfo items with ids
 * "3", "7" and "9" flagged true, false, true give cityid "3,9". The search screen then opens with
 * searchtype 0, the four lists and the last keyword stored by searchMenu with menustate 1.
 */
public void searchMenu(){
		
	List<PartnerInfo> lsinfo= SearchData.sinfo;
	providerid="";
	if(lsinfo != null && lsinfo.size()!=0){
		for(int s=0;s<lsinfo.size();s++){
			if(lsinfo.get(s).getchoose()){
				// The first match is assigned as is, so the joined string has no leading comma.
				if(providerid.isEmpty()){
					providerid=lsinfo.get(s).getproviderid();
				}else{
					providerid=providerid+","+lsinfo.get(s).getproviderid();
				}				
				lsinfo.get(s).setchoose(false);
			}
		}
	}
	
	List<MerchantTypeIdInfo> mtinfo= SearchData.mtinfo;
	merchanttypeid="";
	if(mtinfo != null && mtinfo.size()!=0){
		for(int s=0;s<mtinfo.size();s++){
			if(mtinfo.get(s).getchoose()){
				if(merchanttypeid.isEmpty()){
					merchanttypeid=mtinfo.get(s).getid();
				}else{
					merchanttypeid=merchanttypeid+","+mtinfo.get(s).getid();
				}				
				mtinfo.get(s).setchoose(false);
			}
		}
	}
	
	List<CityInfo> cinfo= SearchData.cinfo;
	cityid="";
	if(cinfo != null && cinfo.size()!=0){
		for(int s=0;s<cinfo.size();s++){
			if(cinfo.get(s).getchoose()){
				if(cityid.isEmpty()){
					cityid=cinfo.get(s).getid();
				}else{
					cityid=cityid+","+cinfo.get(s).getid();
				}				
				cinfo.get(s).setchoose(false);
			}
		}
	}
	
    List<PositionInfo> pinfo= SearchData.pinfo;	
    distancetype="";
	if(pinfo != null && pinfo.size()!=0){
		for(int s=0;s<pinfo.size();s++){
			if(pinfo.get(s).getchoose()){
				if(distancetype.isEmpty()){
					distancetype=pinfo.get(s).getdistanceType();
				}else{
					distancetype=distancetype+","+pinfo.get(s).getdistanceType();
				}				
				pinfo.get(s).setchoose(false);
			}
		}
	}
	
	menu.showContent();
	Intent i = new Intent(this,MerchantSearchActivity.class);
	i.putExtra("searchtype", 0);
	i.putExtra("cityid", cityid);
	i.putExtra("merchanttypeid", merchanttypeid);
	i.putExtra("distancetype", distancetype);
	i.putExtra("providerid", providerid);
	i.putExtra("keyword",words);	
	startActivity(i);
}


	

	/**
	 * searchtype 1 is the keyword-only search and sends no category extras.
	 */
	public void switchContentright(String words) {

		menu.showContent();
		Intent i = new Intent(this,MerchantSearchActivity.class);
		i.putExtra("searchtype", 1);
		i.putExtra("keyword",words);
		startActivity(i);
		
	}
	

	/**
	 * Only menustate 2 and 3 do anything, opening the search screen with that searchtype and no
	 * id; other values leave the menu open.
	 */
	public void switchContentright(int menustate,int position) {
		if(menustate == 2){

			menu.showContent();
			Intent i = new Intent(this,MerchantSearchActivity.class);
			i.putExtra("searchtype", 2);			
			startActivity(i);
				
		}else if(menustate == 3){
			menu.showContent();
			Intent i = new Intent(this,MerchantSearchActivity.class);
			i.putExtra("searchtype", 3);			
			startActivity(i);
		}
	}

	/**
	 * searchtype equals menustate, and the single id goes under the key for that category with
	 * action "1"; values other than 2 to 5 do nothing and leave the menu open.
	 */
	public void switchContentright(int menustate, String id) {
		if (menustate == 2) {			
			menu.showContent();
			Intent i = new Intent(this,MerchantSearchActivity.class);
			i.putExtra("searchtype", 2);
			i.putExtra("cityid", id);
			i.putExtra("action","1");
			startActivity(i);
		} else if (menustate == 3) {
			menu.showContent();
			Intent i = new Intent(this,MerchantSearchActivity.class);
			i.putExtra("searchtype", 3);
			i.putExtra("merchanttypeid", id);
			i.putExtra("action","1");
			startActivity(i);
		} else if (menustate == 4) {
			menu.showContent();
			Intent i = new Intent(this,MerchantSearchActivity.class);
			i.putExtra("searchtype", 4);	
			i.putExtra("distancetype", id);
			i.putExtra("action","1");
			startActivity(i);
		} else if (menustate == 5) {
			menu.showContent();
			Intent i = new Intent(this,MerchantSearchActivity.class);
			i.putExtra("searchtype", 5);
			i.putExtra("providerid", id);
			i.putExtra("action","1");
			startActivity(i);
		}

	}

	public void switchContentShare() {

		// Opens the right-hand menu.
		menu.showSecondaryMenu();
	}

	
	
    /**
     * The password is stored only while the remember or auto-login flag in Profile is set,
     * otherwise an empty string is stored; Profile.loginpassw always receives the argument.
     */
    public void setPassw(String loginpassw){
    	
    	SharedPreferences settings = getSharedPreferences("LOGIN", MODE_PRIVATE);
		SharedPreferences.Editor PE = settings.edit();		
		PE.putString("LOGIN_PASSW", Profile.loginrem || Profile.loginauto ? loginpassw : "");
		PE.commit();
		Profile.loginpassw = loginpassw;
    	
    }
	
    
    /**
     * IS_LOGIN is stored as loginauto, so a later CheckLogin restores a logged-in state only when
     * auto-login was chosen, while setProfile marks the current session logged in either way. The
     * password is stored only when remember or auto-login is on.
     */
    public void setLogin(String id,String sessionid,String nickname, String loginname, String loginpassw, String email,
    		boolean loginremember,boolean loginauto){
    	
    	SharedPreferences settings = getSharedPreferences("LOGIN", MODE_PRIVATE);
		SharedPreferences.Editor PE = settings.edit();
		PE.putBoolean("IS_LOGIN", loginauto);		
		PE.putBoolean("LOGIN_REM", loginremember);
		PE.putBoolean("LOGIN_AUTO", loginauto);
		PE.putString("ID", id);
		PE.putString("SESSION_ID", sessionid);
		PE.putString("NICK_NAME", nickname);
		PE.putString("LOGIN_NAME", loginname);
		PE.putString("LOGIN_PASSW", loginremember || loginauto ? loginpassw : "");
		PE.putString("LOGIN_EMAIL", email);
		PE.commit();
		setProfile(true,id,sessionid,nickname,loginname,loginpassw,email,loginremember,loginauto);
    }
    

    /**
     * Resets every key in "LOGIN" and then clears Profile.
     */
    public void setLogout(){
    	
    	SharedPreferences settings = getSharedPreferences("LOGIN", MODE_PRIVATE);
		SharedPreferences.Editor PE = settings.edit();
		PE.putBoolean("IS_LOGIN", false);		
		PE.putBoolean("LOGIN_REM", false);
		PE.putBoolean("LOGIN_AUTO", false);
		PE.putString("ID", "");
		PE.putString("SESSION_ID", "");
		PE.putString("NICK_NAME", "");
		PE.putString("LOGIN_NAME", "");
		PE.putString("LOGIN_PASSW", "");
		PE.putString("LOGIN_EMAIL", "");
		PE.commit();
		setProfile(false,"","","","","","",false,false);
    }
    
    
    /**
     * Profile is cleared first. When loginremember is true only IS_LOGIN and LOGIN_AUTO are reset,
     * so the stored name, password and other details stay for the next login form; when it is
     * false every key is reset. loginauto does not change which keys are reset.
     */
    public void setLogout(boolean loginremember,boolean loginauto){
    	
    	setProfile(false,"","","","","","",false,false);
    	
    	SharedPreferences settings = getSharedPreferences("LOGIN", MODE_PRIVATE);
		SharedPreferences.Editor PE = settings.edit();
		
		if(loginauto && loginremember){
			PE.putBoolean("IS_LOGIN", false);		
			PE.putBoolean("LOGIN_AUTO", false);
			PE.commit();
		}else if(!loginauto && loginremember){
			PE.putBoolean("IS_LOGIN", false);		
			PE.putBoolean("LOGIN_AUTO", false);
			PE.commit();
		}else if(loginauto && !loginremember){
			PE.putBoolean("IS_LOGIN", false);		
			PE.putBoolean("LOGIN_REM", false);
			PE.putBoolean("LOGIN_AUTO", false);
			PE.putString("ID", "");
			PE.putString("SESSION_ID", "");
			PE.putString("NICK_NAME", "");
			PE.putString("LOGIN_NAME", "");
			PE.putString("LOGIN_PASSW", "");
			PE.putString("LOGIN_EMAIL", "");
			PE.commit();
		}else if(!loginauto && !loginremember){
			PE.putBoolean("IS_LOGIN", false);		
			PE.putBoolean("LOGIN_REM", false);
			PE.putBoolean("LOGIN_AUTO", false);
			PE.putString("ID", "");
			PE.putString("SESSION_ID", "");
			PE.putString("NICK_NAME", "");
			PE.putString("LOGIN_NAME", "");
			PE.putString("LOGIN_PASSW", "");
			PE.putString("LOGIN_EMAIL", "");
			PE.commit();
		}
		
    }
	
	/**
	 * Missing keys default to false or an empty string, so with no stored data Profile ends up
	 * logged out.
	 */
	public void CheckLogin(){
		SharedPreferences settings = getSharedPreferences("LOGIN", MODE_PRIVATE);
		
		boolean islogin = settings.getBoolean("IS_LOGIN",false);
		
		String uid = settings.getString("ID", "");
		String sessionid = settings.getString("SESSION_ID", "");
		String nickname = settings.getString("NICK_NAME", "");
		String loginname = settings.getString("LOGIN_NAME", "");
		String loginpassw = settings.getString("LOGIN_PASSW", "");
		String email = settings.getString("LOGIN_EMAIL", "");
		boolean loginremember = settings.getBoolean("LOGIN_REM", false);
		boolean loginauto = settings.getBoolean("LOGIN_AUTO", false);
		setProfile(islogin,uid,sessionid,nickname,loginname,loginpassw,email,loginremember,loginauto);
	}
	
	/**
	 * Profile fields are static, so these values are seen by every screen until the next
	 * setProfile or setPassw.
	 */
	private void setProfile(boolean islogin,String id,String sessionid,String nickname, 
			String loginname, String loginpassw, String email,
    		boolean loginremember,boolean loginauto ){
		
		Profile.islogin=islogin;
		Profile.loginrem=loginremember;
		Profile.loginauto=loginauto;
		Profile.id=id;
		Profile.sessionid=sessionid;
		Profile.nickname=nickname;
		Profile.loginname = loginname;
		Profile.loginpassw = loginpassw;
		Profile.loginemail = email;
		
	}
	
	/**
	 * When onoff is false an empty string is stored, the same value getSpecialMsg returns when
	 * nothing was ever saved, so a reader cannot tell the two cases apart.
	 */
	public void setSpecialMsg(boolean onoff,String msg){
		SharedPreferences settings = getSharedPreferences("MSG", MODE_PRIVATE);
		SharedPreferences.Editor PE = settings.edit();
		if(onoff){
			PE.putString("SPECIAL_MSG", msg);
		}else{
			PE.putString("SPECIAL_MSG", "");
		}		
		PE.commit();
	}
	
	public String getSpecialMsg(){
		SharedPreferences settings = getSharedPreferences("MSG", MODE_PRIVATE);
		
		String smsg = settings.getString("SPECIAL_MSG", "");
		
		return smsg;
	}

}
