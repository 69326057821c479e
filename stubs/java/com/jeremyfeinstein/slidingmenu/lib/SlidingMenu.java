/*
 * Stand-in for the SlidingMenu library, which no registry serves: a frame that takes over the
 * activity's content and shows a left or right menu pane over it. No swipe gestures; the
 * shadow, touch-mode and mode settings are only kept.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int LEFT_RIGHT = 2;

	private final View mDim;
	private final FrameLayout mMenu;
	private final FrameLayout mSecondary;
	private int mBehindOffset;
	private int mShadowWidth;
	private int mShadowRes;
	private int mSecondaryShadowRes;
	private int mTouchMode;
	private int mMode;
	private int mSlideStyle;

	public SlidingMenu(Activity activity) {
		super(activity);
		// a tap on the dimmed content beside an open menu closes it
		mDim = new View(activity);
		mDim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		setFadeDegree(0.35f);
		mMenu = pane(Gravity.LEFT);
		mSecondary = pane(Gravity.RIGHT);
		showContent();
	}

	private FrameLayout pane(int gravity) {
		FrameLayout p = new FrameLayout(getContext());
		p.setClickable(true);
		p.setBackgroundColor(Color.WHITE);
		p.setTranslationZ(2);
		addView(p, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity));
		return p;
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		mSlideStyle = slideStyle;
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// the panes come first, as lookups by id find the menus' views before the content's; the
		// content is drawn under the dim layer and the panes
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			content.removeViewAt(0);
			addView(child, lp);
		}
		mDim.setTranslationZ(1);
		addView(mDim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		mMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, mMenu, true);
	}

	public void setSecondaryMenu(int layoutId) {
		mSecondary.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, mSecondary, true);
	}

	public void showMenu() {
		show(mMenu, mSecondary);
	}

	public void showSecondaryMenu() {
		show(mSecondary, mMenu);
	}

	private void show(View pane, View other) {
		other.setVisibility(GONE);
		pane.setVisibility(VISIBLE);
		mDim.setVisibility(VISIBLE);
	}

	public void showContent() {
		mMenu.setVisibility(GONE);
		mSecondary.setVisibility(GONE);
		mDim.setVisibility(GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// a pane is as wide as this frame less the behind offset
		int w = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - mBehindOffset);
		mMenu.getLayoutParams().width = w;
		mSecondary.getLayoutParams().width = w;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		mShadowRes = resId;
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadowRes = resId;
	}

	public void setFadeDegree(float degree) {
		mDim.setBackgroundColor(Color.argb((int) (degree * 255), 0, 0, 0));
	}

	public void setTouchModeAbove(int mode) {
		mTouchMode = mode;
	}

	public void setMode(int mode) {
		mMode = mode;
	}
}
