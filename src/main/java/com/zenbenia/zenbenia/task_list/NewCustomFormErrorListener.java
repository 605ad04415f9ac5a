/*
 * Puts the new-task form back into a usable state after its request fails. It dismisses the
 * progress dialog, shows a generic error toast, restores the submit button and releases the
 * orientation lock, so the user can submit again.
 */
package com.zenbenia.zenbenia.task_list;

import android.content.pm.ActivityInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.ResponseHelper;

class NewCustomFormErrorListener implements Response.ErrorListener {

    final A_NewCustomForm activity;

    NewCustomFormErrorListener(A_NewCustomForm activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseHelper.showConnectionError(volleyError);
        volleyError.printStackTrace();
        activity.progressDialog.dismiss();
        AppUtils.showShortToast(LuL.getAppContext(), activity.getString(R.string.error_generic));
        // Alpha 1 together with clickable returns the submit button to its usable state.
        activity.submitButton.setAlpha(1f);
        activity.submitButton.setClickable(true);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
