/*
 * Keeps each user's delivery addresses in memory, as a uid-keyed map of LinkedHashMaps, so lists
 * come back in the order addresses were added; register clears that map and attaches five handlers
 * to the server. Every handler first resolves the user through server.user and fails when there is
 * none. Add and change pass request fields through fill, which renames keys and rebuilds
 * Arrareaname, then makeDefault leaves "1" on one entry. Writes hold the user's map lock. address
 * and defaultAddress hand other apis copies with Province, City and AreaName added.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shop server's apis of the delivery addresses. Each user's addresses are kept in memory, in
 * the order they were added, in the shape the app reads (ADDRESS): Addressid, Player, Mobile,
 * province, city, areaname, Address, EnterAddress, Postcode, Longitude, Latitude,
 * AddressDefault ("1" on at most one of them) and Arrareaname (province, city and district).
 */
class AddressApis {

	/** uid → (address id → address). */
	private static final Map<String, Map<String, JSONObject>> ADDRESSES = new ConcurrentHashMap<String, Map<String, JSONObject>>();
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	static void register(final ShopServer server) {
		// a new server starts with no addresses
		ADDRESSES.clear();
		// the user's addresses
		server.api("ReceivingAddressList", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				JSONArray list = new JSONArray();
				for (JSONObject address : of(user).values()) {
					list.put(new JSONObject(address.toString()));
				}
				return ShopServer.ok(list);
			}
		});
		// a new address; its id is the reply's top-level "Addressid"
		server.api("ReceivingAddressAdd", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				Map<String, JSONObject> addresses = of(user);
				String id = String.valueOf(NEXT_ID.getAndIncrement());
				JSONObject address = new JSONObject().put("Addressid", id);
				fill(address, request);
				synchronized (addresses) {
					addresses.put(id, address);
					if ("1".equals(address.optString("AddressDefault"))) {
						makeDefault(addresses, id);
					}
				}
				return ShopServer.ok(null).put("Addressid", id);
			}
		});
		// an address changed
		server.api("ReceivingAddressChange", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				Map<String, JSONObject> addresses = of(user);
				String id = request.optString("addressid");
				synchronized (addresses) {
					JSONObject address = addresses.get(id);
					if (address == null) {
						return ShopServer.fail("收货地址不存在");
					}
					fill(address, request);
					if ("1".equals(address.optString("AddressDefault"))) {
						makeDefault(addresses, id);
					}
				}
				return ShopServer.ok("");
			}
		});
		// addresses deleted: {"addressList":[{"addressid":…},…]}
		server.api("ReceivingAddressDelete", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				JSONArray ids = request.optJSONArray("addressList");
				if (ids == null || ids.length() == 0) {
					return ShopServer.fail("请选择要删除的地址");
				}
				Map<String, JSONObject> addresses = of(user);
				synchronized (addresses) {
					for (int i = 0; i < ids.length(); i++) {
						JSONObject item = ids.optJSONObject(i);
						if (item != null) {
							addresses.remove(item.optString("addressid"));
						}
					}
				}
				return ShopServer.ok("");
			}
		});
		// the default address changed
		server.api("ReceivingDefaultAddressChange", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				Map<String, JSONObject> addresses = of(user);
				String id = request.optString("addressid");
				synchronized (addresses) {
					if (!addresses.containsKey(id)) {
						return ShopServer.fail("收货地址不存在");
					}
					makeDefault(addresses, id);
				}
				return ShopServer.ok("");
			}
		});
	}

	/**
	 * The user's address of that id, or null: its ADDRESS keys, and as well Province, City,
	 * AreaName (the district) and Postcode for the other apis.
	 */
	static JSONObject address(String uid, String addressId) throws Exception {
		Map<String, JSONObject> addresses = ADDRESSES.get(uid);
		JSONObject address = addresses == null || addressId == null ? null : addresses.get(addressId);
		if (address == null) {
			return null;
		}
		JSONObject copy = new JSONObject(address.toString());
		copy.put("Province", address.optString("province"));
		copy.put("City", address.optString("city"));
		copy.put("AreaName", address.optString("areaname"));
		return copy;
	}

	/** The user's default address (as {@link #address}), or null when none is marked. */
	static JSONObject defaultAddress(String uid) throws Exception {
		Map<String, JSONObject> addresses = ADDRESSES.get(uid);
		if (addresses != null) {
			List<JSONObject> all;
			synchronized (addresses) {
				all = new ArrayList<JSONObject>(addresses.values());
			}
			for (JSONObject a : all) {
				if ("1".equals(a.optString("AddressDefault"))) {
					return address(uid, a.optString("Addressid"));
				}
			}
		}
		return null;
	}

	private static Map<String, JSONObject> of(JSONObject user) {
		String uid = user.optString("uid");
		Map<String, JSONObject> addresses = ADDRESSES.get(uid);
		if (addresses == null) {
			ADDRESSES.putIfAbsent(uid, new LinkedHashMap<String, JSONObject>());
			addresses = ADDRESSES.get(uid);
		}
		return addresses;
	}

	/** Copies the fields an add or change request sends (those it leaves out stay as they are). */
	private static void fill(JSONObject address, JSONObject request) throws Exception {
		copy(request, "player", address, "Player");
		copy(request, "moblie", address, "Mobile");
		copy(request, "province", address, "province");
		copy(request, "city", address, "city");
		copy(request, "district", address, "areaname");
		copy(request, "address", address, "Address");
		copy(request, "EnterAddress", address, "EnterAddress");
		copy(request, "postcode", address, "Postcode");
		copy(request, "Longitude", address, "Longitude");
		copy(request, "Latitude", address, "Latitude");
		if (request.has("addressDefault")) {
			address.put("AddressDefault", "1".equals(request.optString("addressDefault")) ? "1" : "0");
		} else if (!address.has("AddressDefault")) {
			address.put("AddressDefault", "0");
		}
		address.put("Arrareaname", address.optString("province") + address.optString("city") + address.optString("areaname"));
	}

	private static void copy(JSONObject from, String key, JSONObject to, String as) throws Exception {
		if (from.has(key) && !from.isNull(key)) {
			to.put(as, from.optString(key));
		} else if (!to.has(as)) {
			to.put(as, "");
		}
	}

	private static void makeDefault(Map<String, JSONObject> addresses, String id) throws Exception {
		for (Map.Entry<String, JSONObject> e : addresses.entrySet()) {
			e.getValue().put("AddressDefault", e.getKey().equals(id) ? "1" : "0");
		}
	}
}
