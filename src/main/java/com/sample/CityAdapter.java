/*
 * Binds a list of CityInfo entries to rows of the rowrightmenu layout, each showing the city name
 * and a check box set from the entry's choose flag. Tapping the box or the row passes 2, the row
 * position and the city id to the activity's searchMenu; the adapter never writes to a CityInfo.
 */
package com.sample;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvovan.http.CityInfo;

import java.util.List;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

public class CityAdapter extends  BaseAdapter implements AdapterView.OnItemClickListener {
	List<CityInfo> linfo;
	Context context;
	MenuAbractFragmentActivity mf;
	public CityAdapter(Context c,MenuAbractFragmentActivity mf,List<CityInfo> linfo){
		this.context=c;
		this.linfo=linfo;
		this.mf=mf;
	}
	@Override
	public int getCount() {
		return linfo.size();
	}
	@Override
	public CityInfo getItem(int position) {
		return linfo.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the id given to the click handler carries nothing and the
		// handlers work from position instead.
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.rowrightmenu,null);
			vh=new ViewHolder();
			vh.row_title=(TextView) convertView.findViewById(R.id.row_title);
			vh.cb_choose=(CheckBox) convertView.findViewById(R.id.cb_choose);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		final CityInfo cinfo=getItem(position);
		final int tmppostion=position;
		vh.row_title.setText(cinfo.getcityname());
		vh.cb_choose.setChecked(cinfo.getchoose());
		vh.cb_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mf.searchMenu(2,tmppostion,cinfo.getid());
			}
		});
		
		return convertView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox cb_choose=(CheckBox) view.findViewById(R.id.cb_choose);
		// Flips the box on screen only; the entry's choose flag is left as is, so the next getView
		// shows whatever the model then holds.
		cb_choose.setChecked(!cb_choose.isChecked());
		mf.searchMenu(2,position,getItem(position).getid());
	}
	class  ViewHolder{
		TextView row_title;
		CheckBox cb_choose;
	}
}
