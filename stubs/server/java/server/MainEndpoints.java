/* Part of the API server stand-in (see ApiServer): the main screen's scripts: startup sync, notification
 * count, uploads and deletions of user tasks. */
package server;

import static server.ApiServer.reply;
import static server.ApiServer.success;
import static server.Json.obj;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class MainEndpoints {

    static void register(ApiServer server) {
        Store s = server.store;

        // Startup sync: the user's achievements (soft-deleted ones with when_deleted), goals, hidden
        // tasks, comment counts of the achievements and the preferences the server keeps.
        server.script("a_sync.php", p -> {
            Store.User u = s.auth(p);
            if (u == null) return obj();
            List<Object> rows = new ArrayList<>(), counts = new ArrayList<>(), goals = new ArrayList<>(), hidden = new ArrayList<>();
            for (Store.Achievement a : s.achievements) {
                if (a.who != u.id) continue;
                rows.add(obj("id", a.id, "tasknum", a.tasknum, "when", a.when, "when_edited", a.whenEdited,
                        "when_deleted", a.deleted() ? a.whenDeleted : null, "descrip", a.descrip, "gainedxp", a.gainedxp,
                        "ski1", a.ski[0], "ski2", a.ski[1], "ski3", a.ski[2], "ski4", a.ski[3], "ski5", a.ski[4], "ski6", a.ski[5]));
                if (!a.deleted()) counts.add(obj("id", a.id, "count", s.commentsOn(a.id).size()));
            }
            for (int tasknum : u.goals) goals.add(obj("tasknum", tasknum));
            for (int tasknum : u.hidden) hidden.add(obj("tasknum", tasknum));
            return obj("usertasks", rows, "goals", goals, "hiddentasks", hidden, "commentcount", counts,
                    "prefs", List.of(prefs(s, u)));
        });

        // How many of the rows of the notifications feed arrived since lastchecked (UTC; all when absent).
        server.script("a_notifications.php", p -> {
            Store.User u = s.auth(p);
            String since = p.str("lastchecked");
            List<FeedEndpoints.Item> items = new ArrayList<>();
            if (u != null) FeedEndpoints.notifications(server, u.id, items);
            int count = 0;
            for (FeedEndpoints.Item i : items) if (newer(i.when, since)) count++;
            return reply("notifications", obj("ncount", count));
        });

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
                if (a == null || a.who != u.id) return success("taskedit", false);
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
                return success("deletetask", true);
            }
            Store.Achievement a = s.achievement(p.num("usertaskid"));
            if (a == null || a.who != u.id) return success("deletetask", false);
            a.whenDeleted = p.str("when_deleted");
            return success("deletetask", true);
        });
    }

    /** The sync's prefs row: the friend count, the joining date and the user's stored settings
     * ("true"/"false" as booleans), all but the donation, which only a purchase restores. */
    static Map<String, Object> prefs(Store s, Store.User u) {
        Map<String, Object> row = obj("FRIENDCOUNT", s.friendsOf(u.id).size(), "JOINED", u.joined);
        for (String key : SettingsEndpoints.KEYS) {
            String value = u.settings.get(key);
            if (value == null || key.equals("pref_donated")) continue;
            if (value.equals("true") || value.equals("false")) row.put(key, Boolean.valueOf(value));
            else row.put(key, value);
        }
        return row;
    }

    static boolean newer(String when, String since) {
        return when != null && (since.isEmpty() || when.compareTo(since) > 0);
    }
}
