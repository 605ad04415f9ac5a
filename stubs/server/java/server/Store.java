/* Part of the API server stand-in (see ApiServer): its in-memory data. */
package server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class Store {

    public static class User {
        public int id;
        public String username, email, password, fbid = "0", loginkey, joined;
        /** Synced settings (pref_* keys) as the app sends them: "true"/"false" or text. */
        public final Map<String, String> settings = new HashMap<>();
        public byte[] picture;
        public final Set<Integer> goals = new HashSet<>();
        public final Set<Integer> hidden = new HashSet<>();

        public boolean setting(String key) {
            return "true".equals(settings.get(key));
        }
    }

    /** A TASK_LIST row: the catalogue's (who 0) and the users' custom tasks (tasknum above 9000). */
    public static class Task {
        public int tasknum, lvl, points, limit, who;
        public final int[] ski = new int[6];
        public String cat, subcat, task, time, timeDeleted;
    }

    /** A user task: one completion of a task, with its description, XP, skill points and photo. */
    public static class Achievement {
        public int id, who, tasknum, gainedxp;
        public final int[] ski = new int[6];
        public String when, whenEdited = "0000-00-00 00:00:00", whenDeleted, descrip;
        public byte[] picture;

        public boolean deleted() {
            return whenDeleted != null && !"null".equals(whenDeleted);
        }
    }

    public static class Comment {
        public int id, usertaskId, who;
        public String text, datetime;
    }

    /** A friend request from one user to another, accepted or still waiting. */
    public static class Friendship {
        public int from, to;
        public boolean accepted;
        public String when;
    }

    public static class Report {
        public int who, whobad, reason;
        public String comments;
    }

    public final List<User> users = new ArrayList<>();
    public final List<Task> tasks = new ArrayList<>();
    public final List<Achievement> achievements = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Friendship> friendships = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    /** E-mail addresses a password reset was sent to. */
    public final List<String> passwordResets = new ArrayList<>();
    private int lastId = 100;

    Store() {
        try {
            List<String> lines = Files.readAllLines(Paths.get("stubs/server/data/tasks.tsv"), StandardCharsets.UTF_8);
            for (String line : lines.subList(1, lines.size())) {
                String[] c = line.split("\\t", -1);
                Task t = new Task();
                t.tasknum = Integer.parseInt(c[0]);
                t.cat = c[1];
                t.subcat = c[2].isEmpty() ? null : c[2];
                t.lvl = Integer.parseInt(c[3]);
                t.points = Integer.parseInt(c[4]);
                for (int i = 0; i < 6; i++) t.ski[i] = Integer.parseInt(c[5 + i]);
                t.limit = Integer.parseInt(c[11]);
                t.task = c[12];
                tasks.add(t);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A new id for a user, achievement or comment (ids start above 100). */
    int nextId() {
        return ++lastId;
    }

    // Users

    public User addUser(String username, String email, String password, String fbid) {
        User u = new User();
        u.id = nextId();
        u.username = username;
        u.email = email;
        u.password = password;
        if (fbid != null && !fbid.isEmpty()) u.fbid = fbid;
        u.joined = now();
        users.add(u);
        return u;
    }

    public User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    /** A user by user name or e-mail (case-insensitive). */
    public User user(String nameOrEmail) {
        for (User u : users)
            if (u.username.equalsIgnoreCase(nameOrEmail) || (u.email != null && u.email.equalsIgnoreCase(nameOrEmail))) return u;
        return null;
    }

    User userByFbid(String fbid) {
        for (User u : users) if (!"0".equals(u.fbid) && u.fbid.equals(fbid)) return u;
        return null;
    }

    /** The user whose id and login key the request carries, or null. */
    User auth(ApiServer.Params p) {
        User u = user(p.num("loggedinid"));
        return u != null && u.loginkey != null && u.loginkey.equals(p.str("loginkey")) ? u : null;
    }

    public String newLoginKey(User u) {
        u.loginkey = UUID.randomUUID().toString();
        return u.loginkey;
    }

    // Tasks and achievements

    public Task task(int tasknum) {
        for (Task t : tasks) if (t.tasknum == tasknum) return t;
        return null;
    }

    public Achievement achievement(int id) {
        for (Achievement a : achievements) if (a.id == id) return a;
        return null;
    }

    /** A user's achievements that are not deleted, newest first. */
    public List<Achievement> achievementsOf(int who) {
        List<Achievement> found = new ArrayList<>();
        for (Achievement a : achievements) if (a.who == who && !a.deleted()) found.add(0, a);
        return found;
    }

    /** A user's XP from the achievements since a UTC time (null: all of them). */
    public int xp(int who, String since) {
        int xp = 0;
        for (Achievement a : achievementsOf(who)) if (since == null || a.when.compareTo(since) >= 0) xp += a.gainedxp;
        return xp;
    }

    /** The level for an XP total, by the app's table: level n starts at 50 * (n - 1) * n XP. */
    public static int level(int xp) {
        int level = 1;
        while (level < 60 && xp >= 50 * level * (level + 1)) level++;
        return level;
    }

    public List<Comment> commentsOn(int usertaskId) {
        List<Comment> found = new ArrayList<>();
        for (Comment c : comments) if (c.usertaskId == usertaskId) found.add(c);
        return found;
    }

    // Friends

    Friendship friendship(int a, int b) {
        for (Friendship f : friendships) if ((f.from == a && f.to == b) || (f.from == b && f.to == a)) return f;
        return null;
    }

    /** How user b stands to user a: friends, notfriends, needapproval (b asked a), waiting (a asked b), self. */
    public String friendStatus(int a, int b) {
        if (a == b) return "self";
        Friendship f = friendship(a, b);
        if (f == null) return "notfriends";
        if (f.accepted) return "friends";
        return f.from == a ? "waiting" : "needapproval";
    }

    /** Whether owner's profile is private to the viewer: owners who hide it show it only to themselves and friends. */
    boolean hiddenFrom(User owner, int viewer) {
        String status = friendStatus(viewer, owner.id);
        return owner.setting("pref_hideprofile") && !"friends".equals(status) && !"self".equals(status);
    }

    public List<User> friendsOf(int who) {
        List<User> found = new ArrayList<>();
        for (Friendship f : friendships)
            if (f.accepted && (f.from == who || f.to == who)) found.add(user(f.from == who ? f.to : f.from));
        return found;
    }

    // Pictures

    /** A stored picture by its URL path, or null. */
    byte[] picture(String path) {
        String[] parts = path.split("/");
        try {
            if (parts.length >= 3 && (parts[1].equals("profilepic") || parts[1].equals("profilepic_sm"))) {
                User u = user(Integer.parseInt(parts[2]));
                return u == null ? null : u.picture;
            }
            if (parts.length == 3 && parts[1].equals("usertaskpics") && parts[2].endsWith(".jpg")) {
                String[] ids = parts[2].substring(0, parts[2].length() - 4).split("-");
                Achievement a = achievement(Integer.parseInt(ids[1]));
                return a == null || a.who != Integer.parseInt(ids[0]) ? null : a.picture;
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return null;
        }
        return null;
    }

    /** The URL path an achievement's picture is served at. */
    static String picturePath(Achievement a) {
        return "usertaskpics/" + a.who + "-" + a.id + ".jpg";
    }

    static String now() {
        return utc().format(new Date());
    }

    /** The format of the times the app and the server exchange: "yyyy-MM-dd HH:mm:ss" in UTC. */
    static SimpleDateFormat utc() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df;
    }
}
