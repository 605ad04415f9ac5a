/* Part of the API server stand-in (see ApiServer): the main screen's scripts: startup sync, notification
 * count, uploads and deletions of user tasks (issue 5). */
package server;

import static server.ApiServer.reply;
import static server.ApiServer.success;
import static server.Json.obj;

import java.util.Base64;

final class MainEndpoints {

    static void register(ApiServer server) {
        Store s = server.store;

        // A new user task (type new) or an edit of one (type edit), with its photo when one is sent.
        server.script("b_taskedit.php", p -> {
            Store.User u = s.auth(p);
            Store.Achievement a;
            if ("new".equals(p.str("type"))) {
                a = new Store.Achievement();
                a.id = s.nextId();
                a.who = u.id;
                a.tasknum = p.num("tasknum");
                a.when = p.str("when");
                a.gainedxp = p.num("gainedxp");
                for (int i = 0; i < 6; i++) a.ski[i] = p.num("ski" + (i + 1));
                s.achievements.add(a);
            } else {
                a = s.achievement(p.num("usertaskid"));
                if (a == null || a.who != u.id) return reply("taskedit", obj("success", false));
                a.whenEdited = p.str("when_edited");
            }
            a.descrip = p.str("descrip");
            boolean imageStored = false;
            if (!p.str("image").isEmpty()) {
                a.picture = Base64.getMimeDecoder().decode(p.str("image"));
                imageStored = true;
            }
            return reply("taskedit", obj("success", true, "newtaskid", a.id, "imageuploadsuccess", imageStored));
        });

        // Deletes one of the user's tasks (type deleteusertask) or custom tasks (type deletecustom).
        server.script("b_deletetask.php", p -> {
            Store.User u = s.auth(p);
            if ("deletecustom".equals(p.str("type"))) {
                Store.Task t = s.task(p.num("customtasknum"));
                if (t == null || t.who != u.id) return success("deletetask", false);
                t.timeDeleted = p.str("when_deleted");
                t.timeEdited = t.timeDeleted;
                return success("deletetask", true);
            }
            Store.Achievement a = s.achievement(p.num("usertaskid"));
            if (a == null || a.who != u.id) return success("deletetask", false);
            a.whenDeleted = p.str("when_deleted");
            return success("deletetask", true);
        });
    }
}
