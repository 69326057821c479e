/*
 * Part of the stand-in backend (see StubServer): accounts. Register, log in, the activation mail,
 * a forgotten password by captcha, password and profile changes, the promotion message.
 * Mail is an outside service: each mail that would go out is printed as one line to standard output.
 */
package stubserver;

import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

class Accounts {

	private static final Random RANDOM = new Random();

	static void register() {
		StubServer.REQUESTS.put("4002", (args, user) -> {
			String name = args.optString("loginName").trim();
			String nick = args.optString("nickName").trim();
			String email = args.optString("email").trim();
			if (name.isEmpty() || args.optString("pwd").isEmpty() || nick.isEmpty() || email.isEmpty()) {
				return StubServer.refuse("Please fill in login name, password, nickname and e-mail");
			}
			if (!email.contains("@")) {
				return StubServer.refuse("Please enter a valid e-mail address");
			}
			if (StubServer.find("users", "loginName", name) != null) {
				return StubServer.refuse("The login name " + name + " is taken");
			}
			JSONObject row = new JSONObject();
			row.put("id", nextId("users", "u"));
			row.put("loginName", name);
			row.put("pwd", args.optString("pwd"));
			row.put("nickName", nick);
			row.put("email", email);
			row.put("activated", true);
			StubServer.table("users").put(row);
			return StubServer.ok("Welcome, " + nick + "! Your account is ready.", null);
		});
		// The reply has result only on success; a message there asks to activate the account.
		StubServer.REQUESTS.put("4003", (args, user) -> {
			JSONObject row = StubServer.find("users", "loginName", args.optString("loginName"));
			if (row == null || !row.optString("pwd").equals(args.optString("pwd"))) {
				return StubServer.refuse("Wrong login name or password").put("result", JSONObject.NULL);
			}
			String session = UUID.randomUUID().toString();
			StubServer.sessions.put(session, row);
			JSONObject result = new JSONObject();
			for (String key : new String[] {"id", "loginName", "nickName", "email"}) {
				result.put(key, row.optString(key));
			}
			String message = row.optBoolean("activated") ? null : "Your account is not activated yet. Please see the activation e-mail we sent to " + row.optString("email") + ".";
			return StubServer.ok(message, result).put("sessionId", session);
		});
		StubServer.REQUESTS.put("4034", (args, user) -> {
			JSONObject row = user(args, user);
			if (row == null) {
				return StubServer.refuse("Please log in first");
			}
			if (row.optBoolean("activated")) {
				return StubServer.refuse("Your account is already activated");
			}
			mail(row.optString("email"), "activation mail for the account " + row.optString("loginName"));
			return StubServer.ok("We sent the activation e-mail to " + row.optString("email") + " again.", null);
		});
		StubServer.REQUESTS.put("4009", (args, user) -> {
			JSONObject row = account(args);
			if (row == null) {
				return StubServer.refuse("No account has this login name and e-mail");
			}
			String captcha = String.format("%06d", RANDOM.nextInt(1000000));
			row.put("captcha", captcha);
			row.remove("resetAllowed");
			mail(row.optString("email"), "captcha " + captcha + " to reset the password of " + row.optString("loginName"));
			return StubServer.ok("We sent a captcha to " + row.optString("email") + ".", null);
		});
		StubServer.REQUESTS.put("4024", (args, user) -> {
			JSONObject row = account(args);
			if (row == null || !row.has("captcha") || !row.optString("captcha").equals(args.optString("captcha").trim())) {
				return StubServer.refuse("The captcha is wrong");
			}
			row.remove("captcha");
			row.put("resetAllowed", true);
			return StubServer.ok("The captcha is right. Please choose a new password.", null);
		});
		// With oldPwd: a change of password (10); without: the new password after a verified captcha.
		StubServer.REQUESTS.put("4010", (args, user) -> {
			JSONObject row = StubServer.find("users", "loginName", args.optString("loginName"));
			if (row == null) {
				return StubServer.refuse("Unknown login name");
			}
			if (args.optString("pwd").isEmpty()) {
				return StubServer.refuse("Please enter the new password");
			}
			if (args.has("oldPwd")) {
				if (!row.optString("pwd").equals(args.optString("oldPwd"))) {
					return StubServer.refuse("The old password is wrong");
				}
			} else if (!row.optBoolean("resetAllowed")) {
				return StubServer.refuse("Please verify the captcha first");
			}
			row.remove("resetAllowed");
			row.put("pwd", args.optString("pwd"));
			return StubServer.ok("Your password is changed", null);
		});
		// An empty field keeps its value.
		StubServer.REQUESTS.put("4033", (args, user) -> {
			JSONObject row = user(args, user);
			String nick = args.optString("nickName").trim();
			String email = args.optString("email").trim();
			if (row == null) {
				return StubServer.refuse("Please log in first");
			}
			if (nick.isEmpty() && email.isEmpty()) {
				return StubServer.refuse("Please enter a name or an e-mail address");
			}
			if (!email.isEmpty() && !email.contains("@")) {
				return StubServer.refuse("Please enter a valid e-mail address");
			}
			if (!nick.isEmpty()) {
				row.put("nickName", nick);
			}
			if (!email.isEmpty()) {
				row.put("email", email);
			}
			return StubServer.ok(email.isEmpty() ? "Your name is now " + nick
					: nick.isEmpty() ? "Your e-mail is now " + email : "Your name and e-mail are changed", null);
		});
		// The promotion: the points to spend and the newest usable coupon; empty when there are none.
		StubServer.REQUESTS.put("4042", (args, user) -> {
			JSONObject row = user(args, user);
			if (row == null) {
				return StubServer.ok("", null);
			}
			StringBuilder text = new StringBuilder();
			int points = Points.total(row.optString("id"));
			if (points > 0) {
				text.append("Hello ").append(row.optString("nickName")).append(", you have ").append(points).append(" points to exchange for coupons.");
			}
			JSONObject coupon = Coupons.newest(row.optString("id"));
			if (coupon != null) {
				text.append(text.length() > 0 ? " " : "").append("Your newest coupon: ").append(coupon.optString("discountInfo"))
						.append(" at ").append(coupon.optString("shopName")).append('.');
			}
			return StubServer.ok(text.toString(), null);
		});
	}

	/** The user named by the userId argument, else the session's user, or null. */
	static JSONObject user(JSONObject args, JSONObject session) {
		JSONObject row = StubServer.find("users", "id", args.optString("userId"));
		return row != null ? row : session;
	}

	/** The user whose loginName and email are both given, or null. */
	private static JSONObject account(JSONObject args) {
		JSONObject row = StubServer.find("users", "loginName", args.optString("loginName"));
		return row != null && row.optString("email").equalsIgnoreCase(args.optString("email").trim()) ? row : null;
	}

	static void mail(String address, String text) {
		System.out.println("MAIL to " + address + ": " + text);
	}

	/** A new id for table: prefix and one more than the highest number after it. */
	static String nextId(String table, String prefix) {
		JSONArray rows = StubServer.table(table);
		int max = 0;
		for (int i = 0; i < rows.length(); i++) {
			String id = rows.optJSONObject(i).optString("id");
			if (id.startsWith(prefix) && id.substring(prefix.length()).matches("[0-9]+")) {
				max = Math.max(max, Integer.parseInt(id.substring(prefix.length())));
			}
		}
		return prefix + (max + 1);
	}
}
