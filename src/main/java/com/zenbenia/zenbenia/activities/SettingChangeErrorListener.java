/*
 * Reports a failed setting-change request through ResponseHelper's connection error message.
 */
package com.zenbenia.zenbenia.activities;

import com.zenbenia.zenbenia.network.ResponseHelper;

final class SettingChangeErrorListener implements com.android.volley.Response.ErrorListener {

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        ResponseHelper.showConnectionError(error);
    }
}
