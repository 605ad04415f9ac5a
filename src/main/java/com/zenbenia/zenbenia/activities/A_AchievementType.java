/*
 * Shows a task's achievements in swipeable pages under a sliding tab strip, with a custom app bar
 * title and a menu for settings, logout and up navigation. The task number comes from the
 * launching intent and is stored before the inner adapter is created and attached. The adapter
 * reads the username and friend count once, when it is built. It uses them to choose the tab
 * titles and which ActivityFragment each page shows. Every page is built from a scope of "me",
 * "friends" or "community" plus the task number.
 */
package com.zenbenia.zenbenia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.recent_activity.ActivityFragment;
import com.zenbenia.zenbenia.tabs.SlidingTabLayout;

/* Shows the achievements of a task in tabs: me, friends (if any) and community */
public class A_AchievementType extends AppCompatActivity {
    /**
     * Defaults to 0 when the intent has no "tasknum" extra; read by the adapter in getItem and
     * getCount.
     */
    private int taskNum;


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like the back button; returning true reports it as
        // handled.
        onBackPressed();
        return true;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // Must be set before the adapter is attached below, because the pager and tab strip then
        // query getCount, which reads taskNum.
        taskNum = i.getIntExtra("tasknum", 0);
        setContentView(R.layout.act_achievementtype);
        final ViewPager radPager = (ViewPager) findViewById(R.id.radViewPager);
        final SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        final AchievementPagerAdapter pagerAdapter = new AchievementPagerAdapter(getSupportFragmentManager());
        radPager.setAdapter(pagerAdapter);
        // The tab strip is bound after the adapter is set so it can build its tabs from the
        // adapter's page titles.
        tabLayout.setViewPager(radPager);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(myToolbar);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // The built-in title is hidden and the activity title is shown in the inflated custom view
        // instead.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.appbar_custom, null);
        TextView actionbarTitle = (TextView) mCustomView.findViewById(R.id.title);
        actionbarTitle.setText(getTitle());

        getSupportActionBar().setCustomView(mCustomView);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sub, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.options_settings) {
            // Settings opens only when online or when offline play is enabled; otherwise a toast
            // explains there is no connection.
            if (!LuL.isOnline() && !PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
                AppUtils.showLongToast(this.getApplicationContext(), LuL.getResString(R.string.noConnect));
            } else {
                startActivity(new Intent(this, SettingsActivity.class));
            }
        }

        if (id == R.id.options_logout) {
            // The activity is finished first, so it closes whatever logout then does.
            finish();
            LuL.logout(this);
        }

        if (id == android.R.id.home) { // Pressing the back button on the action bar
            onSupportNavigateUp();
        }


        // Every item, handled or not, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }


    public class AchievementPagerAdapter extends FragmentStatePagerAdapter {
        String[] tabTitles;
        /**
         * Both values are read once when the adapter is created, so later changes to the stored
         * friend count do not change this pager.
         */
        String username = PreferenceStore.getStringOrNull("USERNAME");
        int friendCount = PreferenceStore.getInt("FRIENDCOUNT", 0);

        public AchievementPagerAdapter(FragmentManager fm) {
            super(fm);
            // The chosen title array must list pages in the order getItem returns them: me, community
            // without friends; me, friends, community with friends.
            if (friendCount == 0) {
                tabTitles = getResources().getStringArray(R.array.tabs_AchievementType_nofriends);

            } else {
                tabTitles = getResources().getStringArray(R.array.tabs_AchievementType);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int index) {
            //if the number of "allowed" options is shrunk, need to adjust array used
            if (friendCount < 1) {
                switch (index) {
                    case 0:
                        // Only the "me" page gets the username; the other scopes pass null.
                        return ActivityFragment.newTaskInstance("me", username, taskNum);
                    case 1:
                        return ActivityFragment.newTaskInstance("community", null, taskNum);
                    default:
                        return null;

                }
            } else {
                switch (index) {
                    case 0:
                        return ActivityFragment.newTaskInstance("me", username, taskNum);
                    case 1:
                        return ActivityFragment.newTaskInstance("friends", null, taskNum);
                    case 2:
                        return ActivityFragment.newTaskInstance("community", null, taskNum);
                    default:
                        return null;
                }
            }
        }

        @Override
        public int getCount() {
            //Above task 9000 or when playing offline, show a single page and hide the tab bar layout
            if (taskNum > 9000 || PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
                // The tab strip is hidden as a side effect each time the count is asked for in
                // this case.
                SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
                tabs.setVisibility(View.GONE);
                return 1;
            }
            // Without friends there are 2 pages (me, community), otherwise 3. These counts must
            // match getItem and the title arrays.
            if (friendCount < 1) {
                return 2;
            }

            return 3;
        }

    }

}
