/* Part of the API server stand-in (see ApiServer): Settings and the profile picture (issue 11). */
package server;

final class SettingsEndpoints {

    static void register(ApiServer server) {
        Store s = server.store;
    }
}
