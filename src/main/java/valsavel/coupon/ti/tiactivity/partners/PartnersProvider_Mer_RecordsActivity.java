/*
 * Shows a list of marks transactions parsed from JSON passed in the "records" intent extra.
 * onCreate binds the views and calls getRecords, which parses the extra and has the handler either
 * show the no-data text or attach a ListAdapter. Each row shows the merchant, final amount, time,
 * point and point amount. A record with status "02" is struck through and shows the cancel label
 * instead of the points.
 */
package valsavel.coupon.ti.tiactivity.partners;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvovan.http.MarksInfo;
import com.oblavo.JsonParse;

import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;


@SuppressLint("InlinedApi")
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class PartnersProvider_Mer_RecordsActivity extends Activity {
	String records;
	List<MarksInfo> linfo;

	ListView list;
	LinearLayout ll_point;
	TextView tv_nodata;


	/**
	 * Built with the no-argument Handler constructor during construction on the main thread, so
	 * handleMessage runs on the main looper after onCreate returns.
	 */
	private Handler mAdapterHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A null list means parsing failed, so only the no-data text is shown. A parsed but
			// empty list still shows ll_point with an empty ListView.
			if (linfo == null) {
				tv_nodata.setVisibility(View.VISIBLE);
				ll_point.setVisibility(View.GONE);
			} else {
				ll_point.setVisibility(View.VISIBLE);
				ListAdapter ca = new ListAdapter();
				list.setAdapter(ca);
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partners_mer_marks_records);
		ll_point = (LinearLayout) findViewById(R.id.ll_point);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		list = (ListView) findViewById(R.id.list);
		getRecords();

	}

	private void getRecords() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			records = bundle.getString("records");
			try {
				// A JSONException leaves linfo null, and the handler message below then turns that
				// into the no-data view.
				linfo = JsonParse.Markslistjson(records);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mAdapterHandler.sendEmptyMessage(0);
		} else {
			// With no extras at all, the no-data state is set directly, without the handler.
			tv_nodata.setVisibility(View.VISIBLE);
			ll_point.setVisibility(View.GONE);
		}
	}

	/**
	 * getCount and getView read linfo directly. The adapter is only created after linfo was found
	 * non-null, so it is never built for a null list.
	 */
	public class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return linfo.size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position itself rather than the MarksInfo record.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InlinedApi")
		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// New rows are inflated and their five TextViews are cached in a ViewHolder tag;
			// recycled rows reuse that holder instead of calling findViewById again.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.activity_partners_mer_marks_record_listview_item,
						parent, false);
				vh = new ViewHolder();
				vh.tv_shopname = (TextView) convertView
						.findViewById(R.id.tv_shopname);
				vh.tv_amount = (TextView) convertView
						.findViewById(R.id.tv_amount);
				vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				vh.tv_point = (TextView) convertView
						.findViewById(R.id.tv_point);
				vh.tv_pointamount = (TextView) convertView
						.findViewById(R.id.tv_pointamount);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv_shopname.setText(linfo.get(position).getmerchantname());

			// Selecting the shop name is what lets a marquee-ellipsized TextView scroll.
			vh.tv_shopname.setSelected(true);
			vh.tv_shopname.requestFocus();
			vh.tv_amount.setText(linfo.get(position).getfinalamount());
			vh.tv_time.setText(linfo.get(position).gettxntime());
			// The point amount is always shown with a leading minus and in red, whatever the
			// status.
			vh.tv_pointamount.setText("-"
					+ linfo.get(position).getpointamount());
			vh.tv_pointamount.setTextColor(Color.RED);
			// Status "02" marks a cancelled transaction, shown struck through
			if (linfo.get(position).gettxnstatus().equals("02")) {
				// setFlags replaces all paint flags with strike-through alone, rather than adding
				// strike-through to the existing flags.
				vh.tv_shopname.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				vh.tv_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				vh.tv_time.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				vh.tv_point.setText(getString(R.string.cancel));
				vh.tv_pointamount.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				// Flags are reset to 0 because a recycled row may still carry strike-through from
				// a cancelled record. This also clears any other paint flags.
				vh.tv_shopname.getPaint().setFlags(0);
				vh.tv_amount.getPaint().setFlags(0);
				vh.tv_time.getPaint().setFlags(0);
				// Non-cancelled rows show the point with a leading plus, for example "+10" for a
				// point value of "10".
				vh.tv_point.setText("+" + linfo.get(position).getpoint());
				vh.tv_pointamount.getPaint().setFlags(0);
			}
			
			return convertView;
		}

		class ViewHolder {

			TextView tv_shopname;
			TextView tv_amount;
			TextView tv_time;

			TextView tv_point;
			TextView tv_pointamount;

		}

	}

}
