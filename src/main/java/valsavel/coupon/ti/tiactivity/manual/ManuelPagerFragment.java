package valsavel.coupon.ti.tiactivity.manual;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import valsavel.coupon.ti.R;

/** One page of the manual: argument "page" picks its title and text. */
public class ManuelPagerFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.home_manual_page, container, false);
		int page = getArguments().getInt("page");
		((TextView) root.findViewById(R.id.manual_title)).setText(getResources()
				.getStringArray(R.array.home_manual_titles)[page]);
		((TextView) root.findViewById(R.id.manual_text)).setText(getResources()
				.getStringArray(R.array.home_manual_texts)[page]);
		return root;
	}
}
