/* Part of the API server stand-in (see ApiServer): Profiles, friend actions, reports, friends and highscores. */
package server;

import static server.ApiServer.success;
import static server.Json.obj;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SocialEndpoints {

    static void register(ApiServer server) {
        Store s = server.store;

        // Another user's profile as the viewer sees it: private (p_hidden) when that user hides it
        // from all but friends, else the figures from the stored achievements. An unknown name gives
        // an empty profileinfo array.
        server.script("a_profileinfo_2018.php", p -> {
            Store.User u = s.user(p.str("profiler"));
            List<Object> rows = new ArrayList<>();
            if (u == null || !u.username.equalsIgnoreCase(p.str("profiler"))) return obj("profileinfo", rows);
            int viewer = p.num("loggedinid");
            String status = s.friendStatus(viewer, u.id);
            Map<String, Object> row = obj("pid", u.id, "fbid", u.fbid);
            if (!"self".equals(status)) row.put("friend_status", status);
            row.put("p_hidden", s.hiddenFrom(u, viewer));
            rows.add(row);
            if ((Boolean) row.get("p_hidden")) return obj("profileinfo", rows);

            List<Store.Achievement> done = s.achievementsOf(u.id);
            int xp = s.xp(u.id, null), level = Store.level(xp);
            int min = 50 * (level - 1) * level, max = 50 * level * (level + 1);
            int[] ski = new int[6];
            Set<Integer> unique = new HashSet<>();
            for (Store.Achievement a : done) {
                for (int i = 0; i < 6; i++) ski[i] += a.ski[i];
                unique.add(a.tasknum);
            }
            int top = 0;
            for (int v : ski) top = Math.max(top, v);
            String[] names = {"str", "cul", "env", "cha", "tal", "int"};
            row.put("curlvl", level);
            row.put("xp_perc", (xp - min) * 100 / (max - min));
            row.put("xp_min", xp - min);
            row.put("xp_max", max - min);
            for (int i = 0; i < 6; i++) {
                row.put(names[i], ski[i]);
                row.put(names[i] + "_perc", top == 0 ? 0 : ski[i] * 100 / top);
            }
            int days = daysSince(u.joined);
            row.put("xpEarned", xp);
            row.put("avgxpperday", xp / (days + 1));
            row.put("sinceDateTime", u.joined);
            row.put("daysJoined", days);
            row.put("taskcount", done.size());
            row.put("avgtasksperday", Math.round(done.size() * 10.0 / (days + 1)) / 10.0);
            row.put("p_unique_count", unique.size());
            boolean hidesScores = u.setting("pref_hidehiscores");
            row.put("p_hidehiscores", hidesScores);
            if (!hidesScores) row.put("rank99", rankOf(ranking(s, community(s), null), u.id));
            return obj("profileinfo", rows);
        });

        // Friend request (addfriend), acceptance (acceptfriend), and removal or withdrawal (removefriend).
        server.script("b_friendaction.php", p -> {
            Store.User me = s.auth(p);
            Store.User other = s.user(p.num("friend"));
            if (me == null || other == null || me.id == other.id) return success("friendaction", false);
            Store.Friendship f = s.friendship(me.id, other.id);
            switch (p.str("dowhat")) {
                case "addfriend":
                    if (f != null) return success("friendaction", false);
                    f = new Store.Friendship();
                    f.from = me.id;
                    f.to = other.id;
                    f.when = Store.now();
                    s.friendships.add(f);
                    return success("friendaction", true);
                case "acceptfriend":
                    if (f == null || f.accepted || f.to != me.id) return success("friendaction", false);
                    f.accepted = true;
                    f.when = Store.now();
                    return success("friendaction", true);
                case "removefriend":
                    return success("friendaction", f != null && s.friendships.remove(f));
                default:
                    return success("friendaction", false);
            }
        });

        // A report of a user: the reason (1-5) and the reporter's comments.
        server.script("b_reportuser.php", p -> {
            if (s.user(p.num("loggedinid")) == null || s.user(p.num("whobad")) == null
                    || p.num("reason") < 1 || p.num("reason") > 5) return success("jsonaction", false);
            Store.Report r = new Store.Report();
            r.who = p.num("loggedinid");
            r.whobad = p.num("whobad");
            r.reason = p.num("reason");
            r.comments = p.str("comments");
            s.reports.add(r);
            return success("jsonaction", true);
        });

        // The user's friends (accepted friendships only), or (friendsearch) the user of that name with
        // the status from the user's side ("" for the user themself).
        server.script("a_friends.php", p -> {
            int me = p.num("loggedinid");
            List<Object> rows = new ArrayList<>();
            if (p.containsKey("friendsearch")) {
                Store.User u = s.user(p.str("friendsearch").trim());
                if (u != null && u.username.equalsIgnoreCase(p.str("friendsearch").trim())) {
                    String status = s.friendStatus(me, u.id);
                    rows.add(friendRow(s, u, "self".equals(status) ? "" : status));
                }
                return obj("friends", rows);
            }
            for (Store.User u : s.friendsOf(me)) rows.add(friendRow(s, u, "friends"));
            return obj("friends", rows);
        });

        // Rankings by XP: the friends view (the user and their friends) over the last 7 and 30 days
        // and all time; the community (everyone who does not hide their scores) all time, with the
        // user's own rank.
        server.script("a_highscores_2018.php", p -> {
            int me = p.num("loggedinid");
            if ("friends".equals(p.str("view"))) {
                List<Store.User> group = new ArrayList<>(s.friendsOf(me));
                if (s.user(me) != null) group.add(0, s.user(me));
                return obj("week", ranking(s, group, daysAgo(7)), "month", ranking(s, group, daysAgo(30)),
                        "all", ranking(s, group, null));
            }
            List<Map<String, Object>> all = ranking(s, community(s), null);
            return obj("all", all, "highscores", List.of(obj("myrank", rankOf(all, me))));
        });
    }

    static Map<String, Object> friendRow(Store s, Store.User u, String status) {
        return obj("username", u.username, "status", status, "userid", u.id, "fbid", u.fbid,
                "level", Store.level(s.xp(u.id, null)));
    }

    /** The users who appear in the community rankings. */
    static List<Store.User> community(Store s) {
        List<Store.User> found = new ArrayList<>();
        for (Store.User u : s.users) if (!u.setting("pref_hidehiscores")) found.add(u);
        return found;
    }

    /** The users ranked by their XP since a UTC time (null: all time), highest first. */
    static List<Map<String, Object>> ranking(Store s, List<Store.User> users, String since) {
        List<Store.User> sorted = new ArrayList<>(users);
        sorted.sort(Comparator.comparingInt((Store.User u) -> -s.xp(u.id, since)).thenComparing(u -> u.username));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.User u : sorted)
            rows.add(obj("userid", u.id, "fbid", u.fbid, "rank", rows.size() + 1, "username", u.username,
                    "lvl", Store.level(s.xp(u.id, null)), "xp", s.xp(u.id, since)));
        return rows;
    }

    /** A user's rank in a ranking, or 0 when not in it. */
    static int rankOf(List<Map<String, Object>> ranking, int who) {
        for (Map<String, Object> row : ranking) if ((Integer) row.get("userid") == who) return (Integer) row.get("rank");
        return 0;
    }

    static String daysAgo(int days) {
        return Store.utc().format(new java.util.Date(System.currentTimeMillis() - days * 86400000L));
    }

    static int daysSince(String utcTime) {
        try {
            return (int) ((System.currentTimeMillis() - Store.utc().parse(utcTime).getTime()) / 86400000L);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
