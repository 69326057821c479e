package valsavel.coupon.ti.tiactivity.partners;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import valsavel.coupon.ti.R;

/**
 * First tab of PartnersProvider_Mer_CheckMarksFragment while the records load: a short
 * introduction of the partner points.
 */
public class MerIntrFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_partners_merintr, container, false);
	}
}
