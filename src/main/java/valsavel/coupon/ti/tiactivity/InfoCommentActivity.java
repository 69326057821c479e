package valsavel.coupon.ti.tiactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.messagedialog.DialogMessage;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.abstractclass.MenuAbractFragmentActivity;

/**
 * A comment on the app, sent by e-mail. Opened from the left menu.
 */
public class InfoCommentActivity extends MenuAbractFragmentActivity {

	EditText et_comment;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_info_comment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		et_comment = (EditText) findViewById(R.id.et_comment);
		findViewById(R.id.bt_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		if (arg0.getId() != R.id.bt_send) {
			return;
		}
		String comment = et_comment.getText().toString();
		if (comment.trim().length() == 0) {
			DialogMessage.getAlertDialog("", getString(R.string.please_enter), this).show();
			return;
		}
		Intent mail = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:" + getString(R.string.merchants_comment_to)));
		mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.merchants_comment_subject));
		mail.putExtra(Intent.EXTRA_TEXT, comment);
		startActivity(Intent.createChooser(mail, getString(R.string.merchants_comment_chooser)));
	}
}
