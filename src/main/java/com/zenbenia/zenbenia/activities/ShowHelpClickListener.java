/*
 * Dialog button handler that switches MainActivity to its help section. It closes the nav drawer,
 * records SECTION_HELP as currentIndex, puts a HelpPagerAdapter in the view pager and rebinds the
 * tab strip to it.
 */
package com.zenbenia.zenbenia.activities;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.zenbenia.zenbenia.R;

import app.help.HelpPagerAdapter;

class ShowHelpClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ShowHelpClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.navDrawerFragment.closeDrawer();
        activity.currentIndex = MainActivity.SECTION_HELP;
        activity.viewPager.setAdapter(new HelpPagerAdapter(activity.getSupportFragmentManager()));
        // The tab strip is bound again after the adapter change so that it reads the new pages.
        activity.slidingTabLayout.setViewPager(activity.viewPager);
        activity.findViewById(R.id.tabs).setVisibility(View.GONE);
        // Clears any requested orientation so the screen can rotate freely again.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
