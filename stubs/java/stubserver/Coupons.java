/*
 * Part of the stand-in backend (see StubServer): the users' coupons. Download a merchant's coupon
 * offer, list (usable, or used and expired), delete, and look up a scanned QR code.
 * Coupons of partner providers (01-05) carry their QR text, encoded with com.sample.qrcode.Des3.
 */
package stubserver;

import com.sample.qrcode.Des3;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Coupons {

	static final int PAGE = 5;

	/** The merchant's fields that a coupon shows. */
	private static final String[] SHOWN = {"shopName", "tagKeyword", "path", "discountStyle", "discountRate", "providerId", "provider"};

	static void register() {
		StubServer.REQUESTS.put("4004", (args, user) -> {
			JSONObject owner = Accounts.user(args, user);
			JSONObject shop = StubServer.find("merchants", "id", args.optString("shopId"));
			JSONObject offer = StubServer.find("couponOffers", "shopId", args.optString("shopId"));
			if (owner == null) {
				return StubServer.refuse("Please log in to download coupons");
			}
			if (shop == null || offer == null) {
				return StubServer.refuse("This merchant has no coupon to download");
			}
			JSONArray held = Points.rows("userCoupons", owner.optString("id"));
			for (int i = 0; i < held.length(); i++) {
				JSONObject row = held.optJSONObject(i);
				if (row.optString("shopId").equals(shop.optString("id")) && status(row).isEmpty()) {
					return StubServer.refuse("You already hold the coupon of " + shop.optString("shopName"));
				}
			}
			JSONObject row = issue(owner, shop, offer.optString("discountInfo"), offer.optString("period"), offer.optString("needTimeLimit"));
			shop.put("downloadTimes", String.valueOf(shop.optInt("downloadTimes") + 1));
			return StubServer.ok("The coupon of " + shop.optString("shopName") + " is in My coupons", reply(row));
		});
		// type "1": usable; "2": used and expired. Newest first.
		StubServer.REQUESTS.put("4007", (args, user) -> {
			JSONObject owner = Accounts.user(args, user);
			if (owner == null) {
				return StubServer.refuse("Please log in first");
			}
			boolean usable = !"2".equals(args.optString("type"));
			JSONArray held = Points.rows("userCoupons", owner.optString("id"));
			JSONArray rows = new JSONArray();
			for (int i = held.length() - 1; i >= 0; i--) {
				if (status(held.optJSONObject(i)).isEmpty() == usable) {
					rows.put(reply(held.optJSONObject(i)));
				}
			}
			return StubServer.ok("", StubServer.page(rows, args.optString("pageNo"), PAGE));
		});
		StubServer.REQUESTS.put("4032", (args, user) -> {
			JSONArray rows = StubServer.table("userCoupons");
			for (int i = 0; user != null && i < rows.length(); i++) {
				JSONObject row = rows.optJSONObject(i);
				if (row.optString("id").equals(args.optString("id")) && row.optString("userId").equals(user.optString("id"))) {
					rows.remove(i);
					return StubServer.ok("The coupon is deleted", null);
				}
			}
			return StubServer.refuse(user == null ? "Please log in first" : "You hold no such coupon");
		});
		// The scanned text: a backend code (Des3) or plain text; the reply's message is an HTML page.
		StubServer.REQUESTS.put("4052", (args, user) -> {
			String text = args.optString("code").trim();
			try {
				text = Des3.decode(text);
			} catch (IOException e) {
				// not one of the backend's codes: looked up as it is
			}
			Map<String, String> fields = new HashMap<String, String>();
			for (String entry : text.split("&")) {
				int eq = entry.indexOf('=');
				if (eq > 0) {
					fields.put(entry.substring(0, eq), entry.substring(eq + 1));
				}
			}
			String couponId = fields.containsKey("pinCode") ? fields.get("pinCode").replaceFirst("^tisys", "") : fields.get("couponId");
			JSONObject holder = StubServer.find("users", "id", fields.getOrDefault("userId", ""));
			JSONObject row = couponId == null ? null : StubServer.find("userCoupons", "id", couponId);
			if (holder != null && row != null && row.optString("userId").equals(holder.optString("id"))) {
				String status = status(row);
				return StubServer.ok(page(row.optString("shopName"), row.optString("discountInfo"), "Valid until " + row.optString("period"),
						"Holder: " + holder.optString("nickName"), "Status: " + (status.isEmpty() ? "valid" : status)), null);
			}
			if (holder != null && couponId == null) {
				return StubServer.ok(page(holder.optString("nickName"), "Member " + holder.optString("loginName"),
						"Points: " + Points.total(holder.optString("id"))), null);
			}
			JSONObject shop = StubServer.find("merchants", "id", text);
			if (shop != null) {
				return StubServer.ok(page(shop.optString("shopName"), shop.optString("discountInfo"), shop.optString("address"))
						+ "<p><a href=\"tel:" + StubServer.html(shop.optString("phone")) + "\">" + StubServer.html(shop.optString("phone")) + "</a></p>", null);
			}
			return StubServer.refuse("This code is not known");
		});
	}

	/** Adds a usable coupon of shop to the user's coupons and returns its row. */
	static JSONObject issue(JSONObject user, JSONObject shop, String info, String period, String needTimeLimit) throws JSONException {
		JSONObject row = new JSONObject();
		row.put("id", Accounts.nextId("userCoupons", "c"));
		row.put("userId", user.optString("id"));
		row.put("shopId", shop.optString("id"));
		row.put("status", "");
		row.put("time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		for (String key : SHOWN) {
			row.put(key, shop.opt(key));
		}
		row.put("discountInfo", info);
		row.put("period", period);
		row.put("needTimeLimit", needTimeLimit);
		StubServer.table("userCoupons").put(row);
		return row;
	}

	/** The user's newest usable coupon, or null. */
	static JSONObject newest(String userId) {
		JSONArray held = Points.rows("userCoupons", userId);
		for (int i = held.length() - 1; i >= 0; i--) {
			if (status(held.optJSONObject(i)).isEmpty()) {
				return held.optJSONObject(i);
			}
		}
		return null;
	}

	/** "" (usable), "used", or "expired" once the period has passed. */
	static String status(JSONObject row) {
		String status = row.optString("status");
		return status.isEmpty() && daysLeft(row) < 0 ? "expired" : status;
	}

	/** Days from today to the period's end; Long.MAX_VALUE when period is not a date. */
	private static long daysLeft(JSONObject row) {
		try {
			return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(row.optString("period")));
		} catch (DateTimeParseException e) {
			return Long.MAX_VALUE;
		}
	}

	/** The row as the app reads it: status, days left, and a usable partner coupon's QR text. */
	private static JSONObject reply(JSONObject row) throws JSONException {
		JSONObject coupon = new JSONObject(row.toString());
		String status = status(row);
		coupon.put("status", status);
		if (status.isEmpty() && daysLeft(row) != Long.MAX_VALUE) {
			coupon.put("leftDays", String.valueOf(daysLeft(row)));
		}
		if (status.isEmpty() && row.optString("providerId").matches("0[1-5]") && !row.has("qrcode")) {
			coupon.put("thirdQRCode", "true");
			coupon.put("qrcode", Des3.encode("userId=" + row.optString("userId") + "&couponId=" + row.optString("id")
					+ "&time=" + row.optString("time") + "&from=tisystem"));
		}
		return coupon;
	}

	private static String page(String title, String... lines) {
		StringBuilder page = new StringBuilder("<h3>").append(StubServer.html(title)).append("</h3>");
		for (String line : lines) {
			page.append("<p>").append(StubServer.html(line)).append("</p>");
		}
		return page.toString();
	}
}
