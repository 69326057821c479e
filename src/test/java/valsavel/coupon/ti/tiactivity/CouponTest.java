/*
 * Tests coupon download from home and merchant screens and the held and used tabs of my coupons,
 * reading the QR codes the app draws back into text. qr takes the bitmap shown in iv_qrcode,
 * decodes it with ZXing and then with Des3.decode, so the assertions check the plain payload of
 * userId, couponId, time and from. rows counts the data rows of a list without its header and
 * footer views. offline launches a screen with the backend set to DOWN, waits for its progress
 * dialog to be put away, and then restores the backend.
 */
package valsavel.coupon.ti.tiactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sample.qrcode.Des3;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.TestApp;
import valsavel.coupon.ti.tiactivity.coupon.CouponMainActivity;
import valsavel.coupon.ti.tiactivity.coupon.CouponallActivity;

/** Jobs 8 and 16: download a coupon, my coupons. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

	// Job 8: login first, the success sheet, the QR code; already held; a time-limited code asks the time; no coupon (details).
	@Test
	public void downloadCoupon() throws Exception {
		MainMenuActivity home = (MainMenuActivity) TestApp.start(false);
		TestApp.waitForText("Golden Noodle House");
		ViewGroup hot = (ViewGroup) home.findViewById(R.id.ll).findViewById(R.id.list);
		download(hot);
		// Before login, the download button opens LoginActivity instead of downloading.
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		TestApp.login("carol", "carol123");
		download(hot);
		TestApp.waitForText("Use now");
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_usenow).performClick();
		Activity qr = TestApp.next();
		assertTrue(TestApp.texts().contains("HK$20 off a bill over HK$150"));
		// The time field is 14 digits, the yyyyMMddHHmmss form that is also used for issued below.
		assertTrue(qr(qr).matches("userId=u3&couponId=c\\d+&time=\\d{14}&from=tisystem"));
		TestApp.screen = home;
		download(hot);
		TestApp.waitForText("You already hold the coupon of Golden Noodle House");
		TestApp.launch(MerchantTabsActivity.class, new Intent().putExtra("id", "m2").putExtra("provider", "Telecom").putExtra("providerid", "02"));
		TestApp.tap(R.id.iv_download);
		TestApp.waitForText("Use now");
		// issued is taken and then a second passes before the QR screen opens, so a time-limited
		// code's time must sort strictly after it. Equal-width strings with the most significant
		// field first compare the same way as the times do.
		String issued = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		Thread.sleep(1000);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_usenow).performClick();
		Activity limited = TestApp.next();
		TestApp.waitFor(() -> ((ImageView) limited.findViewById(R.id.iv_qrcode)).getDrawable() != null);
		String time = qr(limited).replaceAll(".*&time=(\\d+)&.*", "$1");
		assertTrue(time + " after " + issued, time.compareTo(issued) > 0);
		// m10 has no coupon, so the download must end in the no-coupon message rather than in the
		// success sheet.
		TestApp.launch(MerchantTabsActivity.class, new Intent().putExtra("id", "m10").putExtra("redeembutton", false)
				.putExtra("provider", "Star Points").putExtra("providerid", "05"));
		TestApp.waitForText("Star Cafe");
		TestApp.tap(R.id.iv_download);
		TestApp.waitForText("This merchant has no coupon to download");
	}

	// Job 16: a time-limited QR code gets the server's time; delete; the used tab's pages, refresh; the backend down.
	@Test
	public void myCoupons() throws Exception {
		TestApp.start(false);
		TestApp.login("alice", "alice123");
		TestApp.tap(R.id.iv_coupon);
		TabHost tabs = (TabHost) TestApp.next().findViewById(android.R.id.tabhost);
		ListView held = (ListView) tabs.getCurrentView().findViewById(R.id.list);
		// The list fills asynchronously, so the test waits until it shows both held coupons before
		// clicking one.
		TestApp.waitFor(() -> rows(held) == 2);
		held.performItemClick(held.getChildAt(1), 1, 0);
		Activity qr = TestApp.next();
		TestApp.waitFor(() -> ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable() != null);
		String code = qr(qr);
		assertTrue(code, code.startsWith("userId=u1&couponId=c2&time=20") && !code.contains("20261205093000"));
		// The delete dialog belongs to the tab activity, so TestApp.screen is pointed back at it
		// before the long click.
		TestApp.screen = (Activity) tabs.getContext();
		held.getOnItemLongClickListener().onItemLongClick(held, null, 2, 2);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestApp.waitFor(() -> rows(held) == 1);
		// A fresh CouponMainActivity shows one held row, which proves the deletion reached the
		// backend and was not only removed from the old list.
		tabs = (TabHost) TestApp.launch(CouponMainActivity.class, new Intent()).findViewById(android.R.id.tabhost);
		ListView kept = (ListView) tabs.getCurrentView().findViewById(R.id.list);
		TestApp.waitFor(() -> rows(kept) == 1);
		// Tab 1 is the used coupons, paged five at a time: onLoadMore adds the sixth, and
		// onRefresh drops back to the first page of five.
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		ListView used = (ListView) tabs.getCurrentView().findViewById(R.id.list);
		TestApp.waitFor(() -> rows(used) == 5);
		((CouponallActivity) used.getContext()).onLoadMore();
		TestApp.waitFor(() -> rows(used) == 6);
		((CouponallActivity) used.getContext()).onRefresh();
		TestApp.waitFor(() -> rows(used) == 5);
		offline(CouponallActivity.class, new Intent().putExtra("id", "1"));
		// The QR screen is fed a code encrypted with Des3.encode, the same way the app's own
		// intents carry it, with needtimelimit set so it asks the backend for the time.
		offline(MerchantQRCodeActivity.class, new Intent().putExtra("qrcode", Des3.encode(code)).putExtra("needtimelimit", true));
	}

	/** Opens a screen with the backend down and waits until its progress dialog is put away. */
	static Activity offline(Class<? extends Activity> type, Intent intent) throws Exception {
		// The dialog count is taken before the launch, so the wait needs a dialog that is new and
		// then dismissed, not an older one.
		int shown = ShadowDialog.getShownDialogs().size();
		TestApp.backendAt(TestApp.DOWN);
		Activity screen = TestApp.launch(type, intent);
		TestApp.waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && !ShadowDialog.getLatestDialog().isShowing());
		TestApp.backendAt(null);
		return screen;
	}

	/** Taps the download button of the list's first row. */
	private static void download(ViewGroup list) {
		// Takes the first child that has a download button, which skips list children without one,
		// such as a header.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.iv_download) != null) {
				list.getChildAt(i).findViewById(R.id.iv_download).performClick();
				return;
			}
		}
	}

	static int rows(ListView list) {
		// With no adapter the list has no rows. Otherwise, for example, a count of 7 with one
		// header and one footer gives 5.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The text of the screen's QR code, decoded with Des3. */
	static String qr(Activity screen) throws Exception {
		Bitmap image = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
		int w = image.getWidth(), h = image.getHeight();
		int[] pixels = new int[w * h];
		// getPixels uses stride w, so the array holds the rows one after another in the ARGB
		// layout that RGBLuminanceSource reads.
		image.getPixels(pixels, 0, w, 0, 0, w, h);
		return Des3.decode(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());
	}
}
