/*
 * Applies the choice made in the task-list filter dialog. Index 0, 1 or 2 calls the fragment's
 * applyFilter for the clicked category with "default", "hidden" or "all". It then sets the
 * action-bar subtitle to the category name, adding a label for the last two choices. Any other
 * index changes nothing visible.
 */
package com.zenbenia.zenbenia.task_list;

import android.content.DialogInterface;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.VolleySingleton;

class TaskListFilterDialogListener implements DialogInterface.OnClickListener {

    final A_TaskList taskListActivity;

    TaskListFilterDialogListener(A_TaskList taskListActivity) {
        this.taskListActivity = taskListActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity's request manager and request queue are set from the singleton on every
        // pick, even an ignored one.
        taskListActivity.requestManager = VolleySingleton.getInstance();
        taskListActivity.requestQueue = taskListActivity.requestManager.getRequestQueue();
        switch (which) {
            case 0: {
                // The category and its display name come from static fields on A_TaskList, so
                // every instance shares them.
                taskListActivity.tasklistFragment.applyFilter(A_TaskList.clickedCategory, "default");
                // The action bar may be absent, so the subtitle is set only when one exists.
                if (taskListActivity.getSupportActionBar() != null) {
                    taskListActivity.getSupportActionBar().setSubtitle(A_TaskList.clickedCategoryName);
                }
                break;
            }
            case 1: {
                taskListActivity.tasklistFragment.applyFilter(A_TaskList.clickedCategory, "hidden");
                if (taskListActivity.getSupportActionBar() != null) {
                    taskListActivity.getSupportActionBar().setSubtitle(A_TaskList.clickedCategoryName+": "+taskListActivity.getString(R.string.hidden));
                }
                break;
            }
            case 2: {
                taskListActivity.tasklistFragment.applyFilter(A_TaskList.clickedCategory, "all");
                if (taskListActivity.getSupportActionBar() != null) {
                    taskListActivity.getSupportActionBar().setSubtitle(A_TaskList.clickedCategoryName+": "+taskListActivity.getString(R.string.all));
                }
                break;
            }

            default:
                break;
        }

    }
}
