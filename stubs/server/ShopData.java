package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop server's store, seeded from shop.json and kept in memory while it runs.
 */
public class ShopData {
	private final JSONObject seed;

	ShopData() throws IOException {
		try (InputStream in = ShopData.class.getResourceAsStream("/server/shop.json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			seed = new JSONObject(out.toString("UTF-8"));
		} catch (JSONException e) {
			throw new IOException("shop.json", e);
		}
	}

	/** A list of the seed, such as "areas". */
	public JSONArray list(String name) {
		JSONArray list = seed.optJSONArray(name);
		return list == null ? new JSONArray() : list;
	}
}
