/*
 * Stand-in for the dodowaterfall sample's ScaleImageView, which no registry serves: an
 * ImageView whose height follows its width in the ratio of the given picture size.
 */
package com.dodowaterfall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {

	private int mImageWidth;
	private int mImageHeight;

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWidth(int width) {
		mImageWidth = width;
		requestLayout();
	}

	public void setImageHeight(int height) {
		mImageHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mImageWidth <= 0 || mImageHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? mImageWidth : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, width * mImageHeight / mImageWidth);
	}
}
