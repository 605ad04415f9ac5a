/* Part of the API server stand-in (see ApiServer): The activity feeds and comments (issue 8). */
package server;

final class FeedEndpoints {

    static void register(ApiServer server) {
        Store s = server.store;
    }
}
