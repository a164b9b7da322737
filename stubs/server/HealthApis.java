package server;

/**
 * The shop server's apis of the medication reminders, medicine chest, prescriptions and article subscriptions.
 */
class HealthApis {

	static void register(final ShopServer server) {
	}
}
