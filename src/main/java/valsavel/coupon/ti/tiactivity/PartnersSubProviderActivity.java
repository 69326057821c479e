/*
 * Shows a list of sub-providers taken from the "subdata" JSON string passed in the launching
 * intent, under a title holding the provider name. A background thread parses that string and
 * fills five parallel lists: names, ids, image URLs, operate values and provider ids. It then
 * posts to a main-thread handler, which installs ListAdapter. ListAdapter draws rows from those
 * lists and, on a tap, opens either the type screen or the details screen. Position i in every
 * list and in sublinfo refers to the same parsed entry.
 */
package valsavel.coupon.ti.tiactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.talvovan.http.PartnerInfo;
import com.oblavo.JsonParse;
import com.messagedialog.DialogMessage;
import com.sample.Profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

public class PartnersSubProviderActivity extends MenuAbractFragmentActivity {

	/**
	 * Created in onCreate with 240 passed to its constructor; getView uses it to fill each row's
	 * icon from ChildIMG.
	 */
	private ImageFetcher mImageFetcher;
	List<PartnerInfo> linfo;
	List<PartnerInfo> sublinfo;
	ListView list;
	TextView tv_toptitle;

	String partnerdata;
	String subdata;
	private String providername;
	/**
	 * Parallel lists filled together in getData, so index j in each one holds a value from
	 * sublinfo.get(j); getCount, getView and onItemClick rely on that alignment.
	 */
	List<String> Child = new ArrayList<String>();
	List<String> ChildID = new ArrayList<String>();
	List<String> ChildIMG = new ArrayList<String>();
	List<String> Childoper = new ArrayList<String>();
	List<String> ChildPID = new ArrayList<String>();

	/**
	 * Shows the string carried in msg.obj as an alert; the worker thread sends to it so the dialog
	 * is built on the thread that created the handler.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			String MsgString = (String) msg.obj;
			AlertDialog alertDialog = DialogMessage.getAlertDialog("",
					MsgString, PartnersSubProviderActivity.this);
			alertDialog.show();
		}
	};


	/**
	 * Sent by the worker thread after parsing, so the ListView is changed on the main thread; the
	 * same adapter instance is also the click listener.
	 */
	private Handler mAdapterHandler=new Handler(){

		public void handleMessage(Message msg) {

			ListAdapter la=new ListAdapter();
			list.setAdapter(la);
			list.setOnItemClickListener(la);


		}
	};



	@Override
	protected int getLayoutResourceId() {

		return R.layout.activity_partners;

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Profile.savepress holds iv_redemp while this screen is resumed and is reset to 0 in
		// onPause.
		Profile.savepress = R.id.iv_redemp;

	}

	@Override
	public void onPause() {
		super.onPause();
		Profile.savepress = 0;

	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		mImageFetcher = new ImageFetcher(this, 240);
		list =  (ListView) findViewById(R.id.list);

		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);

		Bundle bundle = getIntent().getExtras();
		// An absent extra gives an empty title; an absent subdata gives the literal "no data" to
		// the parser.
		providername = bundle.getString("providername", "");

		subdata = bundle.getString("subdata", "no data");


		// The type argument is not read inside getData.
		getData("");
		tv_toptitle.setText(providername);

	}


	public void getData(final String type) {

		new Thread() {

			@Override
			public void run() {
				
				// Progress is shown before parsing, and the dismiss message after the try block is
				// sent even when a JSONException is caught.
				prgresshandler.sendEmptyMessage(0);
				
				try {
					sublinfo = JsonParse.PartnerSubjson(subdata);

					// For three parsed entries, each of the five lists gets three elements at
					// positions 0 to 2.
					for (int j = 0; j < sublinfo.size(); j++) {
						Child.add(sublinfo.get(j).getmodulename());
						ChildID.add(sublinfo.get(j).getid());
						ChildIMG.add(sublinfo.get(j).getimg());
						Childoper.add(sublinfo.get(j).getoperate());
						ChildPID.add(sublinfo.get(j).getproviderid());
					}
					
					if (sublinfo == null) {

						String msg = getString(R.string.nomorecoupon);
						Message message = mHandler.obtainMessage(1, msg);
						mHandler.sendMessage(message);
					} else {

						mAdapterHandler.sendEmptyMessage(0);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				prgressdismisshandler.sendEmptyMessage(0);
			}
		}.start();

	}

	public class ListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {


		@Override
		public int getCount() {
			return Child.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself as an Integer rather than the entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A new row view is inflated only when none is recycled; its two child views are
			// cached in a ViewHolder tag so reused rows skip findViewById.
			if (convertView == null) {

				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.sample_listview_item_partners, null);

				vh = new ViewHolder();
				vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.tv_title.setText(Child.get(position));
			

			mImageFetcher.loadImage(ChildIMG.get(position), vh.iv_icon);

			return convertView;
		}
		
		

		class ViewHolder {

			TextView tv_title;
			ImageView iv_icon;

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent it;
			
			// The entry's getshowMerchantTypeUI flag picks the next screen: true opens
			// PartnersProviderTypeActivity, false opens PartnersProviderdetailsActivity.
			if (sublinfo.get(position).getshowMerchantTypeUI()) {
				
				it = new Intent(PartnersSubProviderActivity.this,
						PartnersProviderTypeActivity.class);
				
			} else {

				it = new Intent(PartnersSubProviderActivity.this,
						PartnersProviderdetailsActivity.class);
				

			}

			// Both screens get the same extras; the title joins the provider name and the row name
			// with ">", e.g. "Food" and "Pizza" give "Food>Pizza".
			it.putExtra("title", providername + ">" + Child.get(position));
			it.putExtra("operate", Childoper.get(position));
			it.putExtra("providerid", ChildPID.get(position));
			startActivity(it);

		}

	}

}
