package com.zenbenia.zenbenia.task_list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenbenia.zenbenia.AppTest;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.MainActivity;
import com.zenbenia.zenbenia.cat_list.A_CatList;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import server.Store;

/** The way to the category and task list screens as a user takes it: main screen, categories, a category. */
public abstract class TaskScreens extends AppTest {

    protected Store.User user;
    protected A_CatList categories;
    protected A_TaskList taskList;

    /** A signed-up user on the main screen, once the task catalogue is stored, then the categories. */
    protected A_CatList openCategories() {
        user = loggedIn("ann");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> LuL.getDaoSession().getTaskListDao().count() > 0);
        main.findViewById(R.id.main_categories).performClick();
        categories = (A_CatList) Robolectric.buildActivity(A_CatList.class, next(main)).setup().get();
        return categories;
    }

    /** Taps the category at that position (0 is Goals) and opens its task list. */
    protected A_TaskList openCategory(int position) {
        if (categories == null) openCategories();
        RecyclerView rv = categories.findViewById(R.id.listCatsRV);
        holder(rv, position).itemView.performClick();
        taskList = Robolectric.buildActivity(A_TaskList.class, next(categories)).setup().get();
        return taskList;
    }

    protected static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(position);
    }

    protected FragmentTasklist fragment() {
        return taskList.tasklistFragment;
    }

    /** The task list's rows as they read: a task's title, or a subcategory's title. */
    protected List<String> rows() {
        RecyclerView rv = taskList.findViewById(R.id.listTasksRV);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = holder(rv, i).itemView;
            TextView title = item.findViewById(R.id.task_Name);
            rows.add(String.valueOf((title != null ? title : (TextView) item.findViewById(R.id.subcatTitle)).getText()));
        }
        return rows;
    }

    /** The row of the task with this title. */
    protected View row(String title) {
        int i = rows().indexOf(title);
        return holder((RecyclerView) taskList.findViewById(R.id.listTasksRV), i).itemView;
    }

    protected String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    /** Taps an icon of a task's row (or the row itself) and waits until the progress bar is gone. */
    protected void tap(String title, int icon) {
        View row = row(title);
        (icon == 0 ? row : row.findViewById(icon)).performClick();
        idleUntil(() -> fragment().progressBar.getVisibility() != View.VISIBLE);
    }

    protected static void playOffline() {
        PreferenceStore.putBoolean("PLAYOFFLINE", true);
    }

    protected static void assertRows(List<String> rows, String... expected) {
        assertEquals(List.of(expected), rows);
    }
}
