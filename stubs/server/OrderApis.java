package server;

/**
 * The shop server's apis of the checkout, orders, evaluation and red packets.
 */
class OrderApis {

	static void register(final ShopServer server) {
	}
}
