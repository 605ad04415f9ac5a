/*
 * Cancel handler for the completion dialog: releases the orientation lock, passing the same tag as
 * the other dialog listeners.
 */
package com.zenbenia.zenbenia.task_list;

import android.content.DialogInterface;

import com.zenbenia.zenbenia.network.AppUtils;

/**
 * Back pressed on the completion message: releases the orientation lock.
 */
class TasklistDialogCancelListener implements DialogInterface.OnCancelListener {

    final FragmentTasklist fragment;

    TasklistDialogCancelListener(FragmentTasklist fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // getActivity() is passed on as is, so it is null once the fragment has detached.
        AppUtils.unlockOrientation(fragment.getActivity(), "FragmentTasklist");
    }
}
