/* Part of the API server stand-in (see ApiServer): the scripts it answers, each from the Store. */
package server;

import static server.ApiServer.reply;
import static server.Json.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Endpoints {

    static void register(ApiServer server) {
        Store s = server.store;

        // Accounts: sign-up, login by user name or e-mail and password, or by Facebook id, password reset.
        server.script("b_signup.php", p -> {
            boolean fb = "fb".equals(p.str("logintype"));
            String email = fb ? p.str("fbemail") : p.str("email");
            if (!email.isEmpty() && s.user(email) != null) return reply("signup", obj("success", false, "errorcode", "EMAILTAKEN"));
            if (s.user(p.str("username")) != null) return reply("signup", obj("success", false, "errorcode", "USERNAMETAKEN"));
            Store.User u = s.addUser(p.str("username"), email, fb ? null : p.str("password"), fb ? p.str("fbid") : null);
            return obj("signup", List.of(obj("success", true)), "login", List.of(loginRow(s, u)));
        });
        server.script("b_login.php", p -> {
            if ("fb".equals(p.str("logintype"))) {
                Store.User u = s.userByFbid(p.str("fbid"));
                return reply("login", u == null ? obj("loggedinid", 0, "errorcode", "fbnotregistered") : loginRow(s, u));
            }
            Store.User u = s.user(p.str("logininfo"));
            if (u == null) return reply("login", obj("loggedinid", 0, "message", "No such user"));
            if (u.password == null || !u.password.equals(p.str("password")))
                return reply("login", obj("loggedinid", 0, "message", "Wrong password"));
            return reply("login", loginRow(s, u));
        });
        server.script("b_passreset.php", p -> {
            Store.User u = s.user(p.str("logininfo"));
            if (u == null || u.email == null || u.email.isEmpty())
                return reply("passreset", obj("success", false, "msg", "No account with that e-mail or user name"));
            // No mail goes out here: the address is only added to passwordResets, though the reply
            // says a reset link was sent.
            s.passwordResets.add(u.email);
            return reply("passreset", obj("success", true, "msg", "A reset link was sent to " + u.email));
        });

        // The task catalogue and the user's own custom tasks.
        server.script("a_tasklist.php", p -> {
            List<Object> rows = new ArrayList<>();
            for (Store.Task t : s.tasks)
                if (TaskEndpoints.visible(t, p.num("loggedinid"))) rows.add(taskRow(t));
            return obj("tasklist", rows);
        });
    }

    static Map<String, Object> loginRow(Store s, Store.User u) {
        return obj("loggedinid", u.id, "loginkey", s.newLoginKey(u), "username", u.username, "fbid", u.fbid, "joined", u.joined);
    }

    static Map<String, Object> taskRow(Store.Task t) {
        return obj("tasknum", t.tasknum, "cat", t.cat, "subcat", t.subcat, "task", t.task, "points", t.points,
                "lvl", t.lvl, "ski1", t.ski[0], "ski2", t.ski[1], "ski3", t.ski[2], "ski4", t.ski[3], "ski5", t.ski[4],
                "ski6", t.ski[5], "limit", t.limit, "who", t.who, "time", t.time);
    }
}
