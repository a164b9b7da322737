package server;

/**
 * The shop server's apis of the promotions, store pages, two-hour delivery and barcode lookup.
 */
class StoreApis {

	static void register(final ShopServer server) {
	}
}
