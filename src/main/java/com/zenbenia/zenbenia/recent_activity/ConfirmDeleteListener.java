package com.zenbenia.zenbenia.recent_activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.MainActivity;
import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.db.UsertasksDao;
import com.zenbenia.zenbenia.nav_drawer.NavDrawerFragment;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Runs when the user confirms deleting a task: it finds the task row, has MainActivity mark it
 * deleted, then recounts the XP, refreshes the feed and uploads the deletion.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final RecentActivityAdapter.ActivityViewHolder holder;
    final ActivityItem item;
    final Context context;

    ConfirmDeleteListener(RecentActivityAdapter.ActivityViewHolder holder, ActivityItem item, Context c) {
        this.holder  = holder;
        this.item    = item;
        this.context = c;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.adapter.progressBar.setVisibility(View.VISIBLE);
        try {
            //start New Query
            QueryBuilder<UserProfile> query = holder.adapter.usertasksDao.queryBuilder();
            // A match needs both this item's key (its pk, or the server id of an item fetched from
            // the server) and the logged-in user's id.
            query.where(item.getPk() != null ? UsertasksDao.Properties.pk.eq(item.getPk())
                    : UsertasksDao.Properties.id.eq(item.getUserTaskId()));
            query.where(UsertasksDao.Properties.who.eq(PreferenceStore.getInt("LOGGEDINID", 0)));
            List targetTasks = query.list();
            // Nothing is deleted unless the item's row is found.
            if (targetTasks.size() > 0) {
                try {
                    // With a server id a single user task is soft-deleted. Without one, every
                    // pending entry for that task number is removed.
                    if (item.getUserTaskId() != 0) {
                        MainActivity.deleteUserTask(item.getUserTaskId());
                    } else {
                        MainActivity.deleteAllPendingForTask(item.getTaskNum());
                    }
                }finally{
                    NavDrawerFragment.updateXpStats();
                    //update the UI
                    holder.adapter.launcher.refreshActivities(true);
                    MainActivity.uploadPendingTasks();
                    //feedback
                    AppUtils.showShortToast(context, LuL.getResString(R.string.task_deleted));
                    // When hosted in A_ShowActivity the screen is closed after the delete.
                    if (holder.adapter.launcher.getActivity() instanceof A_ShowActivity) {
                        holder.adapter.launcher.getActivity().finish();
                    }
                }
            } else {
                // No row matched, so nothing is changed and the miss is reported.
                holder.adapter.progressBar.setVisibility(View.GONE);
                AppUtils.showShortToast(context, LuL.getResString(R.string.error_generic));
                Crashlytics.logException(new Exception("Cant find custom task to delete"));
            }
        }catch (Exception e){
            holder.adapter.progressBar.setVisibility(View.GONE);
            AppUtils.showShortToast(context, LuL.getResString(R.string.error_generic));
            Crashlytics.logException(e);
        }
    }
}
