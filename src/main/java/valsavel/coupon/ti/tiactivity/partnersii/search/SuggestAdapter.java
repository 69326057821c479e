/*
 * Lists partners as rows with the provider name and a check box, reusing views through a
 * ViewHolder in each view's tag. Clicking the box or the row calls the host activity's searchMenu
 * with 5, the row index and the partner's provider id. The row click flips the box first.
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

import com.talvovan.http.PartnerInfo;

import java.util.List;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

public class SuggestAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	boolean[] array;
	Context context;
	MenuAbractFragmentActivity mf;
	List<PartnerInfo> lInfo;

	public SuggestAdapter(Context context, MenuAbractFragmentActivity mf,
			List<PartnerInfo> lInfo) {
		this.context = context;
		this.lInfo = lInfo;
		this.mf = mf;
	    // Sized from the list at construction, so lInfo must be non-null here, and the array does
	    // not follow later changes to the list's size.
	    array = new boolean[lInfo.size()];
	}

	@Override
	public int getCount() {
		return lInfo.size();
	}

	@Override
	public PartnerInfo getItem(int position) {
		return lInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are all 0; positions identify rows.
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

		final PartnerInfo info = getItem(position);
		final int tmppostion = position;
		v.row_title.setText(info.getproviderName());
		// The tick comes from the partner's choose flag on each bind, so recycled views show the
		// current row's state.
		v.cb_choose.setChecked(info.getchoose());
		v.cb_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    mf.searchMenu(5, tmppostion, info.getproviderid());
			}
		});

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CheckBox c = (CheckBox) view.findViewById(R.id.cb_choose);
		c.setChecked(!c.isChecked());
		mf.searchMenu(5, position, getItem(position).getproviderid());
	}

	class ViewHolder {
		CheckBox cb_choose;
		TextView row_title;
	}
}
