/*
 * Covers partner points: other recommendations, binding a partner account, redemption by amount or
 * coupon count, records, and coupons bought through a payment web page. Each test starts the app
 * through TestApp, then uses small helpers (ok, type, click) that act on TestApp.screen, so the
 * test reassigns that field when it returns to an earlier screen. own limits view lookups to the
 * screen's content. TestApp.backendAt(DOWN or GARBLED) breaks the stub backend for one step and
 * null restores it. After each failure the test checks the error text and that the progress dialog
 * pd is dismissed. The Host and Spec shadows let the real TabHost run so record tabs can be
 * switched.
 */
package valsavel.coupon.ti.tiactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;


import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import stubserver.StubServer;
import valsavel.coupon.ti.R;
import valsavel.coupon.ti.TestApp;
import valsavel.coupon.ti.abstractclass.ParntersAbractFragment;
import valsavel.coupon.ti.tiactivity.coupon.CouponMainActivity;
import valsavel.coupon.ti.tiactivity.coupon.CouponallActivity;
import valsavel.coupon.ti.tiactivity.partners.PartnersProvider_MerActivity;
import valsavel.coupon.ti.tiactivity.partners.PartnersProvider_Mer_ExchangeActivity;
import valsavel.coupon.ti.tiactivity.partners.PartnersProvider_Mer_RecordsActivity;
import valsavel.coupon.ti.tiactivity.partners.webview.PartnersProvider_Mer_NumCouponActivity;
import valsavel.coupon.ti.tiactivity.partnersii.OtherRecommendActivity;
import valsavel.coupon.ti.tiactivity.partnersii.PartnersProviderDetailsActivity;
import valsavel.coupon.ti.tiactivity.partnersii.PartnersProviderIActivity;
import valsavel.coupon.ti.tiactivity.partnersii.PartnersProviderIIActivity;

