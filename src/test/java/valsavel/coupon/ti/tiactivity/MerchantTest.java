/*
 * Covers search from the right menu, merchant details, QR scanning, recommending a merchant and
 * the info screens. search and tick drive the right menu on home and return or filter the result
 * screen's list, and list finds that list through the parent of R.id.bottom. down points the
 * backend at a closed port and records any uncaught thread exception; up settles, restores the
 * backend and asserts that nothing was thrown, so the two are always used as a pair. The scan test
 * passes a generated QR image path to the camera code through the camera.frame system property.
 */
package valsavel.coupon.ti.tiactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.TestApp;
import valsavel.coupon.ti.baidumap.MerchantbaiduMapActivity;
import valsavel.coupon.ti.tiactivity.readerqr.CaptureActivity;
import valsavel.coupon.ti.tiactivity.readerqr.QrCodeWebViewActivity;

/** Jobs 5-7 and 11: search, merchant details, scan, recommend and info. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

	@Test
	public void searchFromTheRightMenuByKeywordFiltersAndDistance() throws Exception {
		Activity home = TestApp.start(false);
		// A keyword matching nothing must end the list with the no-more message.
		search(home, "zzz");
		TestApp.waitForText("No more merchants.");
		tick(home, R.id.bt_area, "Hong Kong Island");
		tick(home, R.id.bt_type, "Restaurants");
		tick(home, R.id.bt_suggest, "Bank Card");
		ListView found = search(home, "");
		TestApp.waitForText("Golden Noodle House");
		// The adapter counts two entries besides the merchants, one before them and the trailing
		// load-more row, so subtracting 2 leaves only merchants.
		assertEquals(1, found.getAdapter().getCount() - 2);
		found.performItemClick(found.getChildAt(1), 1, 0);
		Intent shop = shadowOf(TestApp.screen).getNextStartedActivity();
		assertEquals(MerchantTabsActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("m1", shop.getStringExtra("id"));
		// The device position for the distance filter is given through these properties and
		// cleared afterwards, so later searches run without a position.
		System.setProperty("location.latitude", "22.2800");
		System.setProperty("location.longitude", "114.1500");
		tick(home, R.id.bt_position, "Within 1 km");
		found = search(home, "");
		TestApp.waitForText("Star Cafe");
		assertEquals(2, found.getAdapter().getCount() - 2);
		System.clearProperty("location.latitude");
		System.clearProperty("location.longitude");
		ListView all = search(home, "");
		// Pages hold five merchants: load more gives 10, and pulling down to refresh drops back to
		// 5.
		TestApp.waitFor(() -> all.getAdapter().getCount() - 2 == 5);
		((MerchantSearchActivity) TestApp.screen).onLoadMore();
		TestApp.waitFor(() -> all.getAdapter().getCount() - 2 == 10);
		pull(all);
		TestApp.waitFor(() -> all.getAdapter().getCount() - 2 == 5);
		assertFalse(TestApp.texts().contains("Loading"));
		// "Load more" with the backend down, then tapped twice: the next page, once
		TextView more = (TextView) ((ViewGroup) all.getAdapter().getView(6, null, all)).getChildAt(0);
		down();
		more.performClick();
		// With the backend down the label must return to "Load more", so the row can be tried
		// again.
		TestApp.waitFor(() -> more.getText().toString().equals("Load more"));
		up();
		assertFalse(TestApp.texts().contains("Loading"));
		// Two quick taps must load only one page. The extra settle and the exact check of 10 catch
		// a second page that arrives late, which would make 15.
		more.performClick();
		more.performClick();
		TestApp.waitFor(() -> all.getAdapter().getCount() - 2 == 10);
		TestApp.settle();
		assertEquals(10, all.getAdapter().getCount() - 2);
	}

	@Test
	public void merchantDetailsTermsBranchesOnTheMapDialAndMoreDiscounts() throws Exception {
		TestApp.start(false);
		Activity shop = TestApp.launch(MerchantTabsActivity.class, new Intent().putExtra("id", "m1")
				.putExtra("provider", "Bank Card").putExtra("providerid", "01"));
		TestApp.waitForText("5% off the bill at Golden Noodle House");
		// Both the small and the big merchant icons must end up as decoded bitmaps.
		TestApp.waitFor(() -> ((ImageView) shop.findViewById(R.id.iv_merchanticon)).getDrawable() instanceof BitmapDrawable
				&& ((ImageView) shop.findViewById(R.id.iv_merchanticonbig)).getDrawable() instanceof BitmapDrawable);
		TestApp.tap(R.id.tv_tnc);
		// The terms screen is started only after a fetch, so the test waits for a started intent
		// before following it.
		TestApp.waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
		assertTrue(TestApp.next() instanceof InfoContentActivity);
		assertTrue(TestApp.texts().contains("Terms of Golden Noodle House"));
		TestApp.screen = shop;
		TestApp.tap(R.id.iv_moreshop);
		Activity more = TestApp.next();
		TestApp.waitForText("100 Nathan Road");
		ListView branches = list(more);
		branches.performItemClick(branches.getChildAt(2), 2, 0);
		assertTrue(TestApp.next() instanceof MerchantbaiduMapActivity);
		// Row 2's branch opens the map at its coordinates, which appear in the screen's text.
		assertTrue(TestApp.texts().contains("22.33, 114.17"));
		TestApp.screen = more;
		branches.getChildAt(1).findViewById(R.id.iv_tel).performClick();
		TestApp.waitForText("Call this shop?");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		Intent dial = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The positive answer dials the branch number, with the space percent-encoded as %20 in
		// the tel URI.
		assertEquals("tel:2345%206700", dial.getData().toString());
		TestApp.screen = shop;
		TestApp.tap(R.id.iv_morediscount);
		TestApp.next();
		TestApp.waitForText("Golden Noodle House Nathan Road");
		TestApp.screen = shop;
		TestApp.login("carol", "carol123");
		// Download and terms are tapped with the backend down; up then fails the test if either
		// screen's threads threw.
		down();
		TestApp.tap(R.id.iv_download);
		TestApp.tap(R.id.tv_tnc);
		up();
	}

	@Test
	public void scanOpensTheCodesPageAndAnUnknownCodeNone() throws Exception {
		Activity home = TestApp.start(false);
		// The scanner reads its frame from the image file named by camera.frame; the first next()
		// is the capture screen and the second is the page it opens.
		System.setProperty("camera.frame", qr("m2"));
		TestApp.tap(R.id.bt_scan);
		TestApp.next();
		WebView page = (WebView) TestApp.next().findViewById(R.id.wv_news);
		TestApp.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Harbour Seafood"));
		System.setProperty("camera.frame", qr("nothing-known"));
		TestApp.tap(R.id.bt_scan);
		TestApp.next();
		Activity unknown = TestApp.next();
		assertTrue(unknown instanceof QrCodeWebViewActivity);
		TestApp.settle();
		// An unknown code still opens the web view, but with no data loaded into it.
		assertNull(shadowOf((WebView) unknown.findViewById(R.id.wv_news)).getLastLoadDataWithBaseURL());
		down();
		TestApp.tap(R.id.bt_scan);
		TestApp.next();
		TestApp.next();
		up();
		// With the property cleared there is no frame, so the capture screen stays open and
		// reports that it found no code.
		System.clearProperty("camera.frame");
		TestApp.screen = home;
		TestApp.tap(R.id.bt_scan);
		assertTrue(TestApp.next() instanceof CaptureActivity);
		assertTrue(TestApp.texts().contains("No QR code found"));
	}

	@Test
	public void recommendAMerchantAfterTheFormsChecksAndInfoScreens() throws Exception {
		Activity home = TestApp.start(false);
		leftMenu(home, 1);
		Activity form = TestApp.next();
		TestApp.tap(R.id.bt_recommend);
		assertTrue(TestApp.texts().contains("Please fill in every field."));
		int[] ids = {R.id.et_mername, R.id.et_merphone, R.id.et_meremail, R.id.et_merdes, R.id.et_username, R.id.et_useremail};
		String[] values = {"Lucky Dumplings", "2345 9999", "lucky@shop", "Great dumplings", "Ann", "ann@mail.hk"};
		for (int i = 0; i < ids.length; i++) {
			((EditText) form.findViewById(ids[i])).setText(values[i]);
		}
		TestApp.tap(R.id.bt_recommend);
		assertTrue(TestApp.texts().contains("Please enter a valid e-mail address."));
		((EditText) form.findViewById(R.id.et_meremail)).setText("lucky@shop.hk");
		TestApp.tap(R.id.bt_recommend);
		TestApp.waitForText("Thank you for recommending Lucky Dumplings");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestApp.settle();
		assertTrue(form.isFinishing());
		TestApp.screen = home;
		leftMenu(home, 3);
		TestApp.next();
		assertTrue(TestApp.texts().contains("Free coupons from the shops around you."));
		TestApp.screen = home;
		leftMenu(home, 2);
		Activity comment = TestApp.next();
		((EditText) comment.findViewById(R.id.et_comment)).setText("Nice app");
		TestApp.tap(R.id.bt_send);
		// The started intent wraps the mail intent in EXTRA_INTENT, which carries the mailto
		// address and the comment text.
		Intent mail = shadowOf(comment).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:feedback@coupon-app.example", mail.getDataString());
		assertEquals("Nice app", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Holds the last exception a thread threw between down and up, or null if none was thrown.
	 */
	private static Throwable crash;

	/** The backend down: the app asks a closed port; what its threads throw is kept. */
	private static void down() {
		TestApp.backendAt(TestApp.DOWN);
		crash = null;
		// Replacing the default handler records a dying thread instead of letting it stop the run,
		// so up can report it.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
	}

	/** The backend back, after the screen's threads have run; none of them died, as on a phone the app would. */
	private static void up() throws Exception {
		TestApp.settle();
		TestApp.backendAt(null);
		Thread.setDefaultUncaughtExceptionHandler(null);
		// String.valueOf puts the exception into the failure message.
		assertNull(String.valueOf(crash), crash);
	}

	/** Searches from the right menu's keyword tab; returns the result screen's list. */
	private static ListView search(Activity home, String keyword) throws Exception {
		TestApp.screen = home;
		TestApp.tap(R.id.rightbt);
		TestApp.tap(R.id.bt_textsearch);
		((EditText) home.findViewById(R.id.etsearch)).setText(keyword);
		TestApp.tap(R.id.bt_search);
		return list(TestApp.next());
	}

	/** Ticks the row named label in a filter tab of the right menu. */
	private static void tick(Activity home, int tab, String label) throws Exception {
		TestApp.screen = home;
		TestApp.tap(R.id.rightbt);
		TestApp.tap(tab);
		TestApp.waitForText(label);
		// home.findViewById finds the menu's list here, because the menus' lists come first by id.
		ListView menu = (ListView) home.findViewById(R.id.list);
		for (int i = 0; i < menu.getChildCount(); i++) {
			// Every row whose title equals label is clicked, so a label that appears twice would
			// be ticked twice.
			if (((TextView) menu.getChildAt(i).findViewById(R.id.row_title)).getText().equals(label)) {
				menu.performItemClick(menu.getChildAt(i), i, 0);
			}
		}
	}

	private static void leftMenu(Activity home, int item) throws Exception {
		TestApp.tap(R.id.leftbt);
		ListView left = (ListView) ((android.view.ViewGroup) home.findViewById(R.id.content_frame)).getChildAt(0);
		// The item number is used as both the position and the row id.
		left.performItemClick(left.getChildAt(item), item, item);
	}

	/** The list of a screen's own content (the menus' lists come first by id). */
	private static ListView list(Activity screen) {
		// Searching from the parent of R.id.bottom skips the menus' lists, which share the
		// R.id.list id.
		return (ListView) ((View) screen.findViewById(R.id.bottom).getParent()).findViewById(R.id.list);
	}

	/** A finger dragging the list down from its top and letting go. */
	private static void pull(View list) throws Exception {
		// ACTION_DOWN at y 10, then moves in 30-pixel steps from 40 to 400, then ACTION_UP at 400:
		// a 390-pixel pull down from the top.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 40; y <= 400; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		TestApp.settle();
	}

	/** A camera frame file holding text as a QR code. */
	private static String qr(String text) throws Exception {
		// The 200 by 200 code is drawn as black for set modules and white for the rest, written to
		// a temporary PNG that is deleted on exit, and its path is returned for camera.frame.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		File file = File.createTempFile("frame", ".png");
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		return file.getPath();
	}
}
