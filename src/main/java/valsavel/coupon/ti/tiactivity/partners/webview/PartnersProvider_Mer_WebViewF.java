package valsavel.coupon.ti.tiactivity.partners.webview;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import valsavel.coupon.ti.R;

/**
 * Shows the payment page of a coupon purchase (argument "url", the message of reply 45).
 * Contract with the payment page: when it is done, it navigates (link, GET form or redirect) to
 * an address whose path ends in "/result", with the query parameters
 *   paid=true|false   whether the payment went through
 *   message=text      URL-encoded text to show the user
 * e.g. http://host:port/pay/result?paid=true&message=Payment%20received
 * That address is not loaded: the activity's finishWebview(paid, message) is called instead.
 */
public class PartnersProvider_Mer_WebViewF extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_partners_webview, container, false);
		WebView wv = (WebView) v.findViewById(R.id.wv_partners_pay);
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				String path = uri.getPath();
				if (path == null || !path.endsWith("/result"))
					return false;
				((PartnersProvider_Mer_NumCouponActivity) getActivity()).finishWebview(
						Boolean.parseBoolean(uri.getQueryParameter("paid")),
						uri.getQueryParameter("message"));
				return true;
			}
		});
		wv.loadUrl(getArguments().getString("url"));
		return v;
	}
}
