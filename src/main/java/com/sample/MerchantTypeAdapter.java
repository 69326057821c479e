/*
 * Binds MerchantTypeIdInfo entries to rowrightmenu rows in one of two modes fixed by the
 * constructor used. In menu mode each row shows a check box from the entry's choose flag, and taps
 * go to the activity's searchMenu with 3. In partner mode the box is hidden, the entry's image is
 * loaded into the icon, and a row tap starts PartnersProviderdetailsActivity for that type.
 */
package com.sample;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.talvovan.http.MerchantTypeIdInfo;

import java.util.List;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;
import valsavel.coupon.ti.tiactivity.PartnersProviderdetailsActivity;

public class MerchantTypeAdapter extends  BaseAdapter implements AdapterView.OnItemClickListener {
	List<MerchantTypeIdInfo> linfo;
	Context context;
	MenuAbractFragmentActivity mf;
	private ImageFetcher mImageFetcher;
	
	/**
	 * Set only by the partner constructor; mf stays null in that mode, and neither getView nor
	 * onItemClick reaches searchMenu there.
	 */
	boolean ispartner=false;
	private String title;
	String operate="1";
	String providerid;
	
	public MerchantTypeAdapter(Context c,MenuAbractFragmentActivity mf,List<MerchantTypeIdInfo> linfo){
		this.context=c;
		this.linfo=linfo;
		this.mf=mf;
		mImageFetcher = new ImageFetcher(context, 60);
	}
	
	public MerchantTypeAdapter(Context c,String title,String operate,String providerid,List<MerchantTypeIdInfo> linfo){
		this.context=c;
		this.title=title;
		ispartner=true;
		this.operate=operate;
		this.providerid=providerid;
		this.linfo=linfo;
		mImageFetcher = new ImageFetcher(context, 60);
	}
	
	
	@Override
	public int getCount() {
		return linfo.size();
	}
	@Override
	public MerchantTypeIdInfo getItem(int position) {
		return linfo.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.rowrightmenu,null);
			vh=new ViewHolder();
			vh.row_title=(TextView) convertView.findViewById(R.id.row_title);
			vh.row_icon=(ImageView) convertView.findViewById(R.id.row_icon);
			vh.cb_choose=(CheckBox) convertView.findViewById(R.id.cb_choose);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		final MerchantTypeIdInfo tmpmenuinof=getItem(position);
		final int tmppostion=position;
		vh.row_title.setText(tmpmenuinof.getmerchantTypeName());
		// Menu mode leaves row_icon as the layout sets it; only partner mode makes it visible and
		// loads an image into it.
		if(ispartner){
			vh.row_icon.setVisibility(View.VISIBLE);
			mImageFetcher.loadImage(getItem(position).getimg(), vh.row_icon);
			vh.cb_choose.setVisibility(View.GONE);
		}else{
			vh.cb_choose.setChecked(tmpmenuinof.getchoose());
			vh.cb_choose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mf.searchMenu(3,tmppostion,tmpmenuinof.getid());
				}
			});
		}
		return convertView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(ispartner){
			Intent i = new Intent(context, PartnersProviderdetailsActivity.class);
			// The title is the constructor's title joined to the type name with ">", so "Food" and
			// "Cafe" give "Food>Cafe".
			i.putExtra("title", title+">"+getItem(position).getmerchantTypeName());
			i.putExtra("searchtype", 0);
			i.putExtra("operate",operate);
			i.putExtra("providerid",providerid);
			i.putExtra("merchanttypeid",getItem(position).getid());
			// searchtype 0 and action "2" are the same for every row; only the title and
			// merchanttypeid change with position.
			i.putExtra("action","2");
			context.startActivity(i);
		}else{
			CheckBox cb_choose=(CheckBox) view.findViewById(R.id.cb_choose);
			// Flips the box on screen only; the entry's choose flag is not written, so the next
			// getView shows the model's value again.
			cb_choose.setChecked(!cb_choose.isChecked());
			mf.searchMenu(3,position,getItem(position).getid());
		}
		
	}
	class  ViewHolder{
		TextView row_title;
		ImageView row_icon;
		CheckBox cb_choose;
	}
}
