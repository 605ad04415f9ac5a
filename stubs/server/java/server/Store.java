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
        public final Map<String, String> settings = new HashMap<>();
        public byte[] picture;
    }

    /** A TASK_LIST row: the catalogue's (who 0) and the users' custom tasks (tasknum above 9000). */
    public static class Task {
        public int tasknum, lvl, points, limit, who;
        public final int[] ski = new int[6];
        public String cat, subcat, task, time, timeEdited, timeDeleted;
    }

    public final List<User> users = new ArrayList<>();
    public final List<Task> tasks = new ArrayList<>();
    /** E-mail addresses a password reset was sent to. */
    public final List<String> passwordResets = new ArrayList<>();

    Store() {
        try {
            List<String> lines = Files.readAllLines(Paths.get("stubs/server/data/tasks.tsv"), StandardCharsets.UTF_8);
            for (String line : lines.subList(1, lines.size())) {
                String[] c = line.split("\t", -1);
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

    Task task(int tasknum) {
        for (Task t : tasks) if (t.tasknum == tasknum) return t;
        return null;
    }

    public User addUser(String username, String email, String password, String fbid) {
        User u = new User();
        u.id = users.size() + 101;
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

    /** A stored picture by its URL path, or null. */
    byte[] picture(String path) {
        String[] parts = path.split("/");
        if (parts.length >= 3 && (parts[1].equals("profilepic") || parts[1].equals("profilepic_sm"))) {
            try {
                User u = user(Integer.parseInt(parts[2]));
                return u == null ? null : u.picture;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    static String now() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(new Date());
    }
}
