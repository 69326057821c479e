/*
 * Checks the app's frame: the first-run manual, home's hot merchant list, the bottom bar and the
 * two sliding menus. Each test starts the app with TestApp.start, where true is expected to land
 * on the manual and false on home, and follows newly started screens with TestApp.next. The views
 * are driven directly, through fake drags, item clicks and taps on the bar and menu buttons, and
 * the tests assert on preferences, Profile statics and which activity was started.
 */
package valsavel.coupon.ti.tiactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import me.maxwin.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.TestApp;
import valsavel.coupon.ti.tiactivity.manual.ManualActivity;
import valsavel.coupon.ti.tiactivity.mynews.MyNewsActivity;

/** Jobs 1-4: the start, home, the bottom bar and the sliding menus. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

	@Test
	public void firstRunShowsTheManualUntilSwipedPastItsEnd() throws Exception {
		Activity manual = TestApp.start(true);
		assertTrue(manual instanceof ManualActivity);
		ViewPager pager = (ViewPager) manual.findViewById(R.id.pager);
		// Each swipe drags left by 60% of the width, past halfway, so the pager moves forward one
		// page. After five swipes it is past the end, and the manual must set MENU in PREF_MENU
		// and open home.
		for (int swipe = 0; swipe < 5; swipe++) {
			pager.beginFakeDrag();
			pager.fakeDragBy(-pager.getWidth() * 0.6f);
			pager.endFakeDrag();
			TestApp.settle();
		}
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("PREF_MENU", 0).getBoolean("MENU", false));
		assertTrue(TestApp.next() instanceof MainMenuActivity);
	}

	@Test
	public void homeListsHotMerchantsPageByPageAndOpensOne() throws Exception {
		Activity home = TestApp.start(false);
		assertTrue(home instanceof MainMenuActivity);
		XListView list = (XListView) home.findViewById(R.id.ll).findViewById(R.id.list);
		TestApp.waitForText("Golden Noodle House");
		// The first page's count is kept so that onLoadMore can be shown to grow the list.
		int first = list.getAdapter().getCount();
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(MerchantTabsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		((MainMenuActivity) home).onLoadMore();
		TestApp.waitFor(() -> list.getAdapter().getCount() > first);
		TestApp.waitForText("News");
	}

	@Test
	public void bottomBarLightsHomeAndSwitchesToNews() throws Exception {
		Activity home = TestApp.start(false);
		// Starting home records iv_home in Profile.savepress and shows the lit home icon.
		assertEquals(R.id.iv_home, com.sample.Profile.savepress);
		assertEquals(R.drawable.menu_home_on, shadowOf(((ImageView) home.findViewById(R.id.iv_home)).getDrawable()).getCreatedFromResId());
		TestApp.tap(R.id.iv_news);
		Activity news = TestApp.next();
		assertTrue(news instanceof MyNewsActivity);
		TestApp.tap(R.id.leftbt);
		((ListView) ((android.view.ViewGroup) news.findViewById(R.id.content_frame)).getChildAt(0)).performItemClick(null, 0, 0);
		// The news screen's pause is delivered by hand before the next started screen is followed.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(news);
		TestApp.next();
		TestApp.tap(R.id.iv_news);
		assertTrue(TestApp.next() instanceof MyNewsActivity);
	}

	@Test
	public void slidingMenusOpenOverTheContentAndTheLeftOneOpensItsScreens() throws Exception {
		MainMenuActivity home = (MainMenuActivity) TestApp.start(false);
		SlidingMenu menu = home.menu;
		TestApp.tap(R.id.rightbt);
		// The right menu shows content_frame_2; opening the left menu afterwards must hide it.
		assertTrue(home.findViewById(R.id.content_frame_2).isShown());
		TestApp.tap(R.id.leftbt);
		ListView left = (ListView) ((android.view.ViewGroup) home.findViewById(R.id.content_frame)).getChildAt(0);
		assertTrue(left.isShown());
		assertFalse(home.findViewById(R.id.content_frame_2).isShown());
		// Row 3 of the left menu opens InfoActivity and closes the menu.
		left.performItemClick(left.getChildAt(3), 3, 3);
		assertFalse(left.isShown());
		assertTrue(TestApp.next() instanceof InfoActivity);
	}
}
