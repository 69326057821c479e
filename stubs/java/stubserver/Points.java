/*
 * Part of the stand-in backend (see StubServer): points. Balances per programme, the records of
 * earning and spending, and the items that points buy as coupons.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class Points {

	static final int PAGE = 10;

	static void register() {
		// message: the total; msg: the greeting; result: the programmes (point, pointName).
		StubServer.REQUESTS.put("4018", (args, user) -> {
			if (user == null) {
				return StubServer.refuse("Your session has ended. Please log in again.");
			}
			int total = total(user.optString("id"));
			JSONObject reply = StubServer.ok(String.valueOf(total), rows("points", user.optString("id")));
			return reply.put("msg", "Hello " + user.optString("nickName") + ", "
					+ (total > 0 ? "exchange your points for coupons." : "collect points at our merchants."));
		});
		// Newest first; txnStatus "02" marks a cancelled record.
		StubServer.REQUESTS.put("4019", (args, user) -> {
			JSONObject owner = Accounts.user(args, user);
			if (owner == null) {
				return StubServer.refuse("Please log in first");
			}
			JSONArray rows = rows("records", owner.optString("id"));
			JSONArray newest = new JSONArray();
			for (int i = rows.length() - 1; i >= 0; i--) {
				newest.put(rows.opt(i));
			}
			return StubServer.ok("", StubServer.page(newest, args.optString("pageNo"), PAGE));
		});
		StubServer.REQUESTS.put("4020", (args, user) ->
				StubServer.ok("", StubServer.page(StubServer.table("exchangeItems"), args.optString("pageNo"), PAGE)));
		// Checks the password typed for the exchange, takes the points from the user's first
		// programme, records it and gives the item as a coupon.
		StubServer.REQUESTS.put("4021", (args, user) -> {
			if (user == null) {
				return StubServer.refuse("Please log in first");
			}
			if (!user.optString("pwd").equals(args.optString("pwd"))) {
				return StubServer.refuse("Wrong password.");
			}
			JSONObject item = StubServer.find("exchangeItems", "id", args.optString("id"));
			JSONObject shop = item == null ? null : StubServer.find("merchants", "id", item.optString("shopId"));
			if (shop == null) {
				return StubServer.refuse("This item is no longer offered");
			}
			JSONArray programmes = rows("points", user.optString("id"));
			JSONObject balance = programmes.optJSONObject(0);
			int have = balance == null ? 0 : balance.optInt("point");
			int cost = item.optInt("point");
			if (have < cost) {
				return StubServer.refuse("You need " + cost + " points for this item and have " + have + ".");
			}
			balance.put("point", String.valueOf(have - cost));
			JSONObject record = new JSONObject();
			record.put("id", Accounts.nextId("records", "r"));
			record.put("userId", user.optString("id"));
			record.put("merchantName", item.optString("merchantName"));
			record.put("finalAmount", "0.00");
			record.put("point", "-" + cost);
			record.put("txnTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			record.put("txnStatus", "01");
			StubServer.table("records").put(record);
			Coupons.issue(user, shop, item.optString("discountInfo"), item.optString("period"), "false");
			return StubServer.ok("You exchanged " + cost + " points for: " + item.optString("discountInfo")
					+ ". The coupon is in My coupons; " + (have - cost) + " points left.", null);
		});
	}

	/** The sum of the user's balances. */
	static int total(String userId) {
		JSONArray programmes = rows("points", userId);
		int total = 0;
		for (int i = 0; i < programmes.length(); i++) {
			total += programmes.optJSONObject(i).optInt("point");
		}
		return total;
	}

	/** The rows of table that belong to the user. */
	static JSONArray rows(String table, String userId) {
		JSONArray all = StubServer.table(table);
		JSONArray rows = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i).optString("userId").equals(userId)) {
				rows.put(all.opt(i));
			}
		}
		return rows;
	}
}
