package server;

/**
 * The shop server's apis of the points, lottery, points channel, votes, annual event and messages.
 */
class PointsApis {

	static void register(final ShopServer server) {
	}
}
