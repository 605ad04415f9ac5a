/*
 * Picasso callback for one list row's task picture: it shows the row's picture wrapper when the
 * image loads and sets it to GONE when loading fails, so no empty frame stays.
 */
package com.zenbenia.zenbenia.recent_activity;

import android.view.View;

class ActivityImageCallback implements com.squareup.picasso.Callback {
    final RecentActivityAdapter adapter;
    final RecentActivityAdapter.ActivityViewHolder holder;

    ActivityImageCallback(RecentActivityAdapter adpt, RecentActivityAdapter.ActivityViewHolder hold){
        adapter = adpt;
        holder  = hold;
    }
    @Override
    public void onSuccess() {
        holder.userTaskPicWrap.setVisibility(View.VISIBLE);
    }
    @Override
    public void onError(Exception e) {
        holder.userTaskPicWrap.setVisibility(View.GONE);
    }
}
