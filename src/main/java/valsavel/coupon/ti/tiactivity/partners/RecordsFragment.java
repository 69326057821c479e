/*
 * Shows a list of points records that arrive as a JSON string in the fragment arguments. onAttach
 * reads the "records" argument and onCreate parses it into linfo. A message to mAdapterHandler
 * then decides on the main thread whether to show the no-data text or to fill the list through
 * ListAdapter. The handler and the adapter share linfo, and a missing argument or a parse failure
 * leaves it null. That null is the only case that shows the no-data state.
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
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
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
public class RecordsFragment extends Fragment {
	LinearLayout ll_point;
	ListView list;
	TextView tv_nodata;
	/**
	 * Parsed records. They stay null when there is no argument or parsing fails, and the handler
	 * treats that null as the no-data signal. ListAdapter reads this list directly, so it must be
	 * set before an adapter is created.
	 */
	List<MarksInfo> linfo;
	String records = null;
	View rootView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Arguments are read here because onAttach runs before onCreate, which parses records
		// right away.
		Bundle bundle = this.getArguments();

		if (bundle != null) {
			records = bundle.getString("records");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept for the life of the fragment. When it is reused while still
		// attached, it is first detached from its parent, because a view can only have one parent.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.activity_partners_mer_marks_records, container,
					false);
			ll_point = (LinearLayout) rootView.findViewById(R.id.ll_point);
			tv_nodata = (TextView) rootView.findViewById(R.id.tv_nodata);
			list = (ListView) rootView.findViewById(R.id.list);
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getRecords();

	}

	private void getRecords() {
		if (records != null) {
			try {
				// On JSONException linfo keeps its previous value, which is null on first
				// creation, so the handler shows the empty state instead of a list.
				linfo = JsonParse.Markslistjson(records);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mAdapterHandler.sendEmptyMessage(0);
		} else {
			// views are not created yet; the handler shows the empty state once they are
			mAdapterHandler.sendEmptyMessage(0);
		}
	}

	public class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes straight from linfo; the handler only installs this adapter
			// after checking that linfo is not null. An empty parsed list gives zero rows while
			// ll_point stays visible.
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

		@SuppressLint("InlinedApi")
		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Only new rows are inflated and have their child views cached in a ViewHolder;
			// recycled rows reuse the holder stored as their tag.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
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
			vh.tv_amount.setText(linfo.get(position).getfinalamount());
			vh.tv_time.setText(linfo.get(position).gettxntime());
			// The point amount always shows as a negative value in red, so a point amount of "50"
			// displays as "-50".
			vh.tv_pointamount.setText("-" + linfo.get(position).getpointamount());
			vh.tv_pointamount.setTextColor(Color.RED);
			// Status "02" marks a cancelled record: the text is struck through and the point
			// column shows the cancel label at size 8. Rows are recycled, so the other branch must
			// reset every flag, label and size, or a cancelled row's styling would carry over to
			// the next record drawn in that view.
			if (linfo.get(position).gettxnstatus().equals("02")) {
				vh.tv_shopname.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				vh.tv_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				vh.tv_time.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				vh.tv_point.setText(getString(R.string.cancel));
				vh.tv_pointamount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				vh.tv_point.setTextSize(8);
			} else {
				// setFlags replaces the whole flag set, so passing 0 removes the strike-through
				// along with any other paint flags.
				vh.tv_shopname.getPaint().setFlags(0);
				vh.tv_amount.getPaint().setFlags(0);
				vh.tv_time.getPaint().setFlags(0);
				vh.tv_point.setText("+" + linfo.get(position).getpoint());
				vh.tv_point.setTextSize(14);
				vh.tv_pointamount.getPaint().setFlags(0);
			}
			vh.tv_shopname.setSelected(true);
			vh.tv_shopname.requestFocus();
			vh.tv_amount.setSelected(true);
			vh.tv_amount.requestFocus();
			vh.tv_point.setSelected(true);
			vh.tv_point.requestFocus();
			vh.tv_pointamount.setSelected(true);
			vh.tv_pointamount.requestFocus();
			return convertView;
		}

		class ViewHolder {
			TextView tv_shopname, tv_amount, tv_time, tv_point,tv_pointamount;			
		}
	}

	/**
	 * Created with the default constructor, so it is bound to the looper of the thread that
	 * creates the fragment, and handleMessage runs there after getRecords has returned.
	 */
	private Handler mAdapterHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (linfo == null) {
				// With linfo null the points area is hidden and the no-data text is shown;
				// onCreateView must already have found these views when the message is handled.
				tv_nodata.setVisibility(View.VISIBLE);
				ll_point.setVisibility(View.GONE);
			} else {
				ll_point.setVisibility(View.VISIBLE);
				// A new adapter is set for each message, so the list reflects linfo as it is at
				// that moment.
				ListAdapter ca = new ListAdapter();
				list.setAdapter(ca);
			}
		}
	};
}
