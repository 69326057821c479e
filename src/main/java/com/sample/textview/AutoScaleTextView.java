package com.sample.textview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size, never below its own, so the text fits its width on one
 * line.
 */
public class AutoScaleTextView extends TextView {
	private final float maxSize;
	private final Paint probe = new Paint();

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxSize = getTextSize();
		probe.set(getPaint());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			fit(MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft()
					- getCompoundPaddingRight());
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		// a fixed width skips measuring on new text; ask for it so the size is fitted again
		requestLayout();
	}

	private void fit(int avail) {
		float size = maxSize;
		probe.setTextSize(size);
		float w = probe.measureText(getText().toString());
		if (avail > 0 && w > avail) {
			size = Math.max(1f, (float) Math.floor(size * avail / w));
			probe.setTextSize(size);
			// measureText is not exactly linear in size
			while (size > 1f && probe.measureText(getText().toString()) > avail) {
				probe.setTextSize(--size);
			}
		}
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
