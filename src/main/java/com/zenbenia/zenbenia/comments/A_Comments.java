/*
 * Activity that reads a task id, the task owner's username and the owner's id from its launching
 * Intent, and passes all three to a CommentsPagerAdapter behind a ViewPager with sliding tabs. The
 * toolbar's built-in title is hidden, and the activity title is shown in a custom view instead.
 * The pager opens at index 1. The options menu opens settings only when LuL.isOnline() is true.
 * Logout finishes the activity before calling LuL.logout. The home button is routed to the back
 * action.
 */
package com.zenbenia.zenbenia.comments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.SettingsActivity;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.tabs.SlidingTabLayout;

public class A_Comments extends AppCompatActivity {
    private int taskId, whoTaskId;
    private String whoTaskUsername;
    private ViewPager viewPager;
    private SlidingTabLayout slidingTabs;

    /**
     * Up in the toolbar acts exactly like the back button, and returning true tells the framework
     * the navigation was handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // Missing id extras fall back to 0. A missing username extra comes back as null.
        this.taskId = getIntent().getIntExtra("ClickedUserTaskID", 0);
        this.whoTaskUsername = getIntent().getStringExtra("ClickedWhostask_username");
        whoTaskId = getIntent().getIntExtra("ClickedWhostask_id",0);

        // The layout must be set before any findViewById call below, or those lookups return
        // nothing.
        setContentView(R.layout.a_comments);

        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
            getSupportActionBar().setHomeButtonEnabled( true );
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View customView = layoutInflater.inflate(R.layout.appbar_custom, null);
        getSupportActionBar().setCustomView(customView);

        TextView title = customView.findViewById(R.id.title);
        // The title is copied into the custom view because setDisplayShowTitleEnabled(false) hides
        // the built-in one.
        title.setText(getTitle());

        viewPager = findViewById(R.id.commentsViewPager);
        CommentsPagerAdapter adapter = new CommentsPagerAdapter(getSupportFragmentManager(), taskId, whoTaskUsername, whoTaskId);
        viewPager.setAdapter(adapter);

        slidingTabs = findViewById(R.id.commentsTabs);
        slidingTabs.setViewPager(viewPager);
        // The pager opens on index 1, the second page, rather than the first.
        viewPager.setCurrentItem(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_sub, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.options_settings) {
            // Settings opens only when LuL.isOnline() returns true. Otherwise a short toast shows
            // the noConnect string.
            if (LuL.isOnline()) {
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
            } else {
                AppUtils.showShortToast(getApplicationContext(), LuL.getResString(R.string.noConnect));
            }
        } else if (id == R.id.options_logout) {
            // finish() comes before LuL.logout(this), so this screen is already closing when
            // logout runs.
            finish();
            LuL.logout(this);
        } else if(id == android.R.id.home) {
            onSupportNavigateUp();
        }

        // Every branch falls through to the superclass, and its result is what the menu system
        // receives.
        return super.onOptionsItemSelected(item);
    }
}
