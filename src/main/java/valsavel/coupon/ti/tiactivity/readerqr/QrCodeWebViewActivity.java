/*
 * Shows the server's reply for a scanned QR code in a WebView. onCreate sets up the view first,
 * then reads the "result" extra and starts a background thread that sends that id and the app
 * language string as the intqrcode request. When the parsed reply does not report success, the
 * thread posts its message text to mHandler, which renders it as HTML on the main thread.
 */
package valsavel.coupon.ti.tiactivity.readerqr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvovan.http.ConnectionHttp;
import com.talvovan.http.ConnectionType;
import com.talvovan.http.MessageInfo;
import com.oblavo.JsonParse;

import java.util.ArrayList;

import org.json.JSONException;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

public class QrCodeWebViewActivity extends MenuAbractFragmentActivity{
	WebView wv_news;
	private static final String TEL_PREFIX = "tel:";

	@Override
    protected int getLayoutResourceId() {
        return R.layout.activity_news_webview;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// getExtras() must be non-null, so the starting intent has to carry extras; a missing
		// "result" key yields an empty id.
		String id=getIntent().getExtras().getString("result","");
		LoadQrCodePage(id);
	}

	@SuppressLint("NewApi")
	private void init() {
		wv_news = (WebView) findViewById(R.id.wv_news);
		WebSettings ws = wv_news.getSettings();

		ws.setSupportZoom(true); // 使得网页支持缩放
		ws.setBuiltInZoomControls(true);
		ws.setJavaScriptEnabled(true);

		wv_news.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.startsWith("http://")) {
					view.getContext().startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				return false;
			}

		});
	}

	private void LoadQrCodePage(final String id) {
		new Thread() {
			@Override
			public void run() {
				try {
					ArrayList<String> al = new ArrayList<String>();
					String jsonString;
					al.add(id);
					al.add(getString(R.string.app_language));

					jsonString = ConnectionHttp.getOnlineData(
							ConnectionType.intqrcode, al);
					// No reply (no connection): the page stays empty.
					if (jsonString == null) {
						return;
					}
					MessageInfo minfo = JsonParse.Messagejson(jsonString);
					// Boolean.valueOf is true only for the text "true" in any case, so "false",
					// "1" or null all take the failure branch.
					if (!Boolean.valueOf(minfo.getsuccess())) {
						Message msg = mHandler.obtainMessage();
						msg.obj = minfo.getmessage();
						msg.setTarget(mHandler);
						msg.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Created on the main thread during construction, so handleMessage runs there and may touch
	 * the WebView.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			@SuppressWarnings("unused")
			Bundle b = msg.getData();
			wv_news.setWebViewClient(new CustomWebViewClient());
			String newstr = msg.obj.toString();
			wv_news.loadDataWithBaseURL("", newstr, "text/html", "UTF-8", "");
		}
	};

	// Opens tel: links in the dialer
	private class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView wv, String url) {
			boolean mbRet = false;

			if (url.startsWith(TEL_PREFIX)) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(url));
				startActivity(intent);
				mbRet = true;
			}

			return mbRet;
		}
	}
	
}
