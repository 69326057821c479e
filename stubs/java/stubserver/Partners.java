/*
 * Part of the stand-in backend (see StubServer): the partner providers (01-06) with their modules
 * and banners, their merchants for redemption, and the partner accounts of providers that need
 * one ("05"): binding an app user to a partner login, its points and records, PIN checks,
 * redemptions by points and partner coupon downloads. 4038 also gives the server time that the
 * app puts in time-limited QR codes.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Partners {

	static void register() {
		// Each provider with its modules (providerModule); read as a module itself (other
		// recommendations), it lists all its merchants by merchant type.
		StubServer.REQUESTS.put("4026", (args, user) -> {
			JSONArray result = new JSONArray();
			for (JSONObject provider : Merchants.rows("providers")) {
				JSONArray modules = new JSONArray();
				for (int i = 0; i < provider.optJSONArray("modules").length(); i++) {
					modules.put(module(provider, provider.optJSONArray("modules").optJSONObject(i)));
				}
				JSONObject entry = new JSONObject().put("id", provider.optString("id")).put("moduleName", provider.optString("providerName"))
						.put("path", provider.optString("path")).put("operate", "1").put("showMerchantTypeUI", true);
				result.put(module(provider, entry).put("providerName", provider.optString("providerName")).put("providerModule", modules));
			}
			return StubServer.ok("", result);
		});
		StubServer.REQUESTS.put("4053", (args, user) -> {
			JSONArray result = new JSONArray();
			for (JSONObject provider : Merchants.rows("providers")) {
				if (provider.has("banner")) {
					result.put(new JSONObject().put("photo", provider.optString("banner")).put("provierId", provider.optString("id"))
							.put("clickable", String.valueOf(provider.optBoolean("bannerClickable"))));
				}
			}
			return StubServer.ok("", result);
		});
		// The provider's merchants for redemption (all for an account provider, else those for
		// sale), grouped by brand, a page of brands each with its shopList.
		StubServer.REQUESTS.put("4049", (args, user) -> {
			JSONObject provider = StubServer.find("providers", "id", args.optString("providerId"));
			Map<String, JSONObject> brands = new LinkedHashMap<String, JSONObject>();
			for (JSONObject row : Merchants.rows("merchants")) {
				if (provider != null && row.optString("providerId").equals(provider.optString("id"))
						&& (row.optBoolean("forSale") || provider.optBoolean("bindAccount"))) {
					String name = Merchants.brand(row);
					if (!brands.containsKey(name)) {
						brands.put(name, new JSONObject().put("id", name).put("merchantName", name).put("path", row.optString("path")).put("shopList", new JSONArray()));
					}
					brands.get(name).getJSONArray("shopList").put(row);
				}
			}
			return StubServer.ok("", StubServer.page(new JSONArray(brands.values()), args.optString("pageNo"), Merchants.PAGE));
		});
		// Binds the user (one partner account each) to a partner login; replies its points.
		StubServer.REQUESTS.put("4035", (args, user) -> {
			JSONObject owner = Accounts.user(args, user);
			JSONObject account = StubServer.find("partnerAccounts", "loginName", args.optString("userName"));
			if (owner == null) {
				return StubServer.refuse("Please log in first");
			}
			if (account == null || !account.optString("pwd").equals(args.optString("pwd"))) {
				return StubServer.refuse("Wrong partner login name or password");
			}
			if (!account.optString("userId").isEmpty() && !account.optString("userId").equals(owner.optString("id"))) {
				return StubServer.refuse("This partner account is bound to another user");
			}
			JSONObject old = account(args, user);
			if (old != null) {
				old.put("userId", "");
			}
			account.put("userId", owner.optString("id"));
			return StubServer.ok(points(account), null);
		});
		StubServer.REQUESTS.put("4036", (args, user) -> {
			JSONObject account = account(args, user);
			return account == null ? StubServer.refuse(UNBOUND) : StubServer.ok(points(account), null);
		});
		StubServer.REQUESTS.put("4043", (args, user) -> {
			JSONObject account = account(args, user);
			if (account == null) {
				return StubServer.refuse(UNBOUND);
			}
			account.put("userId", "");
			return StubServer.ok("The partner account " + account.optString("loginName") + " is unbound", null);
		});
		StubServer.REQUESTS.put("4041", (args, user) -> {
			JSONObject account = account(args, user);
			return account == null ? StubServer.refuse(UNBOUND) : StubServer.ok("", account.optJSONArray("records"));
		});
		// num coupons of a shop with third-party codes, paid with num x price points.
		StubServer.REQUESTS.put("4044", (args, user) -> {
			JSONObject refusal = pinRefusal(args, user);
			JSONObject account = account(args, user);
			JSONObject shop = StubServer.find("merchants", "id", args.optString("shopId"));
			int num = count(args.optString("num"));
			if (refusal != null) {
				return refusal;
			}
			if (shop == null || !shop.optBoolean("thirdQRCode") || !shop.optString("providerId").equals(account.optString("providerId"))) {
				return StubServer.refuse("These coupons cannot be downloaded here");
			}
			if (num < 1 || num > 15) {
				return StubServer.refuse("Choose 1 to 15 coupons");
			}
			refusal = spend(account, shop.optString("shopName"), num * shop.optDouble("price"));
			if (refusal != null) {
				return refusal;
			}
			for (int i = 0; i < num; i++) {
				JSONObject coupon = Coupons.issue(Accounts.user(args, user), shop, shop.optString("discountInfo"), shop.optString("period"), "false");
				coupon.put("thirdQRCode", "true").put("source", account.optString("providerId")).put("qrcode", "userId=" + coupon.optString("userId")
						+ "&couponId=" + coupon.optString("id") + "&from=" + account.optString("loginName"));
			}
			return StubServer.ok(num + " coupons of " + shop.optString("shopName") + " are in My coupons", null);
		});
		// The server time (message); with a userId, only for a user with a partner account; with a
		// pinCode, only if it is the account's PIN; with an amount, that many points are spent
		// ("all": the whole balance).
		StubServer.REQUESTS.put("4038", (args, user) -> {
			String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
			if (!args.has("userId")) {
				return StubServer.ok(time, null);
			}
			JSONObject refusal = args.has("pinCode") ? pinRefusal(args, user) : account(args, user) == null ? StubServer.refuse(UNBOUND) : null;
			if (refusal == null && args.has("amount")) {
				double amount = args.optString("amount").equals("all") ? account(args, user).optDouble("points") : number(args.optString("amount"));
				refusal = amount > 0 ? spend(account(args, user), "Coupons by points", amount) : StubServer.refuse("Enter the points to redeem");
			}
			return refusal != null ? refusal : StubServer.ok(time, null);
		});
	}

	private static final String UNBOUND = "No partner account is bound to this user";

	/** A copy of module with its provider's id and whether it needs a bound account. */
	private static JSONObject module(JSONObject provider, JSONObject module) throws JSONException {
		return new JSONObject(module.toString()).put("providerId", provider.optString("id")).put("needBandSC", provider.optBoolean("bindAccount"));
	}

	/** The partner account bound to the request's user, or null. */
	private static JSONObject account(JSONObject args, JSONObject user) {
		JSONObject owner = Accounts.user(args, user);
		return owner == null ? null : StubServer.find("partnerAccounts", "userId", owner.optString("id"));
	}

	/** A refusal unless the user has a partner account whose PIN is pinCode; else null. */
	private static JSONObject pinRefusal(JSONObject args, JSONObject user) {
		JSONObject account = account(args, user);
		if (account == null) {
			return StubServer.refuse(UNBOUND);
		}
		return account.optString("pin").equals(args.optString("pinCode")) ? null : StubServer.refuse("Wrong PIN");
	}

	/** Takes amount points off the account with a record; a refusal if it has too few, else null. */
	private static JSONObject spend(JSONObject account, String merchantName, double amount) throws JSONException {
		if (amount > account.optDouble("points")) {
			return StubServer.refuse("Not enough points: " + points(account) + " left");
		}
		account.put("points", account.optDouble("points") - amount);
		String spent = String.format(Locale.ROOT, "%.2f", amount);
		account.getJSONArray("records").put(new JSONObject().put("merchantName", merchantName).put("finalAmount", spent).put("pointAmount", spent)
				.put("point", "0").put("pointName", StubServer.find("providers", "id", account.optString("providerId")).optString("providerName")).put("txnTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()))
				.put("txnStatus", "01"));
		return null;
	}

	private static String points(JSONObject account) {
		return String.format(Locale.ROOT, "%.2f", account.optDouble("points"));
	}

	/** text as a number; NaN if it is none. */
	static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** text as a whole count; -1 if it is none. */
	static int count(String text) {
		return text.matches("[0-9]{1,4}") ? Integer.parseInt(text) : -1;
	}
}
