/*
 * Runs the app's home screen: an image slider of news, a scrolling news ticker and a paged list of
 * shop offers, each filled by its own background request. onCreate first asks for a user message
 * if Profile.islogin is set, or if CheckLogin sets it. It then starts the slider task, the ticker
 * thread and the load of page 1. Pull gestures on the XListView call onRefresh and onLoadMore,
 * which go through AddItemToContainer: it stores the page in currentPage and starts a new
 * ContentTask, whose background step reads that field. Results reach the views on the UI thread
 * through onPostExecute or runOnUiThread.
 */
package valsavel.coupon.ti.tiactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dodowaterfall.Helper;
import com.dodowaterfall.widget.ScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.MainMenuInfo;
import com.talvovan.http.MessageInfo;
import com.talvovan.http.NewsInfo;
import com.oblavo.JsonParse;
import com.sample.Profile;
import com.sample.listview.horizontal.HorizontalListView;
import com.sample.textview.ScrollTextViewLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.coupon.CouponMainActivity;
import valsavel.coupon.ti.tiactivity.mynews.NewsInfoII;
import valsavel.coupon.ti.tiactivity.mynewsh.ScreenSlidePageFragment;
import valsavel.coupon.ti.tiactivity.partners.webview.PartnersProvider_Mer_NumCouponActivity;
import valsavel.coupon.ti.tiactivity.partnersii.DownCouponInfo;
import valsavel.coupon.ti.tiactivity.partnersii.SDPartnerFragment;

/**
 * Implements the XListView listener so that the list's pull-down and pull-up gestures land in
 * onRefresh and onLoadMore below.
 */
public class MainMenuActivity extends MenuAbractFragmentActivity implements XListView.IXListViewListener{

	private XListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	
	/**
	 * Request code shared by gotocouponnum and onActivityResult; the result dialog appears only
	 * when the returned request code equals this value.
	 */
	static int intwebview=1;
	
	/**
	 * Two fetchers, built in onCreate with sizes 240 and 60: the first loads the offer pictures
	 * and the horizontal news images, the second loads only the merchant logos.
	 */
	private ImageFetcher mImageFetcher;
	private ImageFetcher mImageFetcher2;
	
	/**
	 * Written on the UI thread by AddItemToContainer just before a task starts, and read on the
	 * task's background thread by parseNewsJSON as the page to request.
	 */
	private int currentPage = 1;
	
	private LinearLayout ll;
	
	/**
	 * This first task is never executed, so its status stays PENDING and the first
	 * AddItemToContainer call passes the RUNNING check.
	 */
	ContentTask task = new ContentTask(this, 2);
	
    /*滾動bar*/
    List<NewsInfo> lnewsinfo;
    /**
     * These four lists run in parallel: index i in each holds a field of the same NewsInfo. News()
     * only appends to them and never clears them.
     */
    private List<String> titleList = new ArrayList<String>();
    private List<String> idList = new ArrayList<String>();
    private List<Boolean> isweb = new ArrayList<Boolean>();
    private List<String> weburl = new ArrayList<String>();
    
    HorizontalListView listview;
    HorizontalListAdapter ha;
    
    //imageSlider
    
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Starts empty and is replaced by DownloadWebpageTask; both the slider adapter and
     * HorizontalListAdapter read it.
     */
    List<NewsInfoII> linfoII = new ArrayList<NewsInfoII>();
    /**
     * Polled once a second by Counttime and Counttime2, which keep waiting while it is true.
     */
    public boolean isDown=false;
    Counttime ctime=null;
    Counttime2 ctime2=null;
    // Set when the screen is destroyed; it ends the news pager's paging thread.
    private volatile boolean destroyed=false;
    
    /**
     * Height of the bottom view, measured once in onCreate.
     */
    int bottomheight;

	@Override
	protected int getLayoutResourceId(){
		return R.layout.sample_layout_first_menuii;
	}

	/**
	 * Ignores position and does the same as showmenu.
	 */
	public void switchContent(int position){
		menu.showContent();		
	}
	
