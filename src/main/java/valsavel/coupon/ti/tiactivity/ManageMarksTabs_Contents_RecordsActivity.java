/*
 * Loads one page of the current profile's marks records on a background thread and shows them in a
 * list. onCreate binds the views and calls getData, which fetches JSON through ConnectionHttp,
 * parses it into linfo and then posts an empty message to mAdapterHandler. That handler runs on
 * the main thread and either shows the no-data text or attaches a fresh ListAdapter that reads
 * linfo directly. So linfo is written by the worker thread and read only after the message
 * arrives.
 */
package valsavel.coupon.ti.tiactivity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.MarksInfo;
import com.oblavo.JsonParse;
import com.sample.Profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import valsavel.coupon.ti.R;

public class ManageMarksTabs_Contents_RecordsActivity extends Activity {

	LinearLayout ll_point;
	TextView tv_nodata;
	ListView list;
	/**
	 * Stays null until a reply parses; the handler takes null to mean there is no data.
	 */
	List<MarksInfo> linfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_marks_tabs_contents_records);

		ll_point = (LinearLayout) findViewById(R.id.ll_point);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		list = (ListView) findViewById(R.id.list);
		getData();
	}

	private void getData() {
		new Thread() {
			public void run() {

				// Request parameters are positional: page number, profile id, then the app
				// language string.
				List<String> listString = new ArrayList<String>();
				listString.add("1");// pageId
				listString.add(Profile.id);
				listString.add(getString(R.string.app_language));

				String json = ConnectionHttp.getOnlineData(
						ConnectionType.inttransaction, listString);
				try {
					// A null reply leaves linfo null, but the message still goes out, so the
					// handler shows the no-data text.
					if (json != null) linfo = JsonParse.Markslistjson(json);
					mAdapterHandler.sendEmptyMessage(0);
				} catch (JSONException e) {

					e.printStackTrace();
				}
			};
		}.start();
	}

	public class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// linfo is non-null here because mAdapterHandler creates this adapter only in its
			// non-null branch.
			return linfo.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = getLayoutInflater()
						.inflate(
								R.layout.activity_manage_marks_record_listview_item,
								parent, false);
				vh = new ViewHolder();
				vh.tv_shopname = (TextView) convertView
						.findViewById(R.id.tv_shopname);
				vh.tv_amount = (TextView) convertView
						.findViewById(R.id.tv_amount);
				vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				vh.tv_point = (TextView) convertView
						.findViewById(R.id.tv_point);
				convertView.setTag(vh);

			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv_shopname.setText(linfo.get(position).getmerchantname());
			vh.tv_amount.setText(linfo.get(position).getfinalamount());
			vh.tv_time.setText(linfo.get(position).gettxntime());
			if (linfo.get(position).gettxnstatus().equals("02")) { // 已取消
				vh.tv_shopname.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
				vh.tv_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
				vh.tv_time.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
				// Cancelled rows show the cancel label in the points column, at a smaller size,
				// instead of the point value.
				vh.tv_point.setText(getString(R.string.cancel));
				vh.tv_point.setTextSize(8);
			} else {
				// setFlags replaces the paint's whole flag set, so a recycled row that last showed
				// a cancelled entry must be cleared back to 0 here; otherwise the strike-through
				// would stay.
				vh.tv_shopname.getPaint().setFlags(0);
				vh.tv_amount.getPaint().setFlags(0);
				vh.tv_time.getPaint().setFlags(0);
				vh.tv_point.setText(linfo.get(position).getpoint());
				vh.tv_point.setTextSize(14);
			}

			vh.tv_shopname.setSelected(true);
			vh.tv_shopname.requestFocus();
			vh.tv_amount.setSelected(true);
			vh.tv_amount.requestFocus();
			vh.tv_point.setSelected(true);
			vh.tv_point.requestFocus();
			return convertView;
		}

		class ViewHolder {
			TextView tv_shopname;
			TextView tv_amount;
			TextView tv_time;
			TextView tv_point;
		}
	}

	private Handler mAdapterHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (linfo == null) {
				tv_nodata.setVisibility(View.VISIBLE);
				ll_point.setVisibility(View.GONE);
			} else {
				
				ll_point.setVisibility(View.VISIBLE);
				ListAdapter ca = new ListAdapter();
				list.setAdapter(ca);
				
			}
		};
	};

	
}
