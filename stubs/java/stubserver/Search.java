/*
 * Part of the stand-in backend (see StubServer): the search filters (cities, merchant types,
 * distances, providers) and the test of a merchant against a search.
 */
package stubserver;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class Search {

	static void register() {
		StubServer.REQUESTS.put("4001", (args, user) -> StubServer.ok("", StubServer.table("cities")));
		StubServer.REQUESTS.put("4011", (args, user) -> StubServer.ok("", StubServer.table("merchantTypes")));
		StubServer.REQUESTS.put("4050", (args, user) -> StubServer.ok("", StubServer.table("distances")));
		StubServer.REQUESTS.put("4051", (args, user) -> {
			JSONArray result = new JSONArray();
			for (JSONObject provider : Merchants.rows("providers")) {
				result.put(new JSONObject().put("providerId", provider.optString("id")).put("providerName", provider.optString("providerName")));
			}
			return StubServer.ok("", result);
		});
	}

	/**
	 * Whether row fits the search: keyword in its name, brand or tags; cityId, merchantTypeId and
	 * providerId comma lists; operate "3" (a module's picks) only recommended rows; distanceType
	 * list: a shop within the largest radius of latitude / longitude.
	 */
	static boolean matches(JSONObject row, JSONObject args) {
		String text = (row.optString("shopName") + " " + Merchants.brand(row) + " " + row.optString("tagKeyword")).toLowerCase(Locale.ROOT);
		String types = args.optString("distanceType");
		double radius = -1;
		for (JSONObject distance : Merchants.rows("distances")) {
			if (!types.isEmpty() && in(distance, "distanceType", types)) {
				radius = Math.max(radius, distance.optDouble("radius"));
			}
		}
		return text.contains(args.optString("keyword").trim().toLowerCase(Locale.ROOT))
				&& in(row, "cityId", args.optString("cityId"))
				&& in(row, "merchantTypeId", args.optString("merchantTypeId"))
				&& in(row, "providerId", args.optString("providerId"))
				&& (!"3".equals(args.optString("operate")) || row.optBoolean("recommendModule"))
				&& (radius < 0 || metres(row, args.optDouble("latitude"), args.optDouble("longitude")) <= radius);
	}

	/** Whether row's field is in the comma list; an empty list (or "null") takes every row. */
	private static boolean in(JSONObject row, String field, String list) {
		return list.isEmpty() || list.equals("null") || Arrays.asList(list.split(",")).contains(row.optString(field));
	}

	/** Metres from lat / lon to the nearest of row's shops (NaN without a position). */
	private static double metres(JSONObject row, double lat, double lon) {
		double nearest = Double.MAX_VALUE;
		JSONArray shops = row.optJSONArray("shops");
		for (int i = 0; i < shops.length(); i++) {
			double lat2 = shops.optJSONObject(i).optDouble("latitude"), lon2 = shops.optJSONObject(i).optDouble("longitude");
			double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat) / 2), 2)
					+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon) / 2), 2);
			nearest = Math.min(nearest, 12742000 * Math.asin(Math.sqrt(a)));
		}
		return nearest;
	}
}
