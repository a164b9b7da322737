package server;

/**
 * The shop server's apis of the delivery addresses.
 */
class AddressApis {

	static void register(final ShopServer server) {
	}
}
