/*
 * Dialog button handler that switches MainActivity to its notifications section. It sets
 * currentIndex, gives the view pager a NotificationsPagerAdapter and rebinds the tab strip; unlike
 * the help handler, it leaves the drawer and orientation alone.
 */
package com.zenbenia.zenbenia.activities;

import android.content.DialogInterface;
import android.view.View;

import com.zenbenia.zenbenia.R;

import app.notifications.NotificationsPagerAdapter;

class ShowNotificationsClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ShowNotificationsClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.currentIndex = MainActivity.SECTION_NOTIFICATIONS;
        activity.viewPager.setAdapter(new NotificationsPagerAdapter(activity.getSupportFragmentManager()));
        activity.slidingTabLayout.setViewPager(activity.viewPager);
        // GONE rather than INVISIBLE, so the hidden tab row also takes no layout space.
        activity.findViewById(R.id.tabs).setVisibility(View.GONE);
    }
}
