package com.zenbenia.zenbenia.recent_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbenia.zenbenia.R;

/**
 * Shows one user task as a feed of its own. The extras "username" (the task's owner) and
 * "usertask_id" (its server id) name the task. RecentActivityAdapter finishes this screen after
 * the task is deleted.
 */
public class A_ShowActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_showactivity);

        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            View customView = LayoutInflater.from(this).inflate(R.layout.appbar_custom, null);
            getSupportActionBar().setCustomView(customView);
            TextView title = customView.findViewById(R.id.title);
            title.setText(R.string.title_showactivity);
        }

        // After a rotation the fragment manager restores the fragment by itself.
        if (savedInstanceState == null) {
            String username = getIntent().getStringExtra("username");
            int usertaskId = getIntent().getIntExtra("usertask_id", 0);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.showActivityContainer, ActivityFragment.newUserTaskInstance(username, usertaskId))
                    .commit();
        }
    }
}
