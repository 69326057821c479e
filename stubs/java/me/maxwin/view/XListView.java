/*
 * Stand-in for the XListView library, which no registry serves: a ListView with a pull-down
 * refresh header (row 0) and a "load more" footer row.
 */
package me.maxwin.view;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class XListView extends PLA_AbsListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final int mThreshold;
	private final TextView mHeader;
	private final TextView mFooter;
	private String mTime = "";
	private IXListViewListener mListener;
	private boolean mRefreshEnabled = true;
	private boolean mRefreshing;
	private boolean mDragging;
	private float mLastY;
	private volatile boolean mLoadEnabled;
	private volatile boolean mEnd;
	private boolean mLoading;

	private final Runnable mShowFooter = new Runnable() {
		@Override
		public void run() {
			mFooter.setVisibility(mLoadEnabled || mEnd ? VISIBLE : GONE);
			mFooter.setText(mEnd ? "No more items" : mLoading ? "Loading..." : "Load more");
		}
	};

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = row(context);
		mHeader.getLayoutParams().height = 0;
		addHeaderView((View) mHeader.getParent(), null, false);
		mFooter = row(context);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView((View) mFooter.getParent(), null, false);
		footer();
		// a scroll that comes to rest on the last row asks for more
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				if (state == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
					startLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}

	// a text row in a wrapper, so that its height can go down to 0 inside the list
	private TextView row(Context context) {
		LinearLayout wrap = new LinearLayout(context);
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, mThreshold / 6, 0, mThreshold / 6);
		wrap.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return text;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnabled = enable;
	}

	/** May be called off the main thread; the footer changes on the main thread. */
	public void setPullLoadEnable(boolean enable) {
		mLoadEnabled = enable;
		mEnd = false;
		footer();
	}

	/** No more pages: the footer says so and loads no more. */
	public void setEndPullLoad() {
		mLoadEnabled = false;
		mEnd = true;
		footer();
	}

	/** The time shown under the header's hint. */
	public void setRefreshTime(String time) {
		mTime = time;
		setHeaderHeight(mHeader.getLayoutParams().height);
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		footer();
	}

	private void footer() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			mShowFooter.run();
		} else {
			post(mShowFooter);
		}
	}

	private void startLoadMore() {
		if (mLoadEnabled && !mLoading && mListener != null) {
			mLoading = true;
			footer();
			mListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		mHeader.getLayoutParams().height = Math.max(0, height);
		mHeader.setText((mRefreshing ? "Refreshing..."
				: height > mThreshold ? "Release to refresh" : "Pull to refresh") + "\n" + mTime);
		mHeader.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getRawY();
		} else if (action == MotionEvent.ACTION_MOVE) {
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeader.getLayoutParams().height;
			if (mRefreshEnabled && !mRefreshing && mListener != null && getFirstVisiblePosition() == 0
					&& (height > 0 || dy > 0)) {
				if (!mDragging) {
					// the list lets go of the gesture, so that no row takes it as a tap
					mDragging = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				setHeaderHeight((int) (height + dy / 1.8f));
				return true;
			}
		} else if (mDragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			mDragging = false;
			if (action == MotionEvent.ACTION_UP && mHeader.getLayoutParams().height > mThreshold) {
				mRefreshing = true;
				setHeaderHeight(mThreshold);
				mListener.onRefresh();
			} else {
				setHeaderHeight(0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
