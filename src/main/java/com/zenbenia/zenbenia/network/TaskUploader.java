package com.zenbenia.zenbenia.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.db.UsertasksDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Sends the logged-in user's pending USERTASKS rows to the server, one request at a time: rows
 * flagged syncme_created go to b_taskedit.php as type "new", rows flagged syncme_edited as type
 * "edit", rows flagged syncme_deleted to b_deletetask.php. LuL.syncInProgress is set while a
 * request is out and cleared by its reply listener; a reply the server accepted sends the next row.
 */
public class TaskUploader {

    /** Starts sending unless a request is already out, the user plays offline or is not connected. */
    public static void uploadPending() {
        if (LuL.syncInProgress || PreferenceStore.getBoolean("PLAYOFFLINE", false) || !LuL.isOnline()) {
            return;
        }
        sendNext(new HashSet<String>());
    }

    /**
     * Sends the first pending row not yet tried in this run, so a reply that says success but leaves
     * the row flagged does not send it again in a loop. New rows go first, since an edit or delete
     * needs the server id.
     */
    static void sendNext(Set<String> tried) {
        int who = PreferenceStore.getInt("LOGGEDINID", 0);
        if (who <= 0) {
            return;
        }
        UsertasksDao dao = LuL.getDaoSession().getUsertasksDao();

        List<UserProfile> created = dao.queryBuilder().where(UsertasksDao.Properties.who.eq(who),
                UsertasksDao.Properties.syncmeCreated.eq(true), UsertasksDao.Properties.whenDeleted.eq("null")).list();
        for (UserProfile row : created) {
            if (tried.add("new:" + row.getPk())) {
                Map<String, String> params = baseParams(who, "new");
                params.put("tasknum", String.valueOf(row.getTasknum()));
                params.put("when", row.getWhen());
                params.put("descrip", row.getDescrip() == null ? "" : row.getDescrip());
                params.put("gainedxp", String.valueOf(row.getGainedxp()));
                params.put("ski1", String.valueOf(row.getSki1()));
                params.put("ski2", String.valueOf(row.getSki2()));
                params.put("ski3", String.valueOf(row.getSki3()));
                params.put("ski4", String.valueOf(row.getSki4()));
                params.put("ski5", String.valueOf(row.getSki5()));
                params.put("ski6", String.valueOf(row.getSki6()));
                putImage(params, row);
                send("b_taskedit.php", params,
                        new NextRowListener(new TaskEditListener("new", row.getPk(), who, 0), "taskedit", tried),
                        new ResetOnErrorListener());
                return;
            }
        }

        List<UserProfile> edited = dao.queryBuilder().where(UsertasksDao.Properties.who.eq(who),
                UsertasksDao.Properties.syncmeEdited.eq(true), UsertasksDao.Properties.whenDeleted.eq("null"),
                UsertasksDao.Properties.id.gt(0)).list();
        for (UserProfile row : edited) {
            if (tried.add("edit:" + row.getPk())) {
                Map<String, String> params = baseParams(who, "edit");
                params.put("usertaskid", String.valueOf(row.getId()));
                params.put("descrip", row.getDescrip() == null ? "" : row.getDescrip());
                params.put("when_edited", row.getWhenEdited());
                putImage(params, row);
                send("b_taskedit.php", params,
                        new NextRowListener(new TaskEditListener("edit", row.getPk(), who, row.getId()), "taskedit", tried),
                        new ResetOnErrorListener());
                return;
            }
        }

        List<UserProfile> deleted = dao.queryBuilder().where(UsertasksDao.Properties.who.eq(who),
                UsertasksDao.Properties.syncmeDeleted.eq(true), UsertasksDao.Properties.id.gt(0)).list();
        for (UserProfile row : deleted) {
            if (tried.add("delete:" + row.getPk())) {
                Map<String, String> params = baseParams(who, "deleteusertask");
                params.put("usertaskid", String.valueOf(row.getId()));
                params.put("when_deleted", row.getWhenDeleted());
                send("b_deletetask.php", params,
                        new NextRowListener(new TaskDeleteListener(row.getId()), "deletetask", tried),
                        new ErrorLoggingResetListener());
                return;
            }
        }
    }

    private static Map<String, String> baseParams(int who, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("loggedinid", String.valueOf(who));
        params.put("loginkey", PreferenceStore.getStringOrDefault("LOGINKEY", ""));
        params.put("type", type);
        return params;
    }

    /** The row's picture (base64 JPEG) goes along while it has not reached the server. */
    private static void putImage(Map<String, String> params, UserProfile row) {
        if (!AppUtils.isNullOrEmpty(row.getSyncmeImage())) {
            params.put("image", row.getSyncmeImage());
        }
    }

    private static void send(String script, Map<String, String> params, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        JsonRequest request = new JsonRequest(Request.Method.POST, LuL.baseUrl + script, params, listener, errorListener);
        LuL.syncInProgress = true;
        // No retry: a repeated "new" would create the achievement twice.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        VolleySingleton.getInstance().getRequestQueue().add(request);
    }

    /** Hands a reply to the row's listener, then sends the next row if the server accepted this one. */
    static final class NextRowListener implements Response.Listener<JSONObject> {
        final Response.Listener<JSONObject> rowListener;
        final String replyName;
        final Set<String> tried;

        NextRowListener(Response.Listener<JSONObject> rowListener, String replyName, Set<String> tried) {
            this.rowListener = rowListener;
            this.replyName = replyName;
            this.tried = tried;
        }

        @Override
        public void onResponse(JSONObject reply) {
            rowListener.onResponse(reply);
            if (ResponseHelper.parseSuccess(reply, replyName)) {
                sendNext(tried);
            }
        }
    }
}
