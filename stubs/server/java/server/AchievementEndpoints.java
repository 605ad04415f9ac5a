/* Part of the API server stand-in (see ApiServer): The achievement form's scripts: deleting an achievement's photo. */
package server;

import static server.ApiServer.success;

final class AchievementEndpoints {

    static void register(ApiServer server) {
        Store s = server.store;

        // Drops the stored photo of one of the user's achievements; the edit time moves to the deletion.
        server.script("b_deleteUTP.php", p -> {
            Store.User u = s.auth(p);
            Store.Achievement a = s.achievement(p.num("usertaskid"));
            if (u == null || a == null || a.who != u.id) return success("deleteUTP", false);
            a.picture = null;
            a.whenEdited = p.str("when_pic_deleted");
            return success("deleteUTP", true);
        });
    }
}
