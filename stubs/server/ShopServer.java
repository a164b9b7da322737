/*
 * Sends every request, plus https on 443 when the port is 80 and a key store is set, through
 * serve. Serve merges query and body fields into one form, with body fields replacing query fields
 * of the same name. It picks the handler by exact path, else by the name before '!' in a .html2
 * path, and passes it the "json" field parsed, Base64-decoded first unless it starts with a brace.
 * Unmatched image paths get image.png, other misses 404, exceptions 500. The constructor registers
 * every api group before the listeners exist.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in for the shop's server, on this machine: it answers the app's
 * "/Name!apiName.html2" requests (form field "json") from an in-memory store seeded from
 * shop.json, and the few plain URLs the app calls. The app's host names reach it through the
 * hosts file beside this one (the JVM's -Djdk.net.hosts.file). It answers https on port 443 too
 * when the JVM is given a key store (-Djavax.net.ssl.keyStore, as the pom gives tls.p12 beside
 * this file, a self-signed certificate of the app's host names that the tests also trust).
 */
public class ShopServer {

	/** One api: the request's "json" object in, the reply out. */
	public interface Api {
		Object answer(JSONObject request, Map<String, String> form) throws Exception;
	}

	public final ShopData data;
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private final Map<String, Api> paths = new HashMap<String, Api>();
	private final HttpServer http;
	private HttpsServer https;

	public ShopServer(int port) throws IOException {
		data = new ShopData();
		StartApis.register(this);
		HomeApis.register(this);
		AccountApis.register(this);
		ProductApis.register(this);
		OrderApis.register(this);
		AddressApis.register(this);
		HealthApis.register(this);
		PointsApis.register(this);
		StoreApis.register(this);
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		};
		InetAddress address = InetAddress.getByName("api.shop.example");
		http = HttpServer.create(new InetSocketAddress(address, port), 0);
		http.createContext("/", handler);
		if (port == 80 && System.getProperty("javax.net.ssl.keyStore") != null) {
			https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
			try {
				https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			} catch (java.security.NoSuchAlgorithmException e) {
				throw new IOException(e);
			}
			https.createContext("/", handler);
		}
	}

	/** Starts a server on port 80 of the address that the app's host names lead to. */
	public static ShopServer start() throws IOException {
		ShopServer server = new ShopServer(80);
		server.http.start();
		if (server.https != null) {
			server.https.start();
		}
		return server;
	}

	public void stop() {
		http.stop(0);
		if (https != null) {
			https.stop(0);
		}
	}

	/** Registers the api of the URL "/name!apiname.html2". */
	void api(String name, Api api) {
		apis.put(name, api);
	}

	/** Registers a plain path; its answer gets the query and form fields. */
	void path(String path, Api api) {
		paths.put(path, api);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), form);
		byte[] body = read(exchange.getRequestBody());
		String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (contentType.startsWith("multipart/form-data")) {
			multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), form);
		} else {
			parse(new String(body, "UTF-8"), form);
		}
		int status = 200;
		Object reply;
		try {
			Api api = paths.get(path);
			if (api == null && path.endsWith(".html2") && path.contains("!")) {
				api = apis.get(path.substring(1, path.indexOf('!')));
			}
			if (api == null && path.matches(".*\\.(png|jpg|jpeg|gif)$")) {
				reply = ShopData.bytes("image.png");
			} else if (api == null) {
				status = 404;
				reply = "no such api: " + path;
			} else {
				String json = form.get("json");
				if (json != null && !json.trim().startsWith("{") && !json.isEmpty()) {
					// some apis send their json Base64-encoded
					json = new String(Base64.getMimeDecoder().decode(json), "UTF-8");
				}
				reply = api.answer(json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json), form);
			}
		} catch (Exception e) {
			status = 500;
			reply = String.valueOf(e);
		}
		String type;
		if (reply instanceof byte[]) {
			body = (byte[]) reply;
			type = "image/png";
		} else {
			body = String.valueOf(reply).getBytes("UTF-8");
			type = reply instanceof JSONObject ? "application/json; charset=utf-8"
					: path.endsWith(".html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parse(String encoded, Map<String, String> into) throws IOException {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/**
	 * The parts of a multipart/form-data body: text fields as UTF-8 text, files as their bytes in
	 * an ISO-8859-1 string, each under its field name.
	 */
	private static void multipart(byte[] body, String boundary, Map<String, String> into) throws IOException {
		String all = new String(body, "ISO-8859-1");
		for (String part : all.split("--" + boundary.replace("\"", ""))) {
			int headEnd = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (headEnd < 0 || name < 0 || name > headEnd) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String field = head.substring(name + 6, head.indexOf('"', name + 6));
			String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
			into.put(field, head.contains("filename=") ? value : new String(value.getBytes("ISO-8859-1"), "UTF-8"));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * The signed-in user that a request names, or null: its session object ("Session" or
	 * "session": uid and sid, the sid the user got at log-in), else a user id field.
	 */
	JSONObject user(JSONObject request) {
		for (String key : new String[] { "Session", "session", "SESSION" }) {
			JSONObject session = request.optJSONObject(key);
			if (session != null) {
				JSONObject user = data.users.get(session.optString("uid"));
				return user != null && user.optString("sid").equals(session.optString("sid")) ? user : null;
			}
		}
		for (String key : new String[] { "uid", "userid", "userId", "UserID", "UserId", "loginid", "Loginid", "LoginID" }) {
			if (request.has(key)) {
				return data.users.get(request.optString(key));
			}
		}
		return null;
	}

	/** A reply whose status says success, with its data. */
	static JSONObject ok(Object data) throws Exception {
		JSONObject reply = new JSONObject().put("status", new JSONObject().put("success", 1));
		return data == null ? reply : reply.put("data", data);
	}

	/** A reply whose status says failure, with the reason. */
	static JSONObject fail(String reason) throws Exception {
		return new JSONObject().put("status",
				new JSONObject().put("success", 0).put("error_desc", reason).put("msg", reason));
	}
}
