/*
 * Loads shop.json from the server resource folder once, indexes its users array by uid in a
 * concurrent map that handlers may change at run time, and looks up the seed's other lists by id,
 * with a missing list read as empty.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop server's store, seeded from shop.json and kept in memory while it runs.
 */
public class ShopData {
	private final JSONObject seed;
	/** The users by uid; each holds at least uid, sid, mobile and password. */
	public final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();

	ShopData() throws IOException {
		seed = load("shop.json");
		try {
			JSONArray seeded = list("users");
			for (int i = 0; i < seeded.length(); i++) {
				users.put(seeded.getJSONObject(i).getString("uid"), seeded.getJSONObject(i));
			}
		} catch (JSONException e) {
			throw new IOException("shop.json", e);
		}
	}

	/** A seed file of this folder, such as "shop.json". */
	public static JSONObject load(String file) throws IOException {
		try {
			return new JSONObject(new String(bytes(file), "UTF-8"));
		} catch (JSONException e) {
			throw new IOException(file, e);
		}
	}

	/** The bytes of a file of this folder. */
	public static byte[] bytes(String file) throws IOException {
		try (InputStream in = ShopData.class.getResourceAsStream("/server/" + file)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** A list of the seed, such as "areas" or "products". */
	public JSONArray list(String name) {
		JSONArray list = seed.optJSONArray(name);
		return list == null ? new JSONArray() : list;
	}

	/** The item of a seed list whose "id" is the given one, or null. */
	public JSONObject find(String name, String id) {
		JSONArray items = list(name);
		for (int i = 0; i < items.length(); i++) {
			if (items.optJSONObject(i).optString("id").equals(id)) {
				return items.optJSONObject(i);
			}
		}
		return null;
	}
}
