package server;

/**
 * The shop server's apis of the product detail, cart, favourites and price-drop notices.
 */
class ProductApis {

	static void register(final ShopServer server) {
	}
}
