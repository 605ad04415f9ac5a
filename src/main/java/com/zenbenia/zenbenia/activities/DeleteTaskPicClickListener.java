/*
 * Runs when the user confirms deleting a task picture: it looks up the logged-in user's task row
 * by pk, then either strips the image locally when playing offline, or posts the deletion to the
 * server and leaves the outcome to DeleteTaskPicResponseListener and DeleteTaskPicErrorListener.
 * All state it touches belongs to the form it was built with.
 */
package com.zenbenia.zenbenia.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.db.UsertasksDao;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.JsonRequest;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class DeleteTaskPicClickListener implements DialogInterface.OnClickListener {
    final A_EditAchievementForm form;

    DeleteTaskPicClickListener(A_EditAchievementForm form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The offline branch hides the loading view again at once; online, the error listener and
        // the failure reply hide it.
        form.loadingGifView.setVisibility(View.VISIBLE);
        String nowDatetime = AppUtils.currentUtcTime();
        org.greenrobot.greendao.query.QueryBuilder<UserProfile> query = form.usertasksDao.queryBuilder();
        // Both filters must match, so the row has to belong to the logged-in user and carry the
        // form's pk; only the first match is used.
        query.where(UsertasksDao.Properties.who.eq(form.loggedInId));
        query.where(UsertasksDao.Properties.pk.eq(form.userTaskPk));

        List<UserProfile> curTasks = query.list();
        // With no matching row nothing is changed: the user sees a generic error toast and a
        // logged exception records the failure.
        if (curTasks.size() > 0) {
            final UserProfile userTask = curTasks.get(0);
            // Online, the picture stays until the server confirms the deletion.
            if (userTask.getSyncmeImage() != null && PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
                // The image field is cleared and saved before the two views are hidden, so the
                // stored row and the screen agree.
                userTask.setSyncmeImage(null);
                form.usertasksDao.update(userTask);
                form.existingImageView.setVisibility(View.INVISIBLE);
                form.deletePhotoButton.setVisibility(View.INVISIBLE);
            }

            if (PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
                // The same nowDatetime is used as the online request would send, so both paths
                // stamp the deletion alike.
                form.removeImageFromTask(userTask, nowDatetime);
                form.saveButton.setVisibility(View.VISIBLE);
                form.progressBar.setVisibility(View.INVISIBLE);
                form.loadingGifView.setVisibility(View.INVISIBLE);
            } else {
                Map<String,String> params = new HashMap<String,String>();
                // A missing LOGGEDINID is sent as "0", and LOGINKEY may be null.
                params.put("loggedinid", PreferenceStore.getInt("LOGGEDINID", 0) + "");
                params.put("loginkey",PreferenceStore.getStringOrNull("LOGINKEY"));
                params.put("usertaskid", form.userTaskId + "");
                params.put("when_pic_deleted", nowDatetime);
                com.android.volley.Request<JSONObject> saveReq = new JsonRequest(com.android.volley.Request.Method.POST, LuL.baseUrl +"b_deleteUTP.php", params, new DeleteTaskPicResponseListener(this, userTask, nowDatetime), new DeleteTaskPicErrorListener(this));
                // Allows a 60-second timeout with one retry.
                saveReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000,1,1f));
                form.requestQueue.add(saveReq);

                Bundle params2 = new Bundle();
                params2.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "b_deleteUTP");
                // Logs one select_content event with content type "b_deleteUTP" for each online
                // delete request.
                form.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params2);
            }
        } else {
            AppUtils.showLongToast(form.getApplicationContext(), LuL.getResString(R.string.error_generic));
            Crashlytics.logException(new Exception("Failed delete of usertaskpic"));
        }
    }
}
