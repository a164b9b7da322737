package server;

/**
 * The shop server's apis of the account: register, log in, profile, user data, settings, suggestions.
 */
class AccountApis {

	static void register(final ShopServer server) {
	}
}
