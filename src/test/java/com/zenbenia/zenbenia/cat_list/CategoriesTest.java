package com.zenbenia.zenbenia.cat_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.task_list.TaskScreens;

import org.junit.Test;

/** The categories, and a category's task list as a new user sees it. */
public class CategoriesTest extends TaskScreens {

    @Test
    public void aCategoryShowsItsTasksWithOneLockedTaskOfEachGroupAboveTheUsersLevel() throws Exception {
        openCategories();
        assertEquals(14, ((RecyclerView) categories.findViewById(R.id.listCatsRV)).getAdapter().getItemCount());
        screenshot(categories, "categories");
        openCategory(3);
        assertEquals("Fitness", taskList.getSupportActionBar().getTitle());
        // Level 1: the walk is open; of Finish a marathon (7), and Play a team sport (2) and Run 5 km (4) in Sports,
        // only the next locked task of each group shows.
        assertRows(rows(), "Take a 20-minute walk", "Locked", "Sports", "Locked");
        View marathon = holder(taskList.findViewById(R.id.listTasksRV), 1).itemView;
        assertEquals("Available at level 7", text(marathon, R.id.task_customtext));
        assertEquals(View.GONE, marathon.findViewById(R.id.task_icons).getVisibility());
        assertEquals(" STR+3 ENV+1", text(row("Take a 20-minute walk"), R.id.task_skipts));
        screenshot(taskList, "tasklist");
        assertFalse(taskList.isFinishing());
    }
}
