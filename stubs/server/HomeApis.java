package server;

/**
 * The shop server's apis of the home tab, keyword search, categories and symptom lookup.
 */
class HomeApis {

	static void register(final ShopServer server) {
	}
}
