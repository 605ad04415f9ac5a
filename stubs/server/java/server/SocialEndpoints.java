/* Part of the API server stand-in (see ApiServer): Profiles, friend actions, reports, friends and highscores (issues 9 and 10). */
package server;

final class SocialEndpoints {

    static void register(ApiServer server) {
        Store s = server.store;
    }
}