	public void showmenu(){
		menu.showContent();
	}

	/**
	 * Back shows a confirm dialog and returns true, so the key never reaches the default handling
	 * that would close the screen. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuActivity.this);
			builder.setMessage(getString(R.string.main_exit_title));
			// The button labelled cancel has an empty handler; the dialog just closes.
			builder.setPositiveButton(getString(R.string.main_cancel), new DialogInterface.OnClickListener() {
				
			public void onClick(DialogInterface dialog, int which) {}});
			builder.setNegativeButton(getString(R.string.main_exit), new DialogInterface.OnClickListener() {
				
			public void onClick(DialogInterface dialog, int which) {
				// Sends the whole task to the background instead of finishing, so the activity and
				// its threads stay alive.
				moveTaskToBack(true);
			}});
			builder.show();
			
			return true;
		 }
		 return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The message request needs a user id, so it is sent only once a login is known, either at
		// once or after CheckLogin.
		if(Profile.islogin){
			ProMessage(Profile.id);
		}else{
			CheckLogin();
			if(Profile.islogin){
				ProMessage(Profile.id);
			}
		}
		
		// Both calls fetch the intmynews data. setNews adds a third parameter "1" and feeds the
		// image slider; News sends two parameters and feeds the text ticker.
		setNews();
		News();
		
		mAdapterView = (XListView) findViewById(R.id.list);
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		mAdapter = new StaggeredAdapter(this, mAdapterView);
		// The fetchers exist before any row can be drawn, because the adapter stays empty until
		// the first ContentTask finishes.
		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setLoadingImage(R.drawable.background);
		mImageFetcher2 = new ImageFetcher(this, 60);
		mAdapterView.setAdapter(mAdapter);
		mAdapterView.setOnItemClickListener(mAdapter);
		mAdapterView.setOnTouchListener(mAdapter);
		
		ll=(LinearLayout)findViewById(R.id.ll);
		View bottomView = findViewById(R.id.bottom);
		// A measure spec of 0 means UNSPECIFIED with size 0, so the view reports its natural
		// height even before the first layout pass.
		bottomView.measure(0, 0);
		bottomheight = bottomView.getMeasuredHeight();
		// Page 1 is loaded as type 2, which appends to the empty adapter and stops the load-more
		// indicator.
		AddItemToContainer(currentPage, 2);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns true for every item, so selections are consumed and nothing else handles them.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lets the fetchers finish their loads again; onPause sets this to true so work stops
		// while the screen is hidden.
		mImageFetcher.setExitTasksEarly(false);
		mImageFetcher2.setExitTasksEarly(false);
		// Marks the home entry as the pressed one while this screen is in front; onPause resets it
		// to 0.
		Profile.savepress = R.id.iv_home;
		((ImageView) findViewById(R.id.iv_home)).setImageResource(R.drawable.menu_home_on);
	}

	@Override
	public void onPause() {
		super.onPause();
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher2.setExitTasksEarly(true);
		Profile.savepress = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The paging thread sees this at its next loop check, after the current 4000 ms sleep and
		// the page step that follows it.
		destroyed=true;
	}

	@Override
	public void onRefresh() {
		// Refresh and load-more both ask for the page after currentPage, which advances only when
		// a load starts; parseNewsJSON reads that field rather than pageindex. After onCreate has
		// loaded page 1, the first pull in either direction asks for page 2.
		AddItemToContainer(currentPage + 1, 1);
	}

	@Override
	public void onLoadMore() {
		// Unlike onRefresh, type 2 makes ContentTask stop the load-more indicator rather than the
		// refresh indicator.
		AddItemToContainer(currentPage + 1, 2);
	}
	
	/**
	 * Fetches the ticker titles on a plain thread, stores the parsed list in lnewsinfo and
	 * Profile.lpinfo, then fills the parallel lists on the UI thread. A null response or a
	 * JSONException leaves the lists and the ticker untouched.
	 */
	private void News(){
		new Thread(){
			public void run(){
				try {
					ArrayList<String> liststring = new ArrayList<String>();
					liststring.add(Profile.id);
					liststring.add(getString(R.string.app_language));
				    String result = ConnectionHttp.getOnlineData(ConnectionType.intmynews,liststring);
				    if(result!=null){
					    lnewsinfo = JsonParse.Newsjson(result);
						// Profile.lpinfo is set even when parsing returns null; the UI runnable
						// below walks Profile.lpinfo, which is set here to the same list just
						// before it is posted.
						Profile.lpinfo = lnewsinfo;
					    if(lnewsinfo!=null){
					    	runOnUiThread(new Runnable() {
								@Override
								public void run() {
									   for(NewsInfo i:Profile.lpinfo)
										   {
										    titleList.add(i.gettitle());
									    	idList.add(i.getid());
									    	isweb.add(Boolean.valueOf(i.getiswebview()));
									    	weburl.add(i.getweburl());
										   }
										// With an empty list, ll_news keeps whatever visibility
										// the layout gives it.
										if(lnewsinfo.size()!=0){
									  		// A zero-length array argument makes toArray allocate
									  		// an array of exactly the list's size.
									  		String[] titleArray = titleList.toArray(new String[0]);
									  		String[] idArray = idList.toArray(new String[0]);
									  		Boolean[] iswebArray = isweb.toArray(new Boolean[0]);
									  		String[] weburlArray = weburl.toArray(new String[0]);	
									  		LinearLayout ll_news=(LinearLayout)findViewById(R.id.ll_news);
									  		ll_news.setVisibility(View.VISIBLE);
									  		ScrollTextViewLayout mutiScrollText = (ScrollTextViewLayout) findViewById(R.id.mutil_text_layout);
									  		mutiScrollText.setTextArray(titleArray);
									  		mutiScrollText.setIdArray(idArray);
									  		mutiScrollText.setisweb(iswebArray);
									  		mutiScrollText.setweburl(weburlArray);	
									  	 }
								     }
							    });
					    	}
				  	 }
				}catch (JSONException e) {
					e.printStackTrace();
				}	
			}
		}.start();	
	}
	
