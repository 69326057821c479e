/*
 * Drives the app under Robolectric through the TestApp helpers to check sharing and news. The
 * share test opens the share sheet either from the home screen's left menu or from a merchant
 * screen's share button. It taps one entry and inspects the Intent the screen started. The news
 * test follows the home ticker and the news grid into news screens and reads the HTML each web
 * view loaded. Both helpers set TestApp.screen first, because TestApp.tap acts on that field.
 */
package valsavel.coupon.ti.tiactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.huewu.pla.sample.NewsActivity;

import me.maxwin.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.TestApp;

/** Jobs 9 and 10: sharing the app and a merchant, the news. */
@RunWith(RobolectricTestRunner.class)
public class NewsShareTest {

	@Test
	public void shareTheAppByMailWeiboWechatFacebookAndAMerchant() throws Exception {
		Activity home = TestApp.start(false);
		// The mail entry starts a chooser, so the send intent itself is read from the chooser's
		// EXTRA_INTENT extra.
		Intent mail = share(home, -1, R.id.tv_email).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Try this coupon app", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share(home, -1, R.id.tv_sina).getDataString().startsWith("http://v.t.sina.com.cn/share/share.php"));
		assertTrue(share(home, -1, R.id.tv_facebook).getDataString().startsWith("http://m.facebook.com/sharer.php"));
		// This entry starts no activity, so the result is read from the WXAPI log instead of from
		// a started Intent.
		share(home, -1, R.id.tv_wechat);
		assertTrue(ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.contains("not sent (scene 0): I save money")));
		// The extras select merchant m2, and the offer text is awaited so the shared text is built
		// from loaded merchant data.
		Activity shop = TestApp.launch(MerchantTabsActivity.class, new Intent().putExtra("id", "m2")
				.putExtra("provider", "Telecom").putExtra("providerid", "02"));
		TestApp.waitForText("6% off the bill at Harbour Seafood");
		mail = share(shop, R.id.iv_share, R.id.tv_email).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Harbour Seafood"));
		assertTrue(share(shop, R.id.iv_share, R.id.tv_sina).getDataString().contains("shopId=m2"));
		assertTrue(share(shop, R.id.iv_share, R.id.tv_facebook).getDataString().contains("shopId=m2"));
		// the sheet stays up, for the same shop, when the screen is recreated (a rotation)
		ActivityController<MerchantTabsActivity> turned = Robolectric.buildActivity(MerchantTabsActivity.class,
				shop.getIntent()).setup();
		// The activity is built here rather than through TestApp so the test holds the controller
		// that recreate() needs.
		TestApp.screen = turned.get();
		TestApp.tap(R.id.iv_share);
		turned.recreate();
		// After recreate(), get() returns the new instance; pointing TestApp.screen at it makes
		// later TestApp calls act on the live screen.
		TestApp.screen = turned.get();
		TestApp.settle();
		((DialogFragment) turned.get().getSupportFragmentManager().findFragmentByTag("sharedialog")).getDialog()
				.findViewById(R.id.tv_sina).performClick();
		// The dialog found by its fragment tag after recreation must still share merchant m2.
		assertTrue(shadowOf(turned.get()).getNextStartedActivity().getDataString().contains("shopId=m2"));
	}

	@Test
	public void homeTickerAndNewsGridOpenTheirItem() throws Exception {
		Activity home = TestApp.start(false);
		// The ticker is the first child of its layout, and its text is filled after a background
		// load, so the test waits for it.
		TextView ticker = (TextView) ((ViewGroup) home.findViewById(R.id.mutil_text_layout)).getChildAt(0);
		TestApp.waitFor(() -> ticker.getText().toString().equals("New merchants this month"));
		ticker.performClick();
		assertEquals("<p>Five new merchants joined this month.</p>", page(TestApp.next()));
		TestApp.screen = home;
		TestApp.tap(R.id.iv_news);
		Activity grid = TestApp.next();
		// The list is looked up under R.id.bottom's parent so it comes from the screen's own
		// content and not the sliding menu (see PartnersTest.own).
		XListView list = (XListView) ((View) grid.findViewById(R.id.bottom).getParent()).findViewById(R.id.list);
		TestApp.waitFor(() -> list.getAdapter().getCount() == 5);
		// Passing child 1 as the view for position 1 works only while the list is scrolled to the
		// top.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("<p>Collect double points every weekend.</p>", page(TestApp.next()));
		// A news screen opened directly by id must also show its contact text.
		TestApp.launch(NewsActivity.class, new Intent().putExtra("id", "n1"));
		TestApp.waitForText("Winter sale starts");
		assertTrue(TestApp.texts().contains("2345 0000"));
	}

	/** Taps the share sheet's entry on screen (opened by button, or the left menu's item 4). */
	private static Intent share(Activity screen, int button, int entry) throws Exception {
		TestApp.screen = screen;
		// A negative button selects the left-menu route, where the share sheet is item 4 of the
		// list in content_frame.
		if (button < 0) {
			TestApp.tap(R.id.leftbt);
			ListView left = (ListView) ((ViewGroup) screen.findViewById(R.id.content_frame)).getChildAt(0);
			left.performItemClick(left.getChildAt(4), 4, 4);
		} else {
			TestApp.tap(button);
		}
		// The first settle lets the sheet show before getLatestDialog reads it. The second lets
		// the entry's started activity be recorded.
		TestApp.settle();
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
		TestApp.settle();
		// getNextStartedActivity removes the Intent it returns, so each call sees only what its
		// own entry started.
		return shadowOf(screen).getNextStartedActivity();
	}

	/** The page that a news screen's web view shows, once loaded. */
	private static String page(Activity screen) throws Exception {
		WebView view = (WebView) screen.findViewById(R.id.wv_news);
		// The shadow records loadDataWithBaseURL calls, and the value is null until the page has
		// been loaded.
		TestApp.waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}
}
