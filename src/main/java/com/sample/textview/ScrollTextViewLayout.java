/*
 * Rotates strings from an array through the first child TextView, sliding each one up into place
 * from below and later up out of view, and opens NewsWebViewActivity with the matching id when the
 * shown text is tapped. Two Runnables drive the cycle by scheduling each other on mHandler. show
 * slides the text in over mDuration and, when it ends, queues dismiss after 3000 ms; dismiss
 * slides it out and, as it starts, queues show after mDuration. The child must be inflated before
 * setTextArray starts the cycle, and setIdArray must be called before any tap.
 */
package com.sample.textview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.tiactivity.NewsWebViewActivity;

/**
 * 跑马灯效果
 * 
 */
public class ScrollTextViewLayout extends LinearLayout {
	// 动画持续时间
	private int mDuration = 500;

	private Context context;
	// 文字的高度
	private int mTextHight;
	// 文字数组
	private String[] mTextArray;

	/**
	 * Parallel to mTextArray: entry i is sent as the "id" extra when text i is tapped, so it needs
	 * at least as many entries.
	 */
	private String[] idArray;
	// 是否网址
	private Boolean[] isweb;

	private String[] weburl;
	   
	
	
	// 当前显示的文字区的索引
	private int mIndex = 0;
	/**
	 * Set from the first child in onFinishInflate; setTextArray and both animations use it, so
	 * they must not run before inflation.
	 */
	private TextView mTextView;

	/**
	 * A message with arg1 of 1 starts the slide-in and 2 the slide-out; any other value is
	 * ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				animationOpen();
				break;
			case 2:
				animationClose();
				break;
			}
		}
	};

	public ScrollTextViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.scrollText);
		// Falls back to 500 ms when the layout sets no duration attribute.
		mDuration=ta.getInteger(R.styleable.scrollText_duration, 500);
		
     
		
	}

	public String[] getTextArray() {
		return mTextArray;
	}

	/**
	 * One entry is shown without animation, and a tap opens idArray[0]; more than one entry starts
	 * the rotation after mDuration; an empty array changes nothing.
	 */
	public void setTextArray(String[] mTextArray) {
		this.mTextArray = mTextArray;
		if(mTextArray.length==1){
			mTextView.setText(mTextArray[0]);
			mTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,  NewsWebViewActivity.class);
					intent.putExtra("id", idArray[0]);	
					context.startActivity(intent);
				}
				}); 	
		}else if(mTextArray.length>1){
			mHandler.postDelayed(show, mDuration);
		}	
	}
	

	public void setIdArray(String[] mIdArray) {
		this.idArray = mIdArray;	
     }
	
	public void setisweb(Boolean[] isweb){
		
		this.isweb = isweb;
	}
	public void setweburl(String[] weburl){
		this.weburl = weburl;
		
	}
	
	public int getDuration() {
		return mDuration;
	}

	public void setDuration(int mDuration) {
		this.mDuration = mDuration;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTextView = (TextView) getChildAt(0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The slide distance for both animations; it is zero until the first layout, so a slide
		// started before then does not move.
		mTextHight = mTextView.getHeight();
	}

	protected void animationOpen() {
		post(show);

	}

	protected void animationClose() {
		post(dismiss);

	}

	/** 动画出现效果 */
	Runnable show = new Runnable() {

		@Override
		public void run() {
			int fromYDelta = mTextHight;
			int toYDelta = 0;
			TranslateAnimation translate = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
			translate.setDuration(mDuration);
			translate.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// 当前索引
					mIndex = mIndex % mTextArray.length;
					// mIndex wraps before use: with three strings it shows 0, 1, 2 and then 3 % 3
					// = 0, and after the increment below it is one past the shown entry.
					mTextView.setText(mTextArray[mIndex]);
					mTextView.setVisibility(View.VISIBLE);
					mTextView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,  NewsWebViewActivity.class);
							// mIndex is read when the tap happens, and after onAnimationStart it
							// is one past the shown entry, so mIndex-1 gives that entry's id.
							intent.putExtra("id", idArray[mIndex-1]);	
							context.startActivity(intent);
						}
						}); 
				
					mIndex++;

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// 停留时间

					mHandler.postDelayed(dismiss, 3000);

				
				}
			});
			startAnimation(translate);
		}
	};

	/** 动画关闭效果 */
	Runnable dismiss = new Runnable() {

		@Override
		public void run() {
			// 开始的位置
			int fromYDelta = 0;
			int toYDelta = -mTextHight;
			TranslateAnimation translate = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
			translate.setDuration(3000);
			translate.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

					// show is queued as the slide-out starts, so when mDuration is shorter than
					// 3000 ms, show's startAnimation replaces this slide before it finishes.
					mHandler.postDelayed(show, mDuration);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					
				}
			});
			startAnimation(translate);
		}
	};
}
