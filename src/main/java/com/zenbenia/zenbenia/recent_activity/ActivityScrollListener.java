package com.zenbenia.zenbenia.recent_activity;

import android.support.v7.widget.RecyclerView;

/**
 * Listens to scroll events in the fragment and loads further activities
 * when the viewer is near the bottom
 */
class ActivityScrollListener extends RecyclerView.OnScrollListener{
    final ActivityFragment fragment;

    ActivityScrollListener(ActivityFragment frag){
        super();
        fragment = frag;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //number of child views currently laid out in the recycler view
        fragment.visibleItemCount = fragment.recyclerView.getChildCount();
        fragment.totalItemCount = fragment.layoutManager.getItemCount();
        fragment.firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();

        //only page further when a full page is loaded and no load is running
        if (fragment.activities.size() >= 25 && !fragment.loading && (fragment.totalItemCount - fragment.visibleItemCount) <= fragment.firstVisibleItem
                && fragment.totalItemCount > fragment.visibleItemCount ) {
            // The flag is set before the request, so scroll events that arrive while it runs fail
            // the check and start no second page load.
            fragment.loading = true;
            fragment.refreshActivities(false);
        }
    }
}
