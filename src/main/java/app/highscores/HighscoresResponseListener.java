/*
 * Handles a successful highscores response: hides the error view, stores the parsed items in the
 * fragment, hands them to the adapter and stops any running swipe-refresh spinner.
 */
package app.highscores;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

class HighscoresResponseListener implements Response.Listener<JSONObject> {

    final HighscoresFragment fragment;

    HighscoresResponseListener(HighscoresFragment fh) {
        fragment = fh;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.errorView.setVisibility(View.GONE);
        fragment.items = fragment.parseHighscores(response);
        // The adapter keeps this same list object, so the fragment and adapter share it.
        fragment.adapter.setItems(fragment.items);

        if (fragment.swipeRefresh.isRefreshing()) {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
