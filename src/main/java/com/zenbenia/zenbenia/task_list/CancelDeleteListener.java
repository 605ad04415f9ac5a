/*
 * Handles the No button of the custom-task delete dialog: it hides the adapter's shared progress
 * bar and changes nothing else.
 */
package com.zenbenia.zenbenia.task_list;

import android.content.DialogInterface;
import android.view.View;

class CancelDeleteListener implements DialogInterface.OnClickListener {

        final TaskListAdapter.TaskViewHolder holder;

        CancelDeleteListener(TaskListAdapter.TaskViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            holder.adapter.progressBar.setVisibility(View.INVISIBLE);
        }
    }
