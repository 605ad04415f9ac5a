/* Part of the API server stand-in (see ApiServer): Settings and the profile picture. */
package server;

import static server.ApiServer.reply;
import static server.ApiServer.success;
import static server.Json.obj;

import java.util.Base64;
import java.util.Set;

final class SettingsEndpoints {

    /** The synced settings the app sends; the other scripts read them from Store.User.settings. */
    static final Set<String> KEYS = Set.of("pref_emailnews", "pref_autohide", "pref_timezone", "pref_emailset",
            "pref_hideactivity", "pref_hidehiscores", "pref_hideprofile", "pref_nocomment", "pref_donated");

    static void register(ApiServer server) {
        Store s = server.store;

        // One setting (key, val: "true"/"false" or text). The e-mail address is the account's own,
        // and one that another user holds is refused.
        server.script("b_settingchange.php", p -> {
            Store.User u = s.auth(p);
            String key = p.str("key");
            if (u == null || !KEYS.contains(key)) return reply("jsonaction", obj("success", false, "errorcode", "BADREQUEST"));
            String val = p.str("val").trim();
            if (key.equals("pref_emailset")) {
                Store.User holder = val.isEmpty() ? null : s.user(val);
                if (holder != null && holder != u) return reply("jsonaction", obj("success", false, "errorcode", "EMAILEXIST"));
                u.email = val.isEmpty() ? null : val;
                // No news by e-mail without an address, as the app sets it too.
                if (val.isEmpty()) u.settings.put("pref_emailnews", "false");
            }
            u.settings.put(key, val);
            return success("jsonaction", true);
        });

        // The profile picture: a Base64 JPEG (with line breaks), served at profilepic/ and profilepic_sm/.
        server.script("b_profilepic.php", p -> {
            Store.User u = s.auth(p);
            if (u == null) return reply("profilepic", obj("success", false, "failcode", "NOTLOGGEDIN", "info", "Please log in again."));
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(p.str("image"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length < 3 || (image[0] & 0xff) != 0xff || (image[1] & 0xff) != 0xd8)
                return reply("profilepic", obj("success", false, "failcode", "NOTJPEG", "info", "The picture could not be read."));
            u.picture = image;
            return success("profilepic", true);
        });

        // Back to the default picture: nothing is served for the user any more.
        server.script("b_deleteprofilepic.php", p -> {
            Store.User u = s.auth(p);
            if (u == null) return success("deleteprofilepic", false);
            u.picture = null;
            return success("deleteprofilepic", true);
        });
    }
}
