/*
 * Lists position choices from a PositionInfo list as rows with a title and a check box, reusing
 * row views through a ViewHolder kept in each view's tag. Clicking the box or the whole row calls
 * the host activity's searchMenu with 4, the row index and that row's distance type. A row click
 * also flips the box itself.
 */
package valsavel.coupon.ti.tiactivity.partnersii.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

public class PositionAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	MenuAbractFragmentActivity mf;
	Context context;
	List<PositionInfo> pinfo;

	public PositionAdapter(Context context, MenuAbractFragmentActivity mf,
			List<PositionInfo> pinfo) {
		this.context = context;
		this.pinfo = pinfo;
		this.mf = mf;
	}

	@Override
	public int getCount() {
		return pinfo.size();
	}

	@Override
	public PositionInfo getItem(int position) {
		return pinfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row gets id 0, so callers must identify rows by position, as onItemClick does.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rowrightmenu, null);
			v = new ViewHolder();
			v.row_title = (TextView) convertView.findViewById(R.id.row_title);
			v.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}

		final PositionInfo info = getItem(position);
		final int tmppostion = position;
		v.row_title.setText(info.getdesc());
		// The check state is rebound from the model on every call, so a recycled view never shows
		// the previous row's tick.
		v.cb_choose.setChecked(info.getchoose());
		// The listener is replaced on each bind so a recycled box reports its current row, which
		// the final copies above capture.
		v.cb_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mf.searchMenu(4, tmppostion, info.getdistanceType());
			}
		});

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CheckBox c = (CheckBox) view.findViewById(R.id.cb_choose);
		c.setChecked(!c.isChecked());
		mf.searchMenu(4, position, getItem(position).getdistanceType());
	}

	class ViewHolder {
		CheckBox cb_choose;
		TextView row_title;
	}
}
