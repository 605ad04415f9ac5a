/*
 * Passes each successful JSON reply to ActivityFragment.parseActivities along with the refresh
 * flag fixed at construction, so each instance serves one kind of load.
 */
package com.zenbenia.zenbenia.recent_activity;

import com.android.volley.Response;

import org.json.JSONObject;

class ActivityResponseListener implements Response.Listener<JSONObject> {
    final ActivityFragment fragment;
    final boolean refresh;

    ActivityResponseListener(ActivityFragment frag, boolean ref){
        fragment = frag;
        refresh  = ref;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.parseActivities(response, refresh);
    }
}
