package valsavel.coupon.ti.tiactivity.partners;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import valsavel.coupon.ti.R;

/**
 * Exchange tab of PartnersProvider_Mer_CheckMarksFragment: partner points are exchanged at the
 * partner merchants, so its button opens their list (screen 2 of the host).
 */
public class ExchangeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_partners_exchange, container, false);
		v.findViewById(R.id.bt_partners_exchange).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((PartnersProvider_MerActivity) getActivity()).onFragmentSelected(2);
			}
		});
		return v;
	}
}
