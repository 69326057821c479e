package valsavel.coupon.ti.baidumap;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import valsavel.coupon.ti.R;

/**
 * Shows a branch on the map. The extras "lat" and "long" hold its coordinates as text.
 */
public class MerchantbaiduMapActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_baidu_map);
		Bundle bundle = getIntent().getExtras();
		try {
			LatLng shop = new LatLng(Double.parseDouble(bundle.getString("lat", "")),
					Double.parseDouble(bundle.getString("long", "")));
			((MapView) findViewById(R.id.mv_shop)).setMarker(shop);
		} catch (NumberFormatException e) {
			// A branch without coordinates has nothing to show.
			Toast.makeText(this, R.string.merchants_nomap, Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
