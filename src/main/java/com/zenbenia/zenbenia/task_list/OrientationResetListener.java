package com.zenbenia.zenbenia.task_list;

import android.content.DialogInterface;

import com.zenbenia.zenbenia.network.AppUtils;

/**
 * Button of the energy-limit dialog: releases the orientation lock the dialog set.
 */
class OrientationResetListener implements DialogInterface.OnClickListener {

    final FragmentTasklist fragment;

    OrientationResetListener(FragmentTasklist fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.unlockOrientation(fragment.getActivity(), "FragmentTasklist");
    }
}
