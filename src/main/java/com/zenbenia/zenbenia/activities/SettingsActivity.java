package com.zenbenia.zenbenia.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbenia.zenbenia.R;

/**
 * Settings screen: the toolbar with an up button, and SettingsFragment (a framework
 * PreferenceFragment) in settings_container.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_settings);

        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            // Set Custom App Bar
            View customAppBar = LayoutInflater.from(this).inflate(R.layout.appbar_custom, null);
            actionBar.setCustomView(customAppBar);

            TextView appBarTitle = customAppBar.findViewById(R.id.title);
            appBarTitle.setText(R.string.settings);
        }

        // After a recreation the fragment manager has put the fragment back already.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * SettingsFragment asks for the storage permission through this activity (request code 200),
     * so the answer is handed on to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.settings_container);
            if (fragment instanceof SettingsFragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
