package valsavel.coupon.ti.tiactivity.mynewsh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.android.bitmapfun.util.ImageFetcher;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.tiactivity.NewsWebViewActivity;

/** One slide of the home news slider: arguments imgurl (its picture) and id (the news it opens). */
public class ScreenSlidePageFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final Bundle args = getArguments();
		View root = inflater.inflate(R.layout.home_slide_page, container, false);
		new ImageFetcher(getActivity(), 480).loadImage(args.getString("imgurl"),
				(ImageView) root.findViewById(R.id.slide_image));
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), NewsWebViewActivity.class);
				i.putExtra("id", args.getString("id"));
				startActivity(i);
			}
		});
		return root;
	}
}
