/* Part of the API server stand-in (see ApiServer): The achievement form's scripts: deleting an achievement's photo (issue 7). */
package server;

final class AchievementEndpoints {

    static void register(ApiServer server) {
        Store s = server.store;
    }
}
