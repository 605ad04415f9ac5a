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
import com.zenbenia.zenbenia.network.CustomJsonRequest;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.Prefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class DeleteUserTaskClickListener implements DialogInterface.OnClickListener {
    final A_EditAchievementForm form;

    DeleteUserTaskClickListener(A_EditAchievementForm form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        form.loadingGifView.setVisibility(View.VISIBLE);
        String nowDatetime = AppUtils.getCurrentDatetime();
        g.a.a.d.k query_Usertasks = form.usertasksDao.h();
        query_Usertasks.a(UsertasksDao.Properties.who.a(form.loggedInId));
        query_Usertasks.a(UsertasksDao.Properties.pk.a(form.userTaskPk));

        List<UserProfile> curTasks = query_Usertasks.c();
        if (curTasks.size() > 0) {
            final UserProfile userTask = curTasks.get(0);
            if (userTask.getBio() != null) {
                userTask.setBio(null);
                form.usertasksDao.d(userTask);
                form.existingImageView.setVisibility(View.INVISIBLE);
                form.deletePhotoButton.setVisibility(View.INVISIBLE);
            }

            if (Prefs.getBoolean("PLAYOFFLINE", false)) {
                form.removeImageFromTask(userTask, nowDatetime);
                form.saveButton.setVisibility(View.VISIBLE);
                form.progressBar.setVisibility(View.INVISIBLE);
                form.loadingGifView.setVisibility(View.INVISIBLE);
            } else {
                Map<String,String> params = new HashMap<String,String>();
                params.put("loggedinid", Prefs.getInt("LOGGEDINID", 0) + "");
                params.put("loginkey",Prefs.getString("LOGINKEY"));
                params.put("usertaskid", form.userTaskId + "");
                params.put("when_pic_deleted", nowDatetime);
                c.a.a.q<JSONObject> saveReq = new CustomJsonRequest(1, LuL.apiBaseUrl +"b_deleteUTP.php", params, new DeleteTaskResponseListener(this, userTask, nowDatetime), new AchievementErrorListener(this));
                saveReq.a(new c.a.a.f_2(60000,1,1f));
                form.requestQueue.a(saveReq);

                Bundle params2 = new Bundle();
                params2.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "b_deleteUTP");
                form.analytics.a(FirebaseAnalytics.Event.SELECT_CONTENT, params2);
            }
        } else {
            AppUtils.showMessage(form.getApplicationContext(), LuL.getResString(R.string.error_generic));
            Crashlytics.logException(new Exception("Failed delete of usertaskpic"));
        }
    }
}
