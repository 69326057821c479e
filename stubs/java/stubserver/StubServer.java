/*
 * Stand-in for the app's backend, which no registry serves: a small HTTP server on this machine.
 * It takes the request envelope that com.talvovan.http.ConnectionHttp posts to /req/app,
 * dispatches on requestType and computes each reply from state held in memory, seeded from
 * stubs/data.json. It also serves the placeholder pictures of stubs/img/ that replies point to.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

	/** One request type: the reply to its arguments, for the user of the session (or null). */
	public interface Request {
		JSONObject answer(JSONObject args, JSONObject user) throws JSONException;
	}

	static final Map<String, Request> REQUESTS = new HashMap<String, Request>();

	static {
		Merchants.register();
		News.register();
		Search.register();
		Partners.register();
		Payments.register();
		Accounts.register();
		Coupons.register();
		Points.register();
	}

	/** The whole state: the data file's tables, changed as users act. */
	static JSONObject data;
	/** Session id to user. */
	static final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	static File dir = new File(System.getProperty("stub.dir", "stubs"));
	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		start(Integer.getInteger("stub.port", 18080));
		System.out.println("Stub backend on http://127.0.0.1:" + server.getAddress().getPort() + "/req/app");
	}

	/** Starts the server once, on 127.0.0.1:port, with the state read from the data file. */
	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/req/app", StubServer::request);
		server.createContext("/img/", StubServer::picture);
		Payments.serve(server);
		server.start();
	}

	/** Reads the data file again, dropping every change and session. */
	public static synchronized void reset() throws IOException {
		try {
			data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		sessions.clear();
	}

	private static void request(HttpExchange exchange) throws IOException {
		String reply;
		try {
			JSONObject envelope = new JSONObject(read(exchange.getRequestBody()));
			String type = envelope.optString("requestType");
			Request request = REQUESTS.get(type);
			if (request == null) {
				reply = refuse("Unknown request type " + type).toString();
			} else {
				synchronized (StubServer.class) {
					JSONObject args = envelope.optJSONObject("arguments");
					JSONObject user = sessions.get(envelope.optString("sessionId"));
					reply = request.answer(args == null ? new JSONObject() : args, user).toString();
				}
			}
		} catch (JSONException e) {
			reply = refuse("Bad request: " + e.getMessage()).toString();
		}
		send(exchange, 200, "application/json; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	private static void picture(HttpExchange exchange) throws IOException {
		File file = new File(new File(dir, "img"), new File(exchange.getRequestURI().getPath()).getName());
		if (file.isFile()) {
			send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		return body.toString("UTF-8");
	}

	/** A reply that the app reads as done: fault false, the message, the payload in result. */
	static JSONObject ok(String message, Object result) throws JSONException {
		JSONObject reply = new JSONObject();
		reply.put("fault", false);
		reply.put("message", message);
		reply.put("result", result == null ? JSONObject.NULL : result);
		return reply;
	}

	/** A refusal: fault true with the message that the screen shows. */
	static JSONObject refuse(String message) {
		try {
			JSONObject reply = new JSONObject();
			reply.put("fault", true);
			reply.put("message", message);
			reply.put("result", "{}");
			return reply;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** text escaped for an HTML page. */
	static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static JSONArray table(String name) {
		return data.optJSONArray(name);
	}

	/** The row of table whose key field equals value, or null. */
	static JSONObject find(String table, String key, String value) {
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row.optString(key).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** Page pageNo (from 1) of rows, size rows a page; past the end, an empty array. */
	static JSONArray page(JSONArray rows, String pageNo, int size) {
		JSONArray page = new JSONArray();
		int number;
		try {
			number = Math.max(1, Integer.parseInt(pageNo));
		} catch (NumberFormatException e) {
			number = 1;
		}
		for (int i = (number - 1) * size; i < rows.length() && i < number * size; i++) {
			page.put(rows.opt(i));
		}
		return page;
	}
}
