package com.zenbenia.zenbenia.task_list;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.RequestQueue;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.SettingsActivity;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.VolleySingleton;

/**
 * Task list of one category (extras ClickedCategory and ClickedCatName). Hosts FragmentTasklist
 * under a toolbar showing the category name; the options menu filters the list (default, hidden,
 * all) and starts the form for a new custom task.
 */
public class A_TaskList extends AppCompatActivity {

    /** Key of the category shown ("goa" for the goals); the filter listener reloads it. */
    public static String clickedCategory;
    public static String clickedCategoryName;

    VolleySingleton requestManager;
    RequestQueue requestQueue;
    FragmentTasklist tasklistFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clickedCategory = getIntent().getStringExtra("ClickedCategory");
        clickedCategoryName = getIntent().getStringExtra("ClickedCatName");

        // The layout's fragment reads ClickedCategory from this activity's intent.
        setContentView(R.layout.act_tasklist);
        tasklistFragment = (FragmentTasklist) getSupportFragmentManager().findFragmentById(R.id.tasklist_fragment);

        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(clickedCategoryName);
            // After a rotation the fragment keeps its filter; the subtitle shows it again.
            if (tasklistFragment != null && !"default".equals(tasklistFragment.viewMode)) {
                int filter = "hidden".equals(tasklistFragment.viewMode) ? R.string.hidden : R.string.all;
                getSupportActionBar().setSubtitle(clickedCategoryName + ": " + getString(filter));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The statics follow the task list on screen, also when coming back to this one.
        clickedCategory = getIntent().getStringExtra("ClickedCategory");
        clickedCategoryName = getIntent().getStringExtra("ClickedCatName");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tasklist, menu);
        getMenuInflater().inflate(R.menu.menu_sub, menu);
        // Goals are tasks of other categories, so no custom task is made there.
        menu.findItem(R.id.options_newcustom).setVisible(!"goa".equals(clickedCategory));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.options_filter) {
            showFilterDialog();
            return true;
        } else if (id == R.id.options_newcustom) {
            startNewCustomTask();
            return true;
        } else if (id == R.id.options_settings) {
            if (!LuL.isOnline() && !PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
                AppUtils.showShortToast(getApplicationContext(), LuL.getResString(R.string.noConnect));
            } else {
                startActivity(new Intent(this, SettingsActivity.class));
            }
        } else if (id == R.id.options_logout) {
            finish();
            LuL.logout(this);
        } else if (id == android.R.id.home) {
            onSupportNavigateUp();
        }

        return super.onOptionsItemSelected(item);
    }

    /** Default, hidden or all: TaskListFilterDialogListener applies the pick by its position. */
    void showFilterDialog() {
        String[] filters = {getString(R.string.filter_default), getString(R.string.hidden), getString(R.string.all)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.filter_title)
                .setItems(filters, new TaskListFilterDialogListener(this));
        AlertDialog dialog = builder.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom);
        }
    }

    /** Started through the fragment, so the result (2222) reloads the list in its onActivityResult. */
    void startNewCustomTask() {
        if (tasklistFragment == null) return;
        Intent i = new Intent(this, A_NewCustomForm.class);
        i.putExtra("catcode", clickedCategory);
        i.putExtra("catname", clickedCategoryName);
        i.putStringArrayListExtra("list_subcats", tasklistFragment.getSubcategories());
        tasklistFragment.startActivityForResult(i, 2222);
    }
}
