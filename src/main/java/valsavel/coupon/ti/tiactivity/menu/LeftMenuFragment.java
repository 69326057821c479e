package valsavel.coupon.ti.tiactivity.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sample.SampleAdapter;

import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

/** The left sliding menu: the entries of R.array.menu2, each handed to switchContentleft. */
public class LeftMenuFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No id: the right menu looks its list up by R.id.list through the activity.
		ListView lv = new ListView(getActivity());
		lv.setAdapter(new SampleAdapter(getActivity()));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((MenuAbractFragmentActivity) getActivity()).switchContentleft(position);
			}
		});
		return lv;
	}
}