	/**
	 * The empty string is passed only because execute needs an argument; doInBackground builds its
	 * own parameters.
	 */
	private void setNews() {  
		 new DownloadWebpageTask().execute("");
    }
	
    /**
     * Shows linfoII as a horizontal strip; a click opens NewsWebViewActivity with that item's id.
     */
    class HorizontalListAdapter extends BaseAdapter implements android.widget.AdapterView.OnItemClickListener
    {
        class ViewHolder {
        	TextView tv_shopname;
        	ImageView image;
        	TextView subtitle;
        }

    	public int getCount() {
    		// A null or empty list yields 0 rows, so getView and getItem are never asked for a
    		// position.
    		if(linfoII==null||linfoII.size()==0)
    			return 0;
    		else
    			return linfoII.size();
        }

        public Object getItem(int position) {
        	return linfoII.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder vh;
            if (convertView == null) {
                // Inflating with a null parent skips the parent's layout params, so the item
                // layout's root sizes are not applied.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_listview_horizontal_item_news, null);
                vh = new ViewHolder();	
                vh.tv_shopname = (TextView) convertView.findViewById(R.id.title);
                vh.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(vh);
            } else {
            	vh = (ViewHolder) convertView.getTag();
            }
            vh.tv_shopname.setText(linfoII.get(position).gettitle());
            vh.tv_shopname.setSelected(true);
            vh.tv_shopname.requestFocus();
            // Goes through the 240-size fetcher, the same one the offer pictures use.
            mImageFetcher.loadImage(linfoII.get(position).getimgurl(), vh.image);
            return convertView;
        }

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i=new Intent(MainMenuActivity.this,NewsWebViewActivity.class);
			i.putExtra("id", linfoII.get(position).getid());
			startActivity(i);			
		}
    }
    
    /**
     * Builds one new fragment per page from the list given at construction. Each fragment gets the
     * page index, image url and id in its arguments bundle, which FragmentStatePagerAdapter keeps
     * when it destroys off-screen pages.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
    	int NUM_PAGES;
    	List<NewsInfoII> linfo;
        public ScreenSlidePagerAdapter(FragmentManager fm,List<NewsInfoII> linfo) {
            super(fm);
            this.linfo=linfo;
            // The count is fixed here, so later changes to the list do not change how many pages
            // are shown.
            NUM_PAGES=linfo.size();
        }

        @Override
        public Fragment getItem(int position) {
        	NewsInfoII info = linfo.get(position);
        	ScreenSlidePageFragment screenSlidePageFragment = new ScreenSlidePageFragment();
        	Bundle bundle = new Bundle();
        	bundle.putInt("page", position);
        	bundle.putString("imgurl", info.getimgurl());
        	bundle.putString("id", info.getid());
        	screenSlidePageFragment.setArguments(bundle);
            return  screenSlidePageFragment;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
    
    /**
     * Each call starts its own thread; DownloadWebpageTask calls it once, and only when its list
     * is not empty.
     */
    private void autoMoving(final int size){
    	new Thread(new Runnable() { 
            public void run() { 
           	 while(!destroyed){  
           		 try {
						Thread.sleep(4000);
						runOnUiThread(new Runnable() { 
			                    public void run() { 
			                   	 		// This advances one page while the current index is at
			                   	 		// most size-2, and otherwise wraps to 0. With size 3,
			                   	 		// pages 0 and 1 step forward and page 2 goes back to 0. It
			                   	 		// runs every 4000 ms until the screen is destroyed, and an
			                   	 		// interrupt is swallowed, so the loop keeps going.
			                   	 		if(mPager.getCurrentItem()<=size-2){
			                   	 			mPager.setCurrentItem(mPager.getCurrentItem()+1);
			                   	 		}else{
			                   	 			mPager.setCurrentItem(0);
			                   	 		}
			                    } 
						 });
					} catch (InterruptedException e) {
						
					}
           	 }
        } 
         }).start(); 
    }
	
	
	private void AddItemToContainer(int pageindex, int type) {
        // The guard checks the field task, the load started last, so a pull while it runs starts
        // no second load of the same or the next page; its indicator stops at once.
        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            String url = Profile.srvHost;
            // Set before the task starts, because the background step reads the field and not an
            // argument.
            currentPage = pageindex;
            // A new task each time, since an AsyncTask can run only once.
            task = new ContentTask(this, type);
            task.execute(url);
        } else if (type == 1) {
            mAdapterView.stopRefresh();
        } else {
            mAdapterView.stopLoadMore();
        }
    }

	/**
	 * Opens the coupon-count screen with the offer's price, id, exchange rate, par value and
	 * per-time maximum, and waits for its result under request code intwebview (1).
	 */
	public void gotocouponnum(MainMenuInfo dinfo){
		final Intent in;
		in=new Intent(this, PartnersProvider_Mer_NumCouponActivity.class);
		in.putExtra("price", dinfo.getprice());
		in.putExtra("shopid", dinfo.getid());
		in.putExtra("exchagerrate", dinfo.getexchagerate());
		in.putExtra("parvalue", dinfo.getparvalue());
		in.putExtra("maxnumpertime", dinfo.getmaxnumpertime());
		startActivityForResult(in,intwebview);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the payment's result, shown as MerchantTabsActivity shows it
		if (requestCode == intwebview && resultCode == RESULT_OK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(data.getStringExtra("message"));
			// A result without an iscomplete extra counts as complete, because of the default
			// true.
			if (data.getBooleanExtra("iscomplete", true)) {
				// In the complete case the dialog can't be dismissed by back or an outside touch,
				// so OK, which opens CouponMainActivity, is the only way out.
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(MainMenuActivity.this, CouponMainActivity.class));
					}
				});
			} else {
				builder.setPositiveButton(getString(R.string.dialog_ok), null);
			}
			builder.create().show();
		}
	}

	/**
	 * Holds the offers in a LinkedList and also serves as the list's click and touch listener.
	 * Rows are built from recycled views through a ViewHolder, and each bind sets the row's text,
	 * images, provider colour and coupon button.
	 */
	@SuppressLint("ResourceAsColor")
	public class StaggeredAdapter extends BaseAdapter implements PLA_AbsListView.OnScrollListener, PLA_AdapterView.OnItemClickListener, View.OnTouchListener{
		/**
		 * Starts true and is changed only by onScrollStateChanged.
		 */
		boolean flinging=true;
        class ViewHolder {
            ScaleImageView imageView;
            ImageView merchanticon;
            TextView titleView;
            TextView timeView;
            TextView contentView;
            TextView tv_type;
            ImageView iv_download;
            ImageView coupontype;
            boolean gotowebview=false;
            boolean exchangecoupon=false;
        }
        
        private Context mContext;
        private XListView mListView;
        private LinkedList<MainMenuInfo> mInfos;

        public StaggeredAdapter(Context context, XListView xListView) {
            mContext = context;
            mInfos = new LinkedList<MainMenuInfo>();
            mListView = xListView;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final MainMenuInfo info = mInfos.get(position);
            if (convertView == null){
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.sample_layout_info_list, null);
                
                holder = new ViewHolder();
                holder.imageView = (ScaleImageView) convertView.findViewById(R.id.news_pic);
                holder.contentView = (TextView) convertView.findViewById(R.id.news_content);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.titleView = (TextView) convertView.findViewById(R.id.news_title);
                holder.merchanticon=(ImageView) convertView.findViewById(R.id.merchant_icon);
                holder.iv_download=(ImageView) convertView.findViewById(R.id.iv_download);
                
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            
            // Same element as info; the click listener below captures it, and since a new listener
            // is set on every bind, a recycled row always acts on its current item.
            final MainMenuInfo dinfo = mInfos.get(position); 
            // matches needs the whole string to equal "false" here, so any other value, "False"
            // included, shows the button.
            if(info.gethasCoupon().matches("false")){
            	holder.iv_download.setVisibility(View.INVISIBLE);
            }else{
            	holder.iv_download.setVisibility(View.VISIBLE);
            	if(info.getredeem()){
            		holder.iv_download.setBackgroundResource(R.drawable.yellow_redeem);
            	}else{
            		holder.iv_download.setBackgroundResource(R.drawable.yellow_download);
            	}            	
            }
            holder.iv_download.setOnClickListener(new View.OnClickListener(){
    			@Override
    			public void onClick(View v) {
    				// Logged in: an item with redeem set opens the coupon-count screen, other
    				// items download the coupon. Not logged in: CheckLogin runs and the same
    				// choice is made if it sets Profile.islogin; otherwise LoginActivity opens.
    				if(Profile.islogin){
    					if(dinfo.getredeem()){
    						gotocouponnum(dinfo);
    					}else{
    						DownLoadCoupon(dinfo.getid());
    					}
    				}else{
    					CheckLogin();
    					if(Profile.islogin){
    						if(dinfo.getredeem()){
        						gotocouponnum(dinfo);
        					}else{
        						DownLoadCoupon(dinfo.getid());
        					}
    					}else{
    						startActivity(new Intent(MainMenuActivity.this, LoginActivity.class));
    					}
    				}
    			}
    		});
            
            holder.titleView.setText(info.getshopname());
            holder.contentView.setText(info.getmsg());
            
        	holder.tv_type.setText(info.getprovider());
        	// Provider ids "01" to "06" each pick a colour; any other id sets no background here.
        	if(info.getproviderid().equals("01")){
        		holder.tv_type.setBackgroundResource(R.color.color01);
        	}else if(info.getproviderid().equals("02")){
        		holder.tv_type.setBackgroundResource(R.color.color02);
        	}else if(info.getproviderid().equals("03")){
        		holder.tv_type.setBackgroundResource(R.color.color03);
        	}else if(info.getproviderid().equals("04")){
        		holder.tv_type.setBackgroundResource(R.color.color04);
        	}else if(info.getproviderid().equals("05")){
        		holder.tv_type.setBackgroundResource(R.color.color05);
        	}else if(info.getproviderid().equals("06")){
        		holder.tv_type.setBackgroundResource(R.color.color06);
        	}
            
            // Width and height arrive as strings; a value that is not a whole number makes
            // Integer.valueOf throw NumberFormatException while the row is drawn.
            holder.imageView.setImageWidth(Integer.valueOf(info.getwidth()));
            holder.imageView.setImageHeight(Integer.valueOf(info.getheight()));
            mImageFetcher.loadImage(info.getimgurl(), holder.imageView);
            mImageFetcher2.loadImage(info.getlogourl(), holder.merchanticon);
            return convertView;
        }

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so the id passed to click handlers carries no information.
            return 0;
        }
        
        public void addItemLast(List<MainMenuInfo> datas) {
            mInfos.addAll(datas);
        }
        
        /**
         * Each element goes to the front in turn, so the order is reversed: adding [a, b, c] puts
         * c first, then b, then a, ahead of the old items.
         */
        public void addItemTop(List<MainMenuInfo> datas) {
            for (MainMenuInfo info : datas) {
                mInfos.addFirst(info);
            }
        }

		@Override
		public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
			// 0: idle, 1: touch scroll
			if(scrollState==0){
				flinging=false;
			}else if(scrollState==1)
				flinging=true;
		}

		@Override
		public void onScroll(PLA_AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
		
		@Override
		public void onItemClick(PLA_AdapterView<?> parent, View view,
				int position, long id) {
			Intent i=new Intent(MainMenuActivity.this,MerchantTabsActivity.class);
			// The offset of one maps list position 1 to element 0 of mInfos, the list counting one
			// row ahead of the data.
			i.putExtra("id", ((MainMenuInfo)getItem(position-1)).getid());
			i.putExtra("redeembutton", ((MainMenuInfo)getItem(position-1)).getredeem());
			i.putExtra("provider", ((MainMenuInfo)getItem(position-1)).getprovider());
			i.putExtra("providerid", ((MainMenuInfo)getItem(position-1)).getproviderid());
			startActivity(i);

		}

        public int firstx=0;
        public int secondx=0;
        @SuppressLint("NewApi")
		@Override
        public boolean onTouch(View v, MotionEvent event) {
        	// Returning false leaves the event unconsumed, so the list still scrolls and handles
        	// clicks.
        	return false;
		}		
    }
    
    
    /**
     * Acts only on a GONE view: it slides up from one view height below over 1000 ms, and
     * fillAfter keeps it at its end position. The view becomes visible and clickable again.
     */
    public void slideToTop(View view) {
        if(view.getVisibility()==View.GONE){
	        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
	        animate.setDuration(1000);
	        animate.setFillAfter(true);
	        view.startAnimation(animate);
	        view.setVisibility(View.VISIBLE);
	        view.setClickable(true);
        }    
    }
    @SuppressLint("NewApi")
	public void slideToBottom(View view) {
        if(view.getVisibility()==View.VISIBLE){
	        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
	        animate.setDuration(1000);
	        animate.setFillAfter(true);
	        view.startAnimation(animate);
	        view.setVisibility(View.GONE);
	        view.setClickable(false);
        }
        
    }

	/**
	 * Loads one page of offers in the background and appends it on the UI thread. An IOException
	 * gives a null result to onPostExecute.
	 */
	private class ContentTask extends AsyncTask<String, Integer, List<MainMenuInfo>> {
        private Context mContext;
        private int mType = 1;   //1:刷新   2：加载更多
        
        public ContentTask(Context context, int type) {
            super();
            mContext = context;
            mType = type;
        }

        @Override
        protected List<MainMenuInfo> doInBackground(String... params) {
        	try {
				return parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
        	return null;
        }

        @Override
        protected void onPostExecute(List<MainMenuInfo> result) {
            // Both types append. Type 1 stops the refresh indicator after the list is updated;
            // type 2 stops load-more first.
            if (mType == 1) {
            	mAdapter.addItemLast(result);
                mAdapter.notifyDataSetChanged();
                mAdapterView.stopRefresh();
            } else if (mType == 2) {
            	mAdapterView.stopLoadMore();
                mAdapter.addItemLast(result);
                mAdapter.notifyDataSetChanged();
            }
            //若是没有更多数据
            if(result.size()==0){
            	// After one empty page neither pull gesture can start another load.
            	mAdapterView.setPullRefreshEnable(false);
                mAdapterView.setPullLoadEnable(false);
            	mAdapterView.setEndPullLoad();
            }
        }
        
        @Override
        protected void onPreExecute() {

        }

        /**
         * The request sends currentPage, "2" and the app language. Without a connection json stays
         * the empty string, not null, so it still goes to Mainjson instead of the null branch.
         * linfo starts as an empty list, so a JSONException returns that empty page, and
         * onPostExecute then turns off both pulls.
         */
        public List<MainMenuInfo> parseNewsJSON(String url) throws IOException {
            String json = "";
            List<MainMenuInfo> linfo = new ArrayList<MainMenuInfo>();
            if (Helper.checkConnection(mContext)) {
    			// The progress messages go out only when a request is really sent; the dismiss
    			// follows the request on this thread.
    			prgresshandler.sendEmptyMessage(0);
    			ArrayList<String> listString = new ArrayList<String>();
    			listString.add(String.valueOf(currentPage));
    			listString.add("2");
    			listString.add(getString(R.string.app_language));
    			json = ConnectionHttp.getOnlineData(ConnectionType.intshoplist,listString);
    			prgressdismisshandler.sendEmptyMessage(0);
            }
            try {
            	if(json!=null){
            		linfo = JsonParse.Mainjson(json);
            	}else{
            		// views change on the UI thread only
            		runOnUiThread(new Runnable() {
            			public void run() {
            				mAdapterView.setPullLoadEnable(false);
            			}
            		});
            	}
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return linfo;
        }
    }
    
    /**
     * Does the same wait and slide as Counttime below.
     */
    private class Counttime2 extends AsyncTask<String,Integer,String>{
		@Override
		protected String doInBackground(String... params) {
			try {
				do{
					Thread.sleep(1000);
				}while(isDown);
			     return "";
			} catch (InterruptedException e) {
				e.printStackTrace();
			     return null;
			}
		}
		
		@Override 
		protected void onPostExecute(String result) {  
			ctime=null;
			slideToTop(findViewById(R.id.bottom));
		}
	} 
    
    /**
     * Sleeps 1000 ms at least once, then keeps sleeping while isDown is true. When the wait ends
     * it returns "", or null if interrupted, and onPostExecute clears ctime and slides the bottom
     * view back up.
     */
    private class Counttime extends AsyncTask<String,Integer,String>{
		@Override
		protected String doInBackground(String... params) {
			try {
				do{
					Thread.sleep(1000);
				}while(isDown);
			     return "";
			} catch (InterruptedException e) {
				e.printStackTrace();
			     return null;
			}
		}
		
		@Override 
		protected void onPostExecute(String result) {  
			ctime=null;
			slideToTop(findViewById(R.id.bottom));
		}
	} 
    
    /**
     * Fetches the slider news on a worker thread and builds the pager on the UI thread. A list
     * with items gets an adapter and starts auto paging; an empty list, a null response or a parse
     * error leaves no adapter, and the first two also hide the pager.
     */
    private class DownloadWebpageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
			ArrayList<String> listString = new ArrayList<String>();
			listString.add(Profile.id);
			listString.add(getString(R.string.app_language));
			listString.add("1");
			return ConnectionHttp.getOnlineData(ConnectionType.intmynews,listString);
        }
        
        @Override
        protected void onPostExecute(String result) {
        	try {
        		if(result!=null){
					// Replacing the field here also changes what HorizontalListAdapter reads the
					// next time it asks for its count.
					linfoII = JsonParse.NewsIIjson(result);
					if(linfoII.size()!=0){
				        // Instantiate a ViewPager and a PagerAdapter.
				        mPager = (ViewPager) findViewById(R.id.pager);
				        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(),linfoII);
				        mPager.setAdapter(mPagerAdapter);
				        autoMoving(linfoII.size());
					}else{
	            		mPager = (ViewPager) findViewById(R.id.pager);
	            		mPager.setVisibility(View.GONE);
					}
        		}else{
        			mPager = (ViewPager) findViewById(R.id.pager);
            		mPager.setVisibility(View.GONE);
        		}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
    }
    
    /**
     * Fetches a message for the user id in params[0]. A non-empty message comes back and is shown;
     * an empty message or a null response gives null, and no dialog appears. On a JSONException
     * the id passed in is returned instead and becomes the dialog text.
     */
    private class PMessageTask extends AsyncTask<String, Integer, String> {
	        @Override
	        protected String doInBackground(String... params) {
	        	prgresshandler.sendEmptyMessage(0);
	        	String returnval=null;
				try {	
					ArrayList<String> listString = new ArrayList<String>();
					listString.add(params[0]);
					listString.add(getString(R.string.app_language));
					String result = ConnectionHttp.getOnlineData(ConnectionType.intpmessage,listString);
					// dismissed whether or not the request and its parse succeed
					prgressdismisshandler.sendEmptyMessage(0);
					if(result!=null){
						MessageInfo mes = JsonParse.Messagejson(result);
							// With an empty pattern, matches is true only for the empty string.
							if(!mes.getmessage().matches("")){
								returnval=mes.getmessage();
							}
					}	
				} catch (JSONException e) {
					e.printStackTrace();
					returnval = params[0];
				}
	            return returnval;
	        }
        
	        @Override
            protected void onPostExecute(String result) {
	        	// The dialog can't be cancelled; its single OK button only closes it.
	        	if (result != null) {					
					AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuActivity.this);
					builder.setMessage(result);
					builder.setNegativeButton(getString(R.string.dialog_ok),new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id) {}});
					builder.setCancelable(false);
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
	        }
	    }
    private void ProMessage(String id){
		new PMessageTask().execute(id);
	}
    
    /**
     * Requests a coupon on a plain thread, sending the coupon id, the user id and the app
     * language. A null response ends the thread quietly. Success sends the server's message to
     * mMessageHandler as what 1; any other outcome shows an SDPartnerFragment dialog on the UI
     * thread.
     */
    private void DownLoadCoupon(final String id){
    	new Thread(){
			public void run(){
				try {	
					ArrayList<String> listString = new ArrayList<String>();
					listString.add(id);
					listString.add(Profile.id);
					listString.add(getString(R.string.app_language));
					String result = ConnectionHttp.getOnlineData(ConnectionType.intdownloadcoupon,listString);
					if(result==null){
						return;
					}
					final DownCouponInfo dinfo;
					dinfo=JsonParse.DownCouponjson(result);
					// Only the exact string "true" counts as success; any other value leads to the
					// dialog branch.
					if(dinfo.getsuccess().matches("true")){
						Message message=mMessageHandler.obtainMessage(1,dinfo.getmessage());
						mMessageHandler.sendMessage(message); 
					}else{
						runOnUiThread(new Runnable() {
							 @Override
							 public void run() {
									SDPartnerFragment dialog = new SDPartnerFragment();
									dialog.setInfo(dinfo);
									dialog.show(getSupportFragmentManager(), "NewsFragement");
								}
						});
					}
			  }catch (JSONException e) {
				e.printStackTrace();
			}	
			}
		}.start();
    }
}
