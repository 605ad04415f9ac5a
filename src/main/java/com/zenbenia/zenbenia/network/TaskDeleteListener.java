/*
 * A Volley success listener for a task deletion request. It reads the "deletetask" success flag
 * from the JSON reply into the public deleted field. On success it looks up the local task row
 * with the same id that is still marked syncmeDeleted and clears that mark. Whatever the outcome,
 * it then clears the shared LuL.syncInProgress flag.
 */
package com.zenbenia.zenbenia.network;

import com.android.volley.Response;

import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.db.UsertasksDao;

import java.util.List;

import org.json.JSONObject;

final class TaskDeleteListener implements Response.Listener<JSONObject> {

    /**
     * Holds the parsed result of the last response and stays false until onResponse runs.
     */
    public boolean deleted;
    final int taskId;


    /**Constructor*/
    TaskDeleteListener(int taskId){
        this.taskId=taskId;
    }




    @Override
    public void onResponse(JSONObject jsonObject) {
        this.deleted = ResponseHelper.parseSuccess(jsonObject, "deletetask");
        if(deleted){
            UsertasksDao dao = LuL.getDaoSession().getUsertasksDao();


            org.greenrobot.greendao.query.QueryBuilder<UserProfile> tasksQuery = dao.queryBuilder();
            // limit(1) means at most one matching row is loaded and updated.
            tasksQuery.limit(1);
            tasksQuery.where(UsertasksDao.Properties.id.eq(taskId));
            // Calls to where are combined with AND, so only a row with this id that is also
            // flagged syncmeDeleted matches.
            tasksQuery.where(UsertasksDao.Properties.syncmeDeleted.eq(true));
            List<UserProfile> tasks = tasksQuery.list();

            // If no flagged row exists, for example because the mark was already cleared, nothing
            // is written.
            if(tasks.size()>0){

                tasks.get(0).setSyncmeDeleted(false);
                // The id is set to the value it was queried by, so update writes back to the same
                // row.
                tasks.get(0).setId(taskId);
                LuL.getDaoSession().getUsertasksDao().update(tasks.get(0));
            }
        }
        // This reset runs whether or not the server reported success.
        LuL.syncInProgress = false;
    }


}
