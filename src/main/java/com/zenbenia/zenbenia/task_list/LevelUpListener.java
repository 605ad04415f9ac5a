package com.zenbenia.zenbenia.task_list;

import android.content.DialogInterface;

/**
 * Continue button of the level-up dialog: goes on to the completion message.
 */
class LevelUpListener implements DialogInterface.OnClickListener {

    final FragmentTasklist fragment;
    final String message;

    LevelUpListener(FragmentTasklist fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showMessageDialog(message);
    }
}
