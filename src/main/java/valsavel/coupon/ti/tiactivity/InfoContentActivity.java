package valsavel.coupon.ti.tiactivity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import valsavel.coupon.ti.R;

/**
 * Shows the text given in the extra "content", such as the terms.
 */
public class InfoContentActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_content);
		String content = getIntent().getStringExtra("content");
		// The app's own texts are plain; the server's terms may be HTML.
		if (content != null) {
			((TextView) findViewById(R.id.tv_content)).setText(
					content.contains("<") ? Html.fromHtml(content) : content);
		}
	}
}
