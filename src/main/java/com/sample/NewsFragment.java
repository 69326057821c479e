/*
 * Shows a list of news titles in a dialog pinned to the bottom of the screen. onCreateView styles
 * the dialog window and calls News. News fetches and parses the news on a background thread,
 * stores the result in Profile.lpinfo and, when a list comes back, signals mHandler. The handler
 * then fills lv_news with a SampleAdapter. onStart widens the dialog to the screen width minus
 * 24dp, and tapping a title closes the dialog and opens NewsWebViewActivity with that item's id.
 */
package com.sample;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.NewsInfo;
import com.oblavo.JsonParse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.tabs.PagerSlidingTabStrip;
import valsavel.coupon.ti.tiactivity.NewsWebViewActivity;

public class NewsFragment extends DialogFragment {
	
	public static NewsFragment newInstance() {
		NewsFragment f = new NewsFragment();
		return f;
	}
	
	private ViewPager pager;
	ListView lv_news;
	
	List<NewsInfo> linfo;
	
	private PagerSlidingTabStrip tabs;
	/**
	 * Used as the window's y offset in onCreateView, so setfragementheight must run before the
	 * view is created to take effect; with bottom gravity this lifts the dialog that many pixels
	 * above the bottom edge.
	 */
	int fragementheight=100;
	
	public void setfragementheight(int height) {
		this.fragementheight = height;
	}
	
	TypedArray imgs;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// getDialog is null when the fragment is embedded instead of shown as a dialog, and then
		// all the window setup is skipped.
		if (getDialog() != null) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			getDialog().setCanceledOnTouchOutside(false);
			getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
			p.width=WindowManager.LayoutParams.MATCH_PARENT;
			p.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
			p.y =fragementheight;
			getDialog().getWindow().setAttributes(p);
		}

		View root = inflater.inflate(R.layout.news_fragment, container, false);
		ImageView lvclose=(ImageView) root.findViewById(R.id.close);
		
		
		
		lvclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NewsFragment.this.dismiss();
			}
		});
		
		
		
		lv_news=(ListView) root.findViewById(R.id.lv_news);
		News();
		return root;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null) {
			//获得layout params
			int width = getDialog().getWindow().getAttributes().width;

			final int fullWidth;
			// Display.getSize exists from API 13; older devices fall back to the deprecated
			// getWidth.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				Display display = getActivity().getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				fullWidth = size.x;
			} else {
				Display display = getActivity().getWindowManager().getDefaultDisplay();
				fullWidth = display.getWidth();
			}
			// Converts 24dp to pixels for this screen; at density 3.0 that is 72, so a
			// 1080-pixel-wide screen gives a 1008-pixel dialog.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
			int w = fullWidth - padding;

			//宽度为屏幕宽度减去24dp
			int h =getDialog().getWindow().getAttributes().height;
			// Keeps the height already in the window attributes and replaces only the width,
			// overriding the MATCH_PARENT width set in onCreateView.
			getDialog().getWindow().setLayout(w, h);
		}
	}

	private class SampleItem {
		public String tag;
		public int iconRes;

		public SampleItem(String tag, int iconRes) {
			this.tag = tag;
			this.iconRes = iconRes;
		}
	}
	
	public class NewAdapter extends ArrayAdapter<SampleItem> {

		public NewAdapter(Context context, int resource) {
			super(context, resource);
		}
		
	}

	public class SampleAdapter extends ArrayAdapter<NewsInfo> implements AdapterView.OnItemClickListener{

		public SampleAdapter(Context context) {
			// Resource 0 is never inflated by the base class, because getView is overridden and
			// inflates news_listview_item itself.
			super(context, 0);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.news_listview_item, null);
			}

			TextView title = (TextView) convertView.findViewById(R.id.tv_title);
			title.setText(getItem(position).gettitle());

			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			NewsFragment.this.dismiss();
			Intent i = new Intent(getActivity(), NewsWebViewActivity.class);
			i.putExtra("id",getItem(position).getid());
			startActivity(i);
			
		}
		
		
		
	}
	
	
	private void News(){
		// getString needs the fragment still attached, so the language is read here and not on the
		// thread, which may run after the dialog is dismissed.
		final String language = getString(R.string.app_language);
		new Thread(){
			@Override
			public void run() {
				try {
					// Parameters go in this order: Profile.id first, then the language read before
					// the thread started.
					ArrayList<String> listString = new ArrayList<String>();
					listString.add(Profile.id);
					listString.add(language);
					String json = ConnectionHttp.getOnlineData(ConnectionType.intmynews, listString);
					// A null response skips parsing and leaves linfo null; Profile.lpinfo is
					// overwritten either way, so on failure an earlier list is replaced by null.
					linfo = json == null ? null : JsonParse.Newsjson(json);
					Profile.lpinfo=linfo;
					// On a failed request or a null result no message is sent and the list stays
					// empty.
					if(linfo!=null){
						mHandler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there and may touch
	 * lv_news. It reads Profile.lpinfo, not linfo, and rebuilds the adapter on every message; a
	 * message that arrives after the dialog is dismissed finds no activity and is dropped.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(getActivity()==null){
				return;
			}
			
			List<NewsInfo> info=Profile.lpinfo;
			
			SampleAdapter adapter = new SampleAdapter(getActivity());
			
			// Items are added one at a time in list order, so titles appear in the order the
			// parser returned them.
			for(int i=0;i<info.size();i++){
				adapter.add(info.get(i));
			}
			lv_news.setAdapter(adapter);
			// The adapter is also the click listener, so each message replaces both and clicks
			// resolve against the newest list.
			lv_news.setOnItemClickListener(adapter);
			
		}
	};
	
	
	
}
