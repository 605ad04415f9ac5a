package com.zenbenia.zenbenia.task_list;

import android.content.DialogInterface;

import com.zenbenia.zenbenia.network.AppUtils;

/**
 * The completion message closed in any way: releases the orientation lock.
 */
class TasklistDialogDismissListener implements DialogInterface.OnDismissListener {

    final FragmentTasklist fragment;

    TasklistDialogDismissListener(FragmentTasklist fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppUtils.unlockOrientation(fragment.getActivity(), "FragmentTasklist");
    }
}
