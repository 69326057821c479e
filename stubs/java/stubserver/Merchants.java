/*
 * Part of the stand-in backend (see StubServer): the merchant lists.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class Merchants {

	static final int PAGE = 5;

	static void register() {
		StubServer.REQUESTS.put("4008", (args, user) -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONArray merchants = StubServer.table("merchants");
			for (int i = 0; i < merchants.length(); i++) {
				rows.add(merchants.getJSONObject(i));
			}
			// operate "2": the hot merchants, most downloaded first.
			rows.sort((a, b) -> b.optInt("downloadTimes") - a.optInt("downloadTimes"));
			return StubServer.ok("", StubServer.page(new JSONArray(rows), args.optString("pageNo"), PAGE));
		});
	}
}
