/*
 * Shows news items for the signed-in profile in a staggered XListViewII. onCreate calls init to
 * wire the view, adapter and image fetcher, and then News starts an AsyncTask. The task fetches
 * JSON with the profile id, the app language and "0". On the UI thread the task parses the reply
 * into NewsInfoII items and appends them to StaggeredAdapter's LinkedList. Tapping an item opens
 * NewsWebViewActivity with that item's id. onResume and onPause set and clear Profile.savepress so
 * the menu highlights the news entry only while this screen is in front.
 */
package valsavel.coupon.ti.tiactivity.mynews;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dodowaterfall.widget.ScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.oblavo.JsonParse;
import com.sample.Profile;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.NewsWebViewActivity;

public class MyNewsActivity extends MenuAbractFragmentActivity implements
		XListViewII.IXListViewListener {
	private ImageFetcher mImageFetcher;
	private XListViewII mAdapterView = null;
	private StaggeredAdapter mAdapter = null;

	/**
	 * Replaced by each parsed reply; the adapter keeps its own copy of the items in mInfos.
	 */
	List<NewsInfoII> linfoII = new ArrayList<NewsInfoII>();

	@Override
	public void onResume() {
		super.onResume();
		// Lets the fetcher resume loading images after returning to this screen.
		mImageFetcher.setExitTasksEarly(false);
		Profile.savepress = R.id.iv_news;
		((ImageView) findViewById(R.id.iv_news))
				.setImageResource(R.drawable.menu_news_on);
	}

	@Override
	public void onPause() {
		super.onPause();
		Profile.savepress = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		News();
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_my_news;
	}

	private void init() {
		mAdapterView = (XListViewII) findViewById(R.id.list);
		// Both pulls are off, so onRefresh and onLoadMore are never triggered by the user and one
		// load fills the screen.
		mAdapterView.setPullLoadEnable(false);
		mAdapterView.setPullRefreshEnable(false);
		mAdapterView.setXListViewListener(this);
		mAdapter = new StaggeredAdapter(this, mAdapterView);
		mAdapterView.setAdapter(mAdapter);
		mAdapterView.setOnItemClickListener(mAdapter);
		mAdapterView.setOnTouchListener(mAdapter);
		// Created after the adapter is attached; this is safe because getView, which uses it, runs
		// only once items exist after the task returns.
		mImageFetcher = new ImageFetcher(this, 240);
	}

	private void News() {
		DownloadWebpageTask task = new DownloadWebpageTask();
		task.execute(new String[] { "" });
	}

	private class DownloadWebpageTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... arg0) {
			ArrayList<String> listString = new ArrayList<String>();
			listString.add(Profile.id);
			listString.add(MyNewsActivity.this.getString(R.string.app_language));
			listString.add("0");
			String tmp = ConnectionHttp.getOnlineData(ConnectionType.intmynews, listString);
			// A null return makes onPostExecute skip parsing and leave the list unchanged.
			if (linfoII == null) {
				tmp = null;
			}
			return tmp;
		}

		/**
		 * Runs on the UI thread, so mInfos is only modified there.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					linfoII = JsonParse.NewsIIjson(result);
					mAdapter.addItemLast(linfoII);
					mAdapter.notifyDataSetChanged();
					mAdapterView.stopRefresh();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public class StaggeredAdapter extends BaseAdapter implements
			PLA_AbsListView.OnScrollListener,
			PLA_AdapterView.OnItemClickListener, android.view.View.OnTouchListener {
		class ViewHolder {
			ScaleImageView imageView;
			TextView timeView;
			TextView titleView;
			TextView contentView;
		}

		private Context mContext;
		private LinkedList<NewsInfoII> mInfos;
		private XListViewII mListView;
		/**
		 * Not read anywhere in this class.
		 */
		boolean flinging = true;

		public StaggeredAdapter(Context context, XListViewII xListView) {
			mContext = context;
			mListView = xListView;
			mInfos = new LinkedList<NewsInfoII>();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NewsInfoII info = mInfos.get(position);
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent
						.getContext());
				convertView = inflater.inflate(
						R.layout.sample_layout_mynews, null);
				holder = new ViewHolder();
				holder.imageView = (ScaleImageView) convertView
						.findViewById(R.id.news_pic);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.news_content);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.news_title);
				convertView.setTag(holder);
			}
			// Reading the tag after the branch covers both fresh and recycled rows.
			holder = (ViewHolder) convertView.getTag();
			holder.titleView.setText(info.gettitle());
			// Fixed 300 by 200 sizes are set before loading so each cell has a 3:2 shape while its
			// image is still arriving.
			holder.imageView.setImageWidth(300);
			holder.imageView.setImageHeight(200);
			mImageFetcher.loadImage(info.getimgurl(), holder.imageView);
			return convertView;
		}

		public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(PLA_AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		public NewsInfoII getInfo(int arg0) {
			return mInfos.get(arg0);
		}

		@Override
		public Object getItem(int arg0) {
			return mInfos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// All rows report the same id, 0.
			return 0;
		}

		public void addItemLast(List<NewsInfoII> datas) {
			mInfos.addAll(datas);
		}

		/**
		 * Each item is pushed to the front in turn, so the batch ends up reversed: adding [a, b]
		 * to [x] gives [b, a, x].
		 */
		public void addItemTop(List<NewsInfoII> datas) {
			for (NewsInfoII info : datas) {
				mInfos.addFirst(info);
			}
		}

		@Override
		public void onItemClick(PLA_AdapterView<?> parent, View view,
				int position, long id) {
			Intent i = new Intent(MyNewsActivity.this, NewsWebViewActivity.class);
			// The click position is one more than the index in mInfos, so it is reduced by one
			// before the lookup.
			i.putExtra("id", getInfo(position - 1).getid());
			startActivity(i);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves every touch to the list's own handling.
			return false;
		}
	}

	/**
	 * 上拉刷新和下拉加载
	 */
	@Override
	public void onRefresh() {
	}

	/**
	 * Empty, because pull loading is disabled in init.
	 */
	@Override
	public void onLoadMore() {
	}

}
