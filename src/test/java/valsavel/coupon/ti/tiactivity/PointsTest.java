/*
 * Checks points: the records and exchange tabs, exchange replies, a password changed on the
 * server, and the points screens that no other screen opens. list switches a tab and waits for its
 * row count. exchange scrolls to an item, taps its exchange button, submits the password dialog
 * and waits for the reply text. Balances are traced across steps: 1200 becomes 900 after a
 * 300-point exchange, and 1,050 after a 150-point one. Row counting and offline launching come
 * from CouponTest.
 */
package valsavel.coupon.ti.tiactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.talvovan.http.ConnectionHttp;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.TestApp;
import valsavel.coupon.ti.tiactivity.center.CenterIIActivity;
import valsavel.coupon.ti.tiactivity.center.MarksTabsIIActivity;
import valsavel.coupon.ti.tiactivity.center.RecordsActivity;
import valsavel.coupon.ti.tiactivity.marks.MarksTabsActivity;

/** Job 17, points, and the points screens that nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	// Job 17: total, a cancelled record, exchanges refused and done, the server's password check, then the new state; the backend down.
	@Test
	public void points() throws Exception {
		TestApp.start(false);
		TestApp.login("alice", "alice123");
		Activity center = TestApp.launch(CenterIIActivity.class, new Intent());
		TestApp.tap(R.id.bt_records);
		TabHost tabs = (TabHost) TestApp.next().findViewById(android.R.id.tabhost);
		TestApp.waitForText("1,200");
		ListView records = list(tabs, 0, 3);
		TextView cancelled = (TextView) records.getChildAt(1).findViewById(R.id.tv_shopname);
		// A cancelled record is drawn with the strike-through paint flag.
		assertTrue((cancelled.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertTrue(TestApp.texts().contains("Corner Bakery\n60.00\n2026-11-15 08:15\nCancelled\n"));
		ListView items = list(tabs, 1, 3);
		// Item 2 costs 2000 points against a balance of 1200, so it is refused before any server
		// change.
		exchange(items, 2, "alice123", "You need 2000 points for this item and have 1200.");
		exchange(items, 0, "wrong", "Wrong password.");
		exchange(items, 0, "alice123", "You exchanged 300 points for: A free bowl of noodle soup.");
		// the password changed on another phone: the server refuses the one this app knew
		ConnectionHttp.getOnlineData(10, new ArrayList<String>(Arrays.asList("alice123", "alice789", "alice", "en")));
		exchange(items, 1, "alice123", "Wrong password.");
		TestApp.screen = center;
		TestApp.tap(R.id.bt_records);
		tabs = (TabHost) TestApp.next().findViewById(android.R.id.tabhost);
		// 1200 minus the 300 exchanged gives 900, and the records list grows from 3 to 4 rows with
		// the newest at the top.
		TestApp.waitForText("900");
		assertEquals("-300", ((TextView) list(tabs, 0, 4).getChildAt(0).findViewById(R.id.tv_point)).getText().toString());
		TestApp.tap(R.id.iv_coupon);
		TabHost coupons = (TabHost) TestApp.next().findViewById(android.R.id.tabhost);
		ListView held = (ListView) coupons.getCurrentView().findViewById(R.id.list);
		TestApp.waitFor(() -> CouponTest.rows(held) == 3);
		// Even offline, the screen must build both tabs and show 0 points.
		Activity down = CouponTest.offline(MarksTabsIIActivity.class, new Intent());
		TestApp.waitFor(() -> ((TabHost) down.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount() == 2);
		assertEquals("0", ((TextView) down.findViewById(R.id.tv_marks)).getText().toString());
	}

	// QRCodeActivity -> MarksTabsActivity, ManageMarksTabsActivity, RecordsActivity.
	@Test
	public void screensNothingOpens() throws Exception {
		TestApp.start(false);
		TestApp.login("alice", "alice123");
		Activity qr = TestApp.launch(QRCodeActivity.class, new Intent());
		// The QR code encodes the logged-in user's id.
		assertEquals("userId=u1&from=tisystem", CouponTest.qr(qr));
		TestApp.tap(R.id.bt_marks);
		Activity marks = TestApp.next();
		assertTrue(marks instanceof MarksTabsActivity);
		TestApp.waitForText("Member points");
		assertTrue(TestApp.texts().contains("1,200"));
		exchange(list((TabHost) marks.findViewById(android.R.id.tabhost), 1, 3), 1, "alice123", "You exchanged 150 points");
		TabHost manage = (TabHost) TestApp.launch(ManageMarksTabsActivity.class, new Intent()).findViewById(android.R.id.tabhost);
		TestApp.waitFor(() -> manage.getCurrentView() != null);
		TabHost contents = (TabHost) manage.getCurrentView().findViewById(android.R.id.tabhost);
		// 1200 minus 150 gives 1,050 on the manage screen.
		TestApp.waitForText("1,050");
		list(contents, 0, 4);
		exchange(list(contents, 1, 3), 1, "alice123", "You exchanged 150 points");
		TabHost records = (TabHost) TestApp.launch(RecordsActivity.class, new Intent()).findViewById(android.R.id.tabhost);
		// After two 150-point exchanges the records list has 5 rows, newest first.
		assertEquals("-150", ((TextView) list(records, 0, 5).getChildAt(0).findViewById(R.id.tv_point)).getText().toString());
	}

	/** Opens a tab and waits for its list to show rows. */
	private static ListView list(TabHost tabs, int tab, int rows) throws Exception {
		tabs.getTabWidget().getChildTabViewAt(tab).performClick();
		ListView list = (ListView) tabs.getCurrentView().findViewById(R.id.list);
		TestApp.waitFor(() -> CouponTest.rows(list) == rows);
		return list;
	}

	/** Taps Exchange on an item, gives the password, and waits for the reply shown. */
	private static void exchange(ListView items, int item, String password, String reply) throws Exception {
		// Scrolling first gives the item a laid-out child; subtracting the first visible position
		// maps the adapter position to a child index, so item 2 with position 0 at the top is
		// child 2.
		items.setSelection(item);
		TestApp.settle();
		items.getChildAt(item - items.getFirstVisiblePosition()).findViewById(R.id.iv_exchange).performClick();
		TestApp.waitForText("Enter your password");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(password);
		// In this dialog the negative button is the one that submits the password.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestApp.waitForText(reply);
	}
}
