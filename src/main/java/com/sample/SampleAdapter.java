/*
 * Feeds a list view one text row per entry of the menu2 string array, which is loaded once in the
 * constructor. getView inflates a fresh row on every call and ignores convertView.
 */
package com.sample;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import valsavel.coupon.ti.R;

public class SampleAdapter extends BaseAdapter {
	
	private Context mContext;
	private String[] menu;

	public SampleAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		this.menu= mContext.getResources().getStringArray(R.array.menu2);
	}

	@Override
	public int getCount() {
		// The row count follows the array length fixed at construction.
		return menu.length;
	}

	@Override
	public Object getItem(int position) {
		// Every position yields a null item and id 0, so the labels reach callers only through the
		// rows.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		 LayoutInflater inflater = (LayoutInflater) mContext
		            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View rowView = inflater.inflate(R.layout.sample_layout_listview_menu,
						parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.textView1);
		textView.setText(menu[position]);
	
		return rowView;
	}

}
