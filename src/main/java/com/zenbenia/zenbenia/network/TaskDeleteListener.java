package com.zenbenia.zenbenia.network;

import c.a.a.s;

import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.db.UsertasksDao;

import java.util.List;

import org.json.JSONObject;

/**
 * Handles the server reply to a task deletion. LuL.syncInProgress is cleared on every reply,
 * whether or not the delete succeeded.
 */
final class TaskDeleteListener implements s.b_2<JSONObject> {

    public boolean deleted;
    final int taskId;


    /**Constructor*/
    TaskDeleteListener(int taskId){
        this.taskId=taskId;
    }




    @Override
    public void a(JSONObject jsonObject) {
        this.deleted = ResponseHelper.parseSuccess(jsonObject, "deletetask");
        if(deleted){
            UsertasksDao dao = LuL.getDaoSession().getUsertasksDao();


            g.a.a.d.k<UserProfile> playersQuery = dao.h();
            playersQuery.a(1);
            playersQuery.a(UsertasksDao.Properties.id.a(taskId));
            playersQuery.a(UsertasksDao.Properties.syncmeDeleted.a(true));
            List<UserProfile> tasks = playersQuery.c();

            // Only the first matching row is changed. If nothing matches, the database is left as
            // is.
            if(tasks.size()>0){

                tasks.get(0).setActive(false);
                tasks.get(0).setLevel(taskId);
                LuL.getDaoSession().getUsertasksDao().d(tasks.get(0));
            }
        }
        LuL.syncInProgress = false;
    }


}
