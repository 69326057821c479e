package com.sample.listview.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder for a horizontal list; the screens only declare fields of this type.
 */
public class HorizontalListView extends View {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
