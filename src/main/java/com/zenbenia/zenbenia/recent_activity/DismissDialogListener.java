/*
 * Click handler for a dialog button whose onClick is empty, so choosing that button runs no code
 * of its own.
 */
package com.zenbenia.zenbenia.recent_activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final RecentActivityAdapter.ActivityViewHolder holder;
    DismissDialogListener(RecentActivityAdapter.ActivityViewHolder holder){
        this.holder = holder;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
