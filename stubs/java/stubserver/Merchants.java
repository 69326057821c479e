/*
 * Part of the stand-in backend (see StubServer): the merchant lists (home, search, partner
 * modules, other shops and offers of a brand), a merchant's details, terms and branches, and the
 * users' recommendations of new merchants.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class Merchants {

	static final int PAGE = 5;

	static void register() {
		// 8 and the hand-built list of PartnersProviderdetailsActivity. operate "2": the hot list;
		// "6" / "7": the brand's shops at other addresses / its other offers; else a search.
		// action "2" sorts by name, otherwise the most downloaded come first.
		StubServer.REQUESTS.put("4008", (args, user) -> {
			String operate = args.optString("operate");
			JSONObject shop = StubServer.find("merchants", "id", args.optString("shopId"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : rows("merchants")) {
				if ("6".equals(operate) || "7".equals(operate)) {
					if (shop != null && row != shop && brand(row).equals(brand(shop))
							&& ("7".equals(operate) || !row.optString("address").equals(shop.optString("address")))) {
						rows.add(row);
					}
				} else if ("2".equals(operate) || Search.matches(row, args)) {
					rows.add(row);
				}
			}
			rows.sort("2".equals(args.optString("action")) ? Comparator.comparing((JSONObject r) -> r.optString("shopName"))
					: Comparator.comparingInt((JSONObject r) -> -r.optInt("downloadTimes")));
			return StubServer.ok("", StubServer.page(new JSONArray(rows), args.optString("pageNo"), PAGE));
		});
		StubServer.REQUESTS.put("4012", (args, user) -> {
			JSONObject row = StubServer.find("merchants", "id", args.optString("shopId"));
			return row == null ? StubServer.refuse("No such merchant") : StubServer.ok("", row);
		});
		// 25: the terms, read from message.
		StubServer.REQUESTS.put("4025", (args, user) -> {
			JSONObject row = StubServer.find("merchants", "id", args.optString("shopId"));
			return row == null ? StubServer.refuse("No such merchant") : StubServer.ok(row.optString("terms"), null);
		});
		// The brand and its branches; {} when there are none.
		StubServer.REQUESTS.put("4048", (args, user) -> {
			JSONObject row = StubServer.find("merchants", "id", args.optString("shopId"));
			JSONObject result = new JSONObject();
			if (row != null && row.optJSONArray("shops").length() > 0) {
				result.put("merchantName", brand(row)).put("path", row.optString("path")).put("list", row.optJSONArray("shops"));
			}
			return StubServer.ok("", result);
		});
		StubServer.REQUESTS.put("4006", (args, user) -> {
			JSONObject row = new JSONObject();
			for (String field : new String[] {"merchantName", "merchantPhone", "merchantEmail", "merchantDescription", "userName", "userEmail"}) {
				if (args.optString(field).trim().isEmpty()) {
					return StubServer.refuse("Please fill in " + field);
				}
				row.put(field, args.optString(field).trim());
			}
			StubServer.table("recommendations").put(row);
			return StubServer.ok("Thank you for recommending " + row.optString("merchantName"), null);
		});
	}

	/** The rows of table (none if it is absent). */
	static List<JSONObject> rows(String table) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = StubServer.table(table);
		for (int i = 0; all != null && i < all.length(); i++) {
			rows.add(all.optJSONObject(i));
		}
		return rows;
	}

	/** A merchant's brand: its own field, or its name. */
	static String brand(JSONObject row) {
		return row.optString("brand", row.optString("shopName"));
	}
}
