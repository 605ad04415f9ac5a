/*
 * Handles the server's notification-count JSON. It reads the count from the first entry of the
 * notifications array and shows a singular or numbered message dialog when the count is above
 * zero. It then stores the current UTC time as the last check.
 */
package com.zenbenia.zenbenia.activities;

import com.android.volley.Response;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationCountListener implements Response.Listener<JSONObject> {
    final MainActivity activity;

    NotificationCountListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A null or empty object is ignored, and in that case the last-checked time is not
        // updated.
        if(response != null && response.length() > 0) {

            try {
                // Expects a shape like {"notifications":[{"ncount":3}]}. A missing key or an empty
                // array throws JSONException.
                int numNotifications = response.getJSONArray("notifications").getJSONObject(0).getInt("ncount");
                if(numNotifications > 0) {
                    String msgString = activity.getString(R.string.msg_newNotificationsNumber, numNotifications);
                    // A count of 3 keeps the numbered text built above. A count of 1 replaces it
                    // with the singular string.
                    if(numNotifications == 1) {
                        msgString = activity.getString(R.string.msg_newNotification);
                    }
                    activity.showMessageDialog(msgString);
                }
                // Saved even when the count is zero, but skipped when parsing threw.
                PreferenceStore.putString("notifications_lastchecked", AppUtils.currentUtcTime());
            } catch (JSONException e) {
                // If we don't get a notification for this, just catch the error and move on
                e.printStackTrace();
            }
        }
    }
}
