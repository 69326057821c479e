package valsavel.coupon.ti.tiactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.NewsInfo;
import com.oblavo.JsonParse;
import com.sample.Profile;

import java.util.ArrayList;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

public class NewsWebViewActivity extends MenuAbractFragmentActivity {
	WebView wv_news;
	NewsInfo linfo;
	private static final String TEL_PREFIX = "tel:";

	@Override
	public void onResume() {
		super.onResume();
		// Resets Profile.savepress to 0 and highlights the news menu icon each time the screen
		// comes back to the foreground.
		Profile.savepress = 0;
		((ImageView) findViewById(R.id.iv_news)).setImageResource(R.drawable.menu_news_on);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		wv_news = (WebView) findViewById(R.id.wv_news);
		WebSettings websettings = wv_news.getSettings();
		websettings.setSupportZoom(true);
		websettings.setBuiltInZoomControls(true);
		websettings.setJavaScriptEnabled(true);
		wv_news.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // plain http links are opened outside the app
                if (url != null && url.startsWith("http://")) {

               view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else {
                return false;
            }
        }
    });
			
		Bundle bundle = this.getIntent().getExtras();
		String id = bundle.getString("id", "");
		News(id);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_news_webview;
	}

	private void News(final String id) {
		new Thread() {
			public void run() {
				try {
					ArrayList<String> listString = new ArrayList<String>();
					listString.add(id);
					listString.add(getString(R.string.app_language));
					final String json = ConnectionHttp.getOnlineData(
							ConnectionType.intmynewsdetails, listString);					
					// linfo is written on the worker thread, null when the request failed. The
					// handler is signalled only when it is non-null, so handleMessage can read it
					// directly.
					linfo = json == null ? null : JsonParse.NewsDetailjson(json);
					if (linfo != null) {
						mHandler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			wv_news.setWebViewClient(new CustomWebViewClient());
			// The content is loaded as UTF-8 HTML with an empty base URL.
			wv_news.loadDataWithBaseURL("", linfo.getcontent(), "text/html","UTF-8", "");
		};
	};

	private class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView wv, String url) {
			// ACTION_DIAL opens the dialer with the number filled in but places no call; returning
			// true keeps the WebView from trying to load the tel: URL.
			if (url.startsWith(TEL_PREFIX)) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(url));
				startActivity(intent);
				return true;
			}
			return false;
		}
	}

}
