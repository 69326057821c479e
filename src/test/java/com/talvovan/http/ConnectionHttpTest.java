package com.talvovan.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.oblavo.JsonParse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valsavel.coupon.ti.TestApp;

/** The backend link: requests through ConnectionHttp to the stub backend, read with JsonParse. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionHttpTest {

	@Before
	public void setUp() throws Exception {
		TestApp.backend();
	}

	private static List<MainMenuInfo> home(String page) throws Exception {
		return JsonParse.Mainjson(ConnectionHttp.getOnlineData(8, new ArrayList<String>(Arrays.asList(page, "2", "en"))));
	}

	@Test
	public void homeListPagesUntilEmpty() throws Exception {
		List<MainMenuInfo> first = home("1");
		List<MainMenuInfo> second = home("2");
		assertEquals(5, first.size());
		assertEquals("Golden Noodle House", first.get(0).getshopname());
		assertNotEquals(first.get(0).getid(), second.get(0).getid());
		assertEquals(0, home("9").size());
	}

	@Test
	public void newsListAndItem() throws Exception {
		List<NewsInfo> news = JsonParse.Newsjson(ConnectionHttp.getOnlineData(30, new ArrayList<String>(Arrays.asList("", "en"))));
		assertEquals("Points double on weekends", news.get(0).gettitle());
		NewsInfo item = JsonParse.NewsDetailjson(ConnectionHttp.getOnlineData(31, new ArrayList<String>(Arrays.asList(news.get(1).getid(), "en"))));
		assertEquals("New merchants this month", item.gettitle());
	}

	@Test
	public void failedExchangeGivesNull() throws Exception {
		String host = com.sample.Profile.srvHostApp;
		com.sample.Profile.srvHostApp = "http://127.0.0.1:1/req/app";
		try {
			assertNull(ConnectionHttp.getOnlineData(30, new ArrayList<String>(Arrays.asList("", "en"))));
		} finally {
			com.sample.Profile.srvHostApp = host;
		}
	}
}
