/*
 * Part of the stand-in backend (see StubServer): buying coupons by count and face value (45), and
 * a stand-in for the billing service that takes the payment, which is not rebuilt. Its page
 * /pay/<orderId> shows the order and links to /pay/<orderId>/result?paid=true|false&message=<text>,
 * the address that PartnersProvider_Mer_WebViewF waits for. An order stays unpaid until a test
 * posts /pay/<orderId>/paid; then, once, it becomes the buyer's coupons.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class Payments {

	/** This server's address, for the links of reply 45 and of the payment page. */
	private static String base;

	static void register() {
		// An unpaid order; the message is the payment page's address.
		StubServer.REQUESTS.put("4045", (args, user) -> {
			JSONObject buyer = StubServer.find("users", "id", args.optString("customerId"));
			JSONObject shop = StubServer.find("merchants", "id", args.optString("shopId"));
			double price = Partners.number(args.optString("price"));
			boolean face = false;
			for (String value : (shop == null ? "" : shop.optString("parValue")).split(",")) {
				face |= Partners.number(value) == price;
			}
			if (buyer == null) {
				return StubServer.refuse("Please log in first");
			}
			if (shop == null || !shop.optBoolean("forSale")) {
				return StubServer.refuse("This merchant sells no coupons");
			}
			if (!Arrays.asList(shop.optString("maxNumPerTime").split(",")).contains(args.optString("num")) || !face) {
				return StubServer.refuse("Choose the number and the face value of the coupons");
			}
			JSONObject order = new JSONObject().put("id", Accounts.nextId("partnerOrders", "o")).put("userId", buyer.optString("id"))
					.put("shopId", shop.optString("id")).put("num", Partners.count(args.optString("num"))).put("price", price).put("paid", false);
			StubServer.table("partnerOrders").put(order);
			return StubServer.ok(base + "/pay/" + order.optString("id"), null);
		});
	}

	/** Serves the payment pages (called by StubServer.start). */
	static void serve(HttpServer server) {
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/pay/", Payments::page);
	}

	private static void page(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		String action = path.length > 3 ? path[3] : "";
		String page = null;
		synchronized (StubServer.class) {
			JSONObject order = path.length > 2 ? StubServer.find("partnerOrders", "id", path[2]) : null;
			try {
				if (order != null && action.equals("paid") && exchange.getRequestMethod().equals("POST")) {
					paid(order);
					page = "paid";
				} else if (order != null && action.equals("result")) {
					page = "<p>" + StubServer.html(message(order)) + "</p>";
				} else if (order != null && action.isEmpty()) {
					JSONObject shop = StubServer.find("merchants", "id", order.optString("shopId"));
					String link = base + "/pay/" + order.optString("id") + "/result?paid=" + order.optBoolean("paid") + "&message="
							+ URLEncoder.encode(message(order), "UTF-8").replace("+", "%20");
					page = "<html><body><h3>Payment</h3><p>" + order.optInt("num") + " coupons of HK$" + money(order.optDouble("price")) + " at "
							+ StubServer.html(shop.optString("shopName")) + "</p><p>Total HK$" + money(order.optInt("num") * order.optDouble("price")) + ": "
							+ (order.optBoolean("paid") ? "paid" : "not paid") + "</p><p><a href=\"" + StubServer.html(link) + "\">Back to the app</a></p></body></html>";
				}
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}
		byte[] body = (page == null ? "No such page" : page).getBytes(StandardCharsets.UTF_8);
		StubServer.send(exchange, page == null ? 404 : 200, "text/html; charset=UTF-8", body);
	}

	/** Marks the order paid and, the first time, gives the buyer its coupons. */
	private static void paid(JSONObject order) throws JSONException {
		if (order.optBoolean("paid")) {
			return;
		}
		order.put("paid", true);
		JSONObject shop = StubServer.find("merchants", "id", order.optString("shopId"));
		String price = money(order.optDouble("price"));
		for (int i = 0; i < order.optInt("num"); i++) {
			Coupons.issue(StubServer.find("users", "id", order.optString("userId")), shop, "HK$" + price + " cash coupon of " + shop.optString("shopName"),
					shop.optString("period"), "false").put("orderId", order.optString("id")).put("amount", price).put("source", "purchase");
		}
	}

	private static String message(JSONObject order) {
		return order.optBoolean("paid") ? "Payment received: " + order.optInt("num") + " coupons are in My coupons" : "The payment was not completed";
	}

	private static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}
}