/** Jobs 18-20: other recommendations, redemption with partner points, coupons bought by payment. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PartnersTest.Host.class, PartnersTest.Spec.class})
public class PartnersTest {

	/** Robolectric's TabHost only records its tabs; with these the real one shows them. */
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	// With no methods, this shadow leaves TabSpec's real code in place, as Host does for TabHost.
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Test
	public void otherRecommendationsOpenTypesMerchantsAndDetails() throws Exception {
		Activity home = TestApp.start(false);
		TestApp.tap(R.id.leftbt);
		ListView left = (ListView) ((ViewGroup) home.findViewById(R.id.content_frame)).getChildAt(0);
		// A null view is passed because the handler here only needs the position; item 0 leads to
		// OtherRecommendActivity.
		left.performItemClick(null, 0, 0);
		Activity other = TestApp.next();
		assertTrue(other instanceof OtherRecommendActivity);
		TestApp.waitForText("Star Points");
		((ListView) own(other, R.id.list)).performItemClick(null, 4, 4);
		Activity types = TestApp.next();
		ListView typeList = (ListView) own(types, R.id.list);
		TestApp.waitFor(() -> typeList.getCount() == 4);
		typeList.performItemClick(null, 1, 1);
		PartnersProviderdetailsActivity merchants;
		// Calling onLoadMore inside this block, before page 1 arrives, checks that the list still
		// settles at 3 rows with no duplicates.
		synchronized (StubServer.class) { // a slow backend: the user pulls for more before page 1 comes
			merchants = (PartnersProviderdetailsActivity) TestApp.next();
			merchants.onLoadMore();
		}
		ListView shops = (ListView) own(merchants, R.id.list);
		TestApp.waitForText("Star Points>Cafes and bakeries");
		TestApp.waitFor(() -> shops.getCount() == 3);
		shops.performItemClick(null, 1, 1);
		assertTrue(TestApp.next() instanceof MerchantTabsActivity);
		TestApp.waitForText("Cafe coupons at 25 Star Points each");
		// The relaunch runs with the backend down, so its first page fails. onLoadMore after the
		// restore must still fill the 3 rows.
		TestApp.backendAt(TestApp.DOWN);
		PartnersProviderdetailsActivity again = TestApp.launch(PartnersProviderdetailsActivity.class, merchants.getIntent());
		TestApp.backendAt(null);
		again.onLoadMore();
		TestApp.waitFor(() -> ((ListView) own(again, R.id.list)).getCount() == 3);
	}

	@Test
	public void starPointsAccountBindsRedeemsPartWithPinAndShowsRecords() throws Exception {
		// A wrong partner password is tried first, so the error dialog must be dismissed before
		// retrying.
		PartnersProvider_MerActivity mer = redemption("alice", "star01", "wrong");
		TestApp.waitForText("Wrong partner login name or password");
		ok();
		type(R.id.et_passw, "star123");
		// A garbled reply must show the generic error and also dismiss the progress dialog of the
		// fragment in R.id.fl.
		TestApp.backendAt(TestApp.GARBLED);
		click(R.id.bt_login);
		TestApp.backendAt(null);
		TestApp.waitForText("Something went wrong. Please try again.");
		assertFalse(((ParntersAbractFragment) mer.getSupportFragmentManager().findFragmentById(R.id.fl)).pd.isShowing());
		ok();
		click(R.id.bt_login);
		// The balance appears only after a successful bind.
		TestApp.waitForText("1,500.00");
		click(R.id.bt_sc);
		TestApp.waitForText("books reading");
		((ListView) own(mer, R.id.list)).performItemClick(null, 2, 2);
		TestApp.waitForText("Pay part or all of the bill with Star Points");
		click(R.id.tv_tnc);
		// The terms screen starts asynchronously, so the test waits until it is recorded before
		// TestApp.next opens it.
		TestApp.waitFor(() -> shadowOf(mer).peekNextStartedActivity() != null);
		TestApp.next();
		assertTrue(TestApp.texts().contains("Terms of Book Nook: one Star Points payment a visit."));
		// TestApp.screen is set back so click and type act on the redemption screen again.
		TestApp.screen = mer;
		click(R.id.iv_download);
		// This is a partial payment: 100 from a balance of 1,500.00 leaves the 1,400.00 checked
		// later in the records header.
		click(R.id.rb_part);
		type(R.id.et_part, "100");
		type(R.id.et_passw, "1234");
		click(R.id.bt_confirm);
		TestApp.waitForText("Show this code at the shop");
		assertNotNull(((ImageView) own(mer, R.id.iv_qrcode)).getDrawable());
		// With the backend down, the records request fails; the test only waits for the fragment's
		// progress dialog to close.
		TestApp.backendAt(TestApp.DOWN);
		click(R.id.bt_marks);
		ParntersAbractFragment marks = (ParntersAbractFragment) mer.getSupportFragmentManager().findFragmentById(R.id.fl);
		TestApp.waitFor(() -> !marks.pd.isShowing());
		TestApp.backendAt(null);
		mer.onBackPressed();
		TestApp.settle();
		click(R.id.bt_history);
		TestApp.waitForText("Sunny Cinema");
		assertTrue(TestApp.texts().contains("1,400.00\nRecords\nExchange"));
		assertTrue(TestApp.texts().contains("Book Nook\n80.00\n2026-11-20 12:30\n+8\n-20.00"));
		TabHost tabs = (TabHost) own(mer, android.R.id.tabhost);
		// Switching to tab 1 and back to tab 0 must reload the same record row.
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		TestApp.settle();
		tabs.getTabWidget().getChildTabViewAt(0).performClick();
		TestApp.waitForText("Book Nook\n80.00\n2026-11-20 12:30\n+8\n-20.00");
	}

	@Test
	public void starPointsCouponsByCountRefuseTooFewPointsAndUnbind() throws Exception {
		PartnersProvider_MerActivity mer = redemption("carol", "star02", "star456");
		TestApp.waitForText("30.00");
		// When the merchant list fails, the screen shows "No more merchants.", and back then
		// returns to the account page.
		TestApp.backendAt(TestApp.DOWN);
		click(R.id.bt_sc);
		TestApp.backendAt(null);
		TestApp.waitForText("No more merchants.");
		ok();
		mer.onBackPressed();
		TestApp.settle();
		click(R.id.bt_sc);
		TestApp.waitForText("movies tickets");
		((ListView) own(mer, R.id.list)).performItemClick(null, 4, 4);
		TestApp.waitForText("Cinema ticket coupons at 10 Star Points each");
		click(R.id.iv_download);
		type(R.id.et_numb, "3");
		type(R.id.et_passw, "5678");
		click(R.id.bt_confirm);
		TestApp.waitForText("3 coupons of Sunny Cinema are in My coupons");
		ok();
		mer.onBackPressed();
		// Back from the result returns to the merchant list, which must show its 8 rows again.
		TestApp.waitFor(() -> ((ListView) own(mer, R.id.list)).getCount() == 8);
		((ListView) own(mer, R.id.list)).performItemClick(null, 6, 6);
		TestApp.waitForText("Cafe coupons at 25 Star Points each");
		click(R.id.iv_download);
		// This count is beyond int range, so the screen must answer with the allowed range rather
		// than fail.
		type(R.id.et_numb, "99999999999");
		type(R.id.et_passw, "5678");
		click(R.id.bt_confirm);
		TestApp.waitForText("You can take 1 to 15 coupons at a time.");
		ok();
		type(R.id.et_numb, "1");
		click(R.id.bt_confirm);
		// 3 coupons at 10 points each took the whole 30.00 balance, so even one more is refused
		// with 0.00 left.
		TestApp.waitForText("Not enough points: 0.00 left");
		ok();
		// Three backs return to the account page, where tv_cancel unbinds the account.
		for (int i = 0; i < 3; i++) {
			mer.onBackPressed();
		}
		TestApp.settle();
		click(R.id.tv_cancel);
		TestApp.waitForText("Bind account");
		TestApp.launch(PartnersProvider_MerActivity.class, new Intent().putExtra("providerid", "05"));
		TestApp.waitForText("Bind account");
		// A separate instance runs its whole lifecycle up to destroy; settle then runs whatever
		// work it left behind.
		Robolectric.buildActivity(PartnersProvider_MerActivity.class, new Intent().putExtra("providerid", "05")).create().start().resume().pause().stop().destroy();
		TestApp.settle();
		TestApp.backendAt(TestApp.GARBLED);
		// A garbled reply on first load must still show the error and leave pd closed.
		PartnersProvider_MerActivity blank = TestApp.launch(PartnersProvider_MerActivity.class, new Intent().putExtra("providerid", "05"));
		TestApp.backendAt(null);
		TestApp.waitForText("Something went wrong. Please try again.");
		assertFalse(blank.pd.isShowing());
		// Extra id 1 opens the coupon list, whose rows must now include a Star Points coupon from
		// Sunny Cinema.
		ListView coupons = (ListView) TestApp.launch(CouponallActivity.class, new Intent().putExtra("id", "1")).findViewById(R.id.list);
		TestApp.waitFor(() -> coupons.getCount() == 5);
		assertTrue(TestApp.texts().contains("Star Points\nSunny Cinema\n\nmovies tickets"));
	}

	@Test
	public void otherProviderListsShopsAndLeavesAnUnpaidPurchaseUnpaid() throws Exception {
		TestApp.start(false);
		TestApp.login("alice", "alice123");
		TestApp.tap(R.id.iv_redemp);
		ListView banners = (ListView) own(TestApp.next(), R.id.list);
		TestApp.waitFor(() -> banners.getCount() == 3);
		banners.performItemClick(null, 0, 0);
		TestApp.settle();
		// peek does not consume the recorded Intent; null shows banner 0 opened nothing.
		assertNull(shadowOf(TestApp.screen).peekNextStartedActivity());
		banners.performItemClick(null, 2, 2);
		Activity shops = TestApp.next();
		assertTrue(shops instanceof PartnersProviderDetailsActivity);
		ListView list = (ListView) own(shops, R.id.list);
		TestApp.waitForText("tea dim sum");
		// A failed load-more must not leave the progress dialog showing.
		TestApp.backendAt(TestApp.DOWN);
		((PartnersProviderDetailsActivity) shops).onLoadMore();
		TestApp.settle();
		TestApp.backendAt(null);
		assertFalse(((PartnersProviderDetailsActivity) shops).pd.isShowing());
		list.performItemClick(null, 2, 2);
		assertTrue(TestApp.next() instanceof MerchantTabsActivity);
		TestApp.waitForText("Tea Garden cash coupons of HK$50 or HK$100");
		// The row's download button belongs to the list screen, so the screen is switched back
		// before the tap.
		TestApp.screen = shops;
		row(list, "tea dim sum").findViewById(R.id.iv_download).performClick();
		// With paid false, the payment page's link is followed without paying, so the caller
		// reports an incomplete payment.
		pay(shops, false, "Coupon of $20 value");
		TestApp.waitForText("The payment was not completed");
		TestApp.backendAt(TestApp.DOWN);
		PartnersProviderIActivity offline = TestApp.launch(PartnersProviderIActivity.class, new Intent());
		TestApp.waitForText("No more merchants.");
		TestApp.backendAt(null);
		assertFalse(offline.pd.isShowing());
	}

	@Test
	public void dollarCardItemFromHomeOrDetailsIsPaidAndShowsInMyCoupons() throws Exception {
		MainMenuActivity home = (MainMenuActivity) TestApp.start(false);
		TestApp.login("carol", "carol123");
		ListView hot = (ListView) home.findViewById(R.id.ll).findViewById(R.id.list);
		TestApp.waitFor(() -> hot.getCount() > 2);
		// onLoadMore adds rows, and setSelection(6) scrolls so the Tea Garden row is laid out,
		// since row() searches only laid-out children.
		home.onLoadMore();
		TestApp.waitFor(() -> hot.getCount() > 7);
		hot.setSelection(6);
		TestApp.settle();
		View tea = row(hot, "Tea Garden");
		// getPositionForView turns the found row into its adapter position.
		hot.performItemClick(tea, hot.getPositionForView(tea), 0);
		TestApp.next();
		TestApp.waitForText("Tea Garden cash coupons of HK$50 or HK$100");
		TestApp.tap(R.id.iv_download);
		// From the detail screen, download opens the count screen; the test then returns to home
		// to buy from the list row instead.
		assertTrue(TestApp.next() instanceof PartnersProvider_Mer_NumCouponActivity);
		TestApp.screen = home;
		row(hot, "Tea Garden").findViewById(R.id.iv_download).performClick();
		pay(home, true, "Coupon of $50 value");
		TestApp.waitForText("Payment received: 2 coupons are in My coupons");
		ok();
		// Confirming the success dialog sends the user to CouponMainActivity.
		assertEquals(CouponMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		ListView coupons = (ListView) TestApp.launch(CouponallActivity.class, new Intent().putExtra("id", "1")).findViewById(R.id.list);
		TestApp.waitFor(() -> coupons.getCount() == 4);
		assertTrue(TestApp.texts().contains("Dollar Card\nTea Garden\n"));
	}

	@Test
	public void unlinkedPartnerScreensListProvidersModulesRecordsAndExchange() throws Exception {
		// Both provider screens must report failure while the backend is down.
		TestApp.backend();
		TestApp.backendAt(TestApp.DOWN);
		TestApp.launch(PartnersProviderIIActivity.class, new Intent());
		TestApp.waitForText("No more merchants.");
		ok();
		TestApp.launch(PartnersProviderActivity.class, new Intent());
		TestApp.waitForText("No more merchants.");
		ok();
		TestApp.backendAt(null);
		Activity providers = TestApp.launch(PartnersProviderIIActivity.class, new Intent());
		ListView list = (ListView) own(providers, R.id.list);
		TestApp.waitFor(() -> list.getCount() == 6);
		list.performItemClick(null, 4, 4);
		// No user is logged in here, so item 4 leads to LoginActivity.
		assertTrue(TestApp.next() instanceof LoginActivity);
		TestApp.screen = providers;
		list.performItemClick(null, 0, 0);
		Activity modules = TestApp.next();
		TestApp.waitForText("All Bank Card offers");
		((ListView) own(modules, R.id.list)).performItemClick(null, 0, 0);
		Activity picks = TestApp.next();
		assertTrue(picks instanceof PartnersProviderdetailsActivity);
		TestApp.waitForText("Golden Noodle House");
		Activity old = TestApp.launch(PartnersProviderActivity.class, new Intent());
		ListView oldList = (ListView) own(old, R.id.list);
		TestApp.waitFor(() -> oldList.getCount() == 6);
		oldList.performItemClick(null, 1, 1);
		assertTrue(TestApp.next() instanceof PartnersSubProviderActivity);
		TestApp.waitForText("All Telecom offers");
		// The records screen can take its data as a JSON extra; a row shows the points with "+"
		// and the point amount with "-".
		TestApp.launch(PartnersProvider_Mer_RecordsActivity.class, new Intent().putExtra("records", "{\"fault\":false,\"result\":[{\"merchantName\":"
				+ "\"Book Nook\",\"finalAmount\":\"80.00\",\"pointAmount\":\"20.00\",\"point\":\"8\",\"txnTime\":\"2026-11-20\",\"txnStatus\":\"01\"}]}"));
		assertTrue(TestApp.texts().contains("Book Nook\n80.00\n2026-11-20\n+8\n-20.00"));
		TestApp.launch(PartnersProvider_Mer_ExchangeActivity.class, new Intent());
		assertTrue(TestApp.texts().contains("No items to exchange."));
	}

	/** Logs in, opens redemption, taps the provider "05" banner and binds the partner account. */
	private static PartnersProvider_MerActivity redemption(String user, String partner, String password) throws Exception {
		// Each test account's password is its name followed by "123".
		TestApp.start(false);
		TestApp.login(user, user + "123");
		TestApp.tap(R.id.iv_redemp);
		ListView banners = (ListView) own(TestApp.next(), R.id.list);
		TestApp.waitFor(() -> banners.getCount() == 3);
		// Banner position 1 is the provider whose account screen is PartnersProvider_MerActivity.
		banners.performItemClick(null, 1, 1);
		PartnersProvider_MerActivity mer = (PartnersProvider_MerActivity) TestApp.next();
		TestApp.waitForText("Bind account");
		type(R.id.et_username, partner);
		type(R.id.et_passw, password);
		click(R.id.bt_login);
		return mer;
	}

	/** On the count screen opened last, buys 2 coupons of the face value shown; plays the browser, paying if paid. */
	private static void pay(Activity caller, boolean paid, String face) throws Exception {
		Activity count = TestApp.next();
		((Spinner) own(count, R.id.sp_numb)).setSelection(1);
		TestApp.settle();
		assertTrue(TestApp.texts().contains(face + "\nNumber\n2 coupon(s)"));
		click(R.id.bt_confirm);
		TestApp.waitFor(() -> own(count, R.id.wv_partners_pay) != null);
		WebView web = (WebView) own(count, R.id.wv_partners_pay);
		String page = shadowOf(web).getLastLoadedUrl();
		if (paid) {
			// POSTing to the page URL plus "/paid" makes the stub server record the payment before
			// the page is read.
			HttpURLConnection post = (HttpURLConnection) new URL(page + "/paid").openConnection();
			post.setRequestMethod("POST");
			assertEquals(200, post.getResponseCode());
		}
		String html = new Scanner(new URL(page).openStream(), "UTF-8").useDelimiter("\\A").next();
		// The greedy leading ".*" makes the pattern capture the last href in the page; "&amp;" is
		// unescaped so the link matches what the web view would pass.
		String link = html.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1").replace("&amp;", "&");
		// The web view client must claim the link, which sets the count screen's result.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		// Robolectric does not deliver results by itself, so the count screen's result is handed
		// to the caller here.
		shadowOf(caller).receiveResult(count.getIntent(), shadowOf(count).getResultCode(), shadowOf(count).getResultIntent());
		TestApp.screen = caller;
		TestApp.settle();
	}

	/** The row of list that shows text. */
	private static View row(ListView list, String text) {
		// Only laid-out children are searched, so the row must be scrolled into view first; if
		// none shows the text, an AssertionError is thrown.
		for (int i = 0; i < list.getChildCount(); i++) {
			ArrayList<View> found = new ArrayList<View>();
			list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	private static void ok() throws Exception {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.settle();
	}

	private static void type(int id, String text) {
		((EditText) own(TestApp.screen, id)).setText(text);
	}

	private static void click(int id) throws Exception {
		own(TestApp.screen, id).performClick();
		TestApp.settle();
	}

	/** A view of the screen itself, not of the sliding menus that come first in the tree. */
	private static View own(Activity screen, int id) {
		// R.id.bottom sits inside the screen's own content, so its parent is used as the search
		// root.
		return ((View) screen.findViewById(R.id.bottom).getParent()).findViewById(id);
	}
}
