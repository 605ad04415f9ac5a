package com.zenbenia.zenbenia.task_list;

import android.content.DialogInterface;

import com.zenbenia.zenbenia.network.AppUtils;

/**
 * Continue button of the completion message: releases the orientation lock and shows the
 * interstitial ad when its conditions hold.
 */
class TasklistDialogClickListener implements DialogInterface.OnClickListener {

    final FragmentTasklist fragment;

    TasklistDialogClickListener(FragmentTasklist fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.unlockOrientation(fragment.getActivity(), "FragmentTasklist");
        fragment.showInterstitialIfNeeded();
    }
}
