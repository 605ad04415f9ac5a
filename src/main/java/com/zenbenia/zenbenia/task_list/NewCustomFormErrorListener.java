package com.zenbenia.zenbenia.task_list;

import android.content.pm.ActivityInfo;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.CommonUtils;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.ResponseHelper;

/**
 * Called when the submit request fails. It shows the error, closes the progress dialog, and
 * restores the submit button and free rotation so the user can retry.
 */
class NewCustomFormErrorListener implements c.a.a.s.a_2 {

    final A_NewCustomForm activity;

    NewCustomFormErrorListener(A_NewCustomForm activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.a.a.x volleyError) {
        ResponseHelper.showConnectionError(volleyError);
        volleyError.printStackTrace();
        activity.progressDialog.dismiss();
        CommonUtils.showLongToast(LuL.getAppContext(), activity.getString(R.string.error_generic));
        activity.submitButton.setAlpha(1f);
        activity.submitButton.setClickable(true);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
