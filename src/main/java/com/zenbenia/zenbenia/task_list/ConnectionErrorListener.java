package com.zenbenia.zenbenia.task_list;

import android.content.Context;
import android.view.View;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.CommonUtils;
import com.zenbenia.zenbenia.network.LuL;

/**
 * Request failure handler for the task list. It shows a short connection error and hides the
 * progress bar, and task state is left untouched.
 */
class ConnectionErrorListener implements c.a.a.s.a_2 {

    final TaskListAdapter taskList;
    final Context context;

    ConnectionErrorListener(TaskListAdapter taskList, Context context) {
        this.taskList = taskList;
        this.context = context;
    }

    @Override
    public void a(c.a.a.x volleyError) {
        CommonUtils.showShortToast(context, LuL.getString(R.string.error_connection));
        taskList.progressBar.setVisibility(View.INVISIBLE);
    }
}
