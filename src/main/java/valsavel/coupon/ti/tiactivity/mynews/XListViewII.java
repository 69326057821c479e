package valsavel.coupon.ti.tiactivity.mynews;

import android.content.Context;
import android.util.AttributeSet;

import me.maxwin.view.XListView;

/** The news grid's list: the same pull-to-refresh list as home's. */
public class XListViewII extends XListView {

	public XListViewII(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
