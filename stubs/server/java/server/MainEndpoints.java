/* Part of the API server stand-in (see ApiServer): The main screen's scripts: startup sync, notification count, uploads and deletions of user tasks (issue 5). */
package server;

final class MainEndpoints {

    static void register(ApiServer server) {
        Store s = server.store;
    }
}
