package valsavel.coupon.ti.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder for a pager tab strip; the dialog fragments only declare fields of this type.
 */
public class PagerSlidingTabStrip extends View {

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
