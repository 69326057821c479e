/*
 * Part of the stand-in backend (see StubServer): the news list and one news item.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

class News {

	static void register() {
		// type "1" asks for the home slider's picture news; otherwise all news, newest first.
		StubServer.REQUESTS.put("4030", (args, user) -> {
			JSONArray news = StubServer.table("news");
			JSONArray result = new JSONArray();
			for (int i = news.length() - 1; i >= 0; i--) {
				JSONObject item = news.getJSONObject(i);
				if (!"1".equals(args.optString("type")) || item.optBoolean("slider")) {
					result.put(item);
				}
			}
			return StubServer.ok("", result);
		});
		StubServer.REQUESTS.put("4031", (args, user) -> {
			JSONObject item = StubServer.find("news", "id", args.optString("id"));
			return item == null ? StubServer.refuse("No such news") : StubServer.ok("", item);
		});
	}
}
