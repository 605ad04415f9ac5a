/* Part of the API server stand-in (see ApiServer): The task list's scripts: goals, hidden tasks and custom tasks. */
package server;

import static server.ApiServer.reply;
import static server.ApiServer.success;
import static server.Json.obj;

final class TaskEndpoints {

    static void register(ApiServer server) {
        Store s = server.store;

        // Marks a task as a goal (remove no) or takes the mark away (remove yes).
        server.script("b_goalset.php", p -> {
            Store.User u = s.auth(p);
            if (u == null || !visible(s.task(p.num("tasknum")), u.id)) return success("goalset", false);
            if ("yes".equals(p.str("remove"))) u.goals.remove(p.num("tasknum"));
            else u.goals.add(p.num("tasknum"));
            return success("goalset", true);
        });

        // Hides a task (hiding yes) or shows it again (hiding no).
        server.script("b_hideset.php", p -> {
            Store.User u = s.auth(p);
            if (u == null || !visible(s.task(p.num("tasknum")), u.id)) return success("hideset", false);
            if ("yes".equals(p.str("hiding"))) u.hidden.add(p.num("tasknum"));
            else u.hidden.remove(p.num("tasknum"));
            return success("hideset", true);
        });

        // A new custom task (edittasknum 0), numbered after the highest custom task, or an edit of
        // one of the user's own. A new task needs a name the user has in no task of that category.
        server.script("b_newcustom.php", p -> {
            Store.User u = s.auth(p);
            String name = p.str("task").trim();
            if (u == null || name.isEmpty()) return success("newcustom", false);
            Store.Task t;
            if (p.num("edittasknum") == 0) {
                for (Store.Task other : s.tasks)
                    if (visible(other, u.id) && other.cat.equals(p.str("cat")) && other.task.equals(name))
                        return success("newcustom", false);
                t = new Store.Task();
                t.tasknum = 9000;
                for (Store.Task other : s.tasks) t.tasknum = Math.max(t.tasknum, other.tasknum);
                t.tasknum++;
                t.who = u.id;
                t.cat = p.str("cat");
                t.time = Store.now();
                s.tasks.add(t);
            } else {
                t = s.task(p.num("edittasknum"));
                if (t == null || t.who != u.id || t.timeDeleted != null) return success("newcustom", false);
            }
            t.task = name;
            t.subcat = p.str("subcat").isEmpty() ? null : p.str("subcat");
            t.lvl = p.num("lvl");
            t.points = p.num("set_xp");
            String[] skills = {"set_str", "set_cul", "set_env", "set_cha", "set_tal", "set_int"};
            for (int i = 0; i < 6; i++) t.ski[i] = p.num(skills[i]);
            t.limit = p.num("set_limit");
            return reply("newcustom", obj("success", true, "newtasknum", t.tasknum));
        });
    }

    /** Whether a task is in the catalogue or the user's own custom task, and not deleted. */
    static boolean visible(Store.Task t, int who) {
        return t != null && (t.who == 0 || t.who == who) && t.timeDeleted == null;
    }
}
