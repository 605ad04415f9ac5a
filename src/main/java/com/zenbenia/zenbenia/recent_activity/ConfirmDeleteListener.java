package com.zenbenia.zenbenia.recent_activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.MainActivity;
import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.db.UsertasksDao;
import com.zenbenia.zenbenia.nav_drawer.NavDrawerFragment;
import com.zenbenia.zenbenia.network.AppUtils2;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Runs when the user confirms deleting a task: it finds the task row and writes the current UTC
 * time into it.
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
        //current time in UTC
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // UTC keeps the stored time the same whatever the device time zone is.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedDate = df.format(new Date());
        holder.adapter.progressBar.setVisibility(View.VISIBLE);
        try {
            //start New Query
            g.a.a.d.k query = holder.adapter.usertasksDao.h();
            // A match needs both this item's timestamp as key and the logged-in user's id.
            query.a(UsertasksDao.Properties.pk.a(item.getTimestamp()), new g.a.a.d.m[0]);
            query.a(UsertasksDao.Properties.who.a(PreferenceStore.getInt("LOGGEDINID", 0)), new g.a.a.d.m[0]);
            List targetTasks = query.c();
            // Only the first matching row is changed.
            if (targetTasks.size() > 0) {
                try {
                    if (!((UserProfile) targetTasks.get(0)).isVerified()) {
                        ((UserProfile) targetTasks.get(0)).setActive(true);//simply set the flag to true again ...
                    }
                    ((UserProfile) targetTasks.get(0)).setAvatarUrl( formattedDate );
                    ((UserProfile) targetTasks.get(0)).setEmail( formattedDate );

                    holder.adapter.usertasksDao.d(targetTasks.get(0));
                }finally{
                    NavDrawerFragment.updateXpStats();
                    //update the UI
                    holder.adapter.launcher.onItemsChanged(true);
                    MainActivity.uploadPendingTasks();
                    //feedback
                    AppUtils2.showLongToast(context, LuL.translate(R.string.task_deleted));
                }
            } else {
                // No row matched, so nothing is changed and the miss is reported.
                AppUtils2.showLongToast(context, LuL.translate(R.string.error_generic));
                com.crashlytics.android.a_2.a(new Exception("Cant find custom task to delete"));
            }
        }catch (Exception e){
            AppUtils2.showLongToast(context, LuL.translate(R.string.error_generic));
            com.crashlytics.android.a_2.a(e);
        }
    }
}
