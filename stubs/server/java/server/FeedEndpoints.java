/* Part of the API server stand-in (see ApiServer): The activity feeds and comments. */
package server;

import static server.ApiServer.success;
import static server.Json.obj;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class FeedEndpoints {

    /** Items a feed page holds; the app asks for the next page with lastx = the items it has. */
    static final int PAGE = 25;

    static void register(ApiServer server) {
        Store s = server.store;

        // A feed: whoview me (the profiler's, else the viewer's), friends, community or notifications;
        // achievement=<id> for one user task, view_tasknum=<n> for one task's achievements; lastx pages.
        server.script("a_activity_2018.php", p -> {
            Store.User viewer = s.user(p.num("loggedinid"));
            int viewerId = viewer == null ? 0 : viewer.id;
            Map<String, Object> info = obj("friendcount", s.friendsOf(viewerId).size());
            Store.User owner = viewer;
            if (p.containsKey("profiler")) {
                owner = s.user(p.str("profiler"));
                if (owner == null) return obj("profileinfo", List.of(), "activity", List.of());
                info.put("pid", owner.id);
                info.put("p_hidden", s.hiddenFrom(owner, viewerId));
                if ((Boolean) info.get("p_hidden")) return obj("profileinfo", List.of(info), "activity", List.of());
            }
            String whoview = p.str("whoview");
            int tasknum = p.num("view_tasknum");
            List<Item> items = new ArrayList<>();
            if (p.num("achievement") > 0) {
                Store.Achievement a = s.achievement(p.num("achievement"));
                if (a != null && !a.deleted()) items.add(new Item(a.when, taskItem(server, a)));
            } else if ("notifications".equals(whoview)) {
                notifications(server, viewerId, items);
            } else {
                List<Store.User> whose = new ArrayList<>();
                if ("friends".equals(whoview)) {
                    whose.addAll(s.friendsOf(viewerId));
                } else if ("community".equals(whoview)) {
                    whose.addAll(s.users);
                } else if (owner != null) {
                    whose.add(owner);
                }
                for (Store.User u : whose)
                    if (u.id == viewerId || "me".equals(whoview) || !u.setting("pref_hideactivity")) userItems(server, u, tasknum, items);
            }
            items.sort(Comparator.comparing((Item i) -> i.when).reversed());
            List<Object> page = new ArrayList<>();
            for (int i = p.num("lastx"); i < Math.min(items.size(), p.num("lastx") + PAGE); i++) page.add(items.get(i).row);
            return obj("profileinfo", List.of(info), "activity", page);
        });

        // The comments on a user task, oldest first.
        server.script("a_comments_2018.php", p -> {
            Store.Achievement a = s.achievement(p.num("taskid"));
            List<Object> rows = new ArrayList<>();
            if (a == null || a.deleted()) return obj("comments", rows);
            Store.User owner = s.user(a.who);
            for (Store.Comment c : s.commentsOn(a.id)) {
                Store.User u = s.user(c.who);
                rows.add(obj("comment", escape(c.text), "datetime", c.datetime, "comment_id", c.id,
                        "difference_txt", ago(c.datetime), "who_commented_id", u.id, "who_commented_fbid", u.fbid,
                        "who_commented_username", u.username, "who_commented_level", Store.level(s.xp(u.id, null)),
                        "whostask_nocomment", owner.setting("pref_nocomment"), "whostask", owner.id));
            }
            return obj("comments", rows);
        });

        // A comment on a user task; refused when the owner takes no comments from others.
        server.script("b_addcomment.php", p -> {
            Store.User u = s.auth(p);
            Store.Achievement a = s.achievement(p.num("usertaskid"));
            if (u == null || a == null || a.deleted() || p.str("comment").trim().isEmpty()
                    || (a.who != u.id && s.user(a.who).setting("pref_nocomment"))) return success("addcomment", false);
            Store.Comment c = new Store.Comment();
            c.id = s.nextId();
            c.usertaskId = a.id;
            c.who = u.id;
            c.text = p.str("comment");
            c.datetime = Store.now();
            s.comments.add(c);
            return success("addcomment", true);
        });

        // Deletes a comment: only its writer or the owner of the task it is on may.
        server.script("b_deletecomment.php", p -> {
            Store.User u = s.auth(p);
            for (Store.Comment c : s.comments) {
                Store.Achievement a = s.achievement(c.usertaskId);
                if (c.id == p.num("commentid") && u != null && (c.who == u.id || (a != null && a.who == u.id))) {
                    s.comments.remove(c);
                    return success("deletecmt", true);
                }
            }
            return success("deletecmt", false);
        });
    }

    /** A feed row and the time it sorts by; rows of one time keep the order they were added in. */
    static final class Item {
        final String when;
        final Map<String, Object> row;

        Item(String when, Map<String, Object> row) {
            this.when = when == null ? "" : when;
            this.row = row;
        }
    }

    /** A user's achievements; without a task filter also their level-ups and the day they joined. */
    static void userItems(ApiServer server, Store.User u, int tasknum, List<Item> items) {
        Store s = server.store;
        if (tasknum == 0)
            items.add(new Item(u.joined, userRow(s, u, "userreg", u.username + " joined", Store.level(0), u.joined)));
        List<Store.Achievement> done = s.achievementsOf(u.id);
        done.sort(Comparator.comparing((Store.Achievement a) -> a.when).thenComparing(a -> a.id));
        int xp = 0;
        for (Store.Achievement a : done) {
            int level = Store.level(xp);
            xp += a.gainedxp;
            if (tasknum != 0 && a.tasknum != tasknum) continue;
            items.add(new Item(a.when, taskItem(server, a)));
            // As in the app's own feed, a level-up shows below the achievement that reached it.
            if (tasknum == 0 && Store.level(xp) > level)
                items.add(new Item(a.when, userRow(s, u, "levelup", u.username + " leveled up to LVL " + Store.level(xp) + "!", Store.level(xp), a.when)));
        }
    }

    /** The comments others wrote on the viewer's achievements and the friend requests waiting for them. */
    static void notifications(ApiServer server, int viewerId, List<Item> items) {
        Store s = server.store;
        for (Store.Comment c : s.comments) {
            Store.Achievement a = s.achievement(c.usertaskId);
            if (a == null || a.deleted() || a.who != viewerId || c.who == viewerId) continue;
            Store.User u = s.user(c.who);
            Map<String, Object> row = userRow(s, u, "comment", u.username + " commented on " + taskName(s, a.tasknum), Store.level(s.xp(u.id, null)), c.datetime);
            row.put("usertask_id", a.id);
            row.put("description", escape(c.text));
            items.add(new Item(c.datetime, row));
        }
        for (Store.Friendship f : s.friendships) {
            if (f.accepted || f.to != viewerId) continue;
            Store.User u = s.user(f.from);
            items.add(new Item(f.when, userRow(s, u, "friendrequest", u.username + " wants to be your friend", Store.level(s.xp(u.id, null)), f.when)));
        }
    }

    static Map<String, Object> userRow(Store s, Store.User u, String type, String text, int level, String when) {
        return obj("activity_type", type, "who_username", u.username, "who_id", u.id, "who_fbid", u.fbid,
                "task", text, "when", when, "who_lvl", level, "nocomment", true);
    }

    /** An achievement as parseActivities reads it; who_lvl is the owner's level once it was done. */
    static Map<String, Object> taskItem(ApiServer server, Store.Achievement a) {
        Store s = server.store;
        Store.User u = s.user(a.who);
        Store.Task t = s.task(a.tasknum);
        int xp = 0;
        for (Store.Achievement other : s.achievementsOf(a.who)) if (other.when.compareTo(a.when) <= 0) xp += other.gainedxp;
        return obj("activity_type", "task", "usertask_id", a.id, "who_username", u.username, "tasknum", a.tasknum,
                "who_id", u.id, "who_fbid", u.fbid, "task", taskName(s, a.tasknum), "description", a.descrip,
                "cat", t == null ? null : t.cat, "nocomment", u.setting("pref_nocomment"),
                "commentcount", s.commentsOn(a.id).size(), "when", a.when,
                "str", a.ski[0], "cul", a.ski[1], "env", a.ski[2], "cha", a.ski[3], "tal", a.ski[4], "int", a.ski[5],
                "usertaskpic", a.picture == null ? null : server.url() + Store.picturePath(a), "xp", a.gainedxp,
                "who_lvl", Store.level(xp));
    }

    static String taskName(Store s, int tasknum) {
        Store.Task t = s.task(tasknum);
        return t == null ? "---" : t.task;
    }

    /** How long ago a UTC "yyyy-MM-dd HH:mm:ss" time was, in words. */
    static String ago(String datetime) {
        try {
            long minutes = (System.currentTimeMillis() - Store.utc().parse(datetime).getTime()) / 60000;
            if (minutes < 1) return "just now";
            if (minutes < 60) return minutes + " minutes ago";
            if (minutes < 60 * 24) return minutes / 60 + " hours ago";
            return minutes / (60 * 24) + " days ago";
        } catch (ParseException e) {
            return "";
        }
    }

    /** Comment text as the app shows it: HTML-escaped, since it unescapes what it gets. */
    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
