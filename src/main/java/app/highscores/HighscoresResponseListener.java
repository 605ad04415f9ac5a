package app.highscores;

import android.view.View;

import c.a.a.s;

import org.json.JSONObject;

class HighscoresResponseListener implements s.b_2<JSONObject> {

    final HighscoresFragment fragment;

    HighscoresResponseListener(HighscoresFragment fh) {
        fragment = fh;
    }

    /**
     * The error view is hidden before parsing. The parsed list is then shared by the fragment and
     * the adapter.
     */
    @Override
    public void a(JSONObject response) {
        fragment.errorView.setVisibility(View.GONE);
        fragment.items = fragment.parseHighscores(response);
        fragment.adapter.setItems(fragment.items);

        if (fragment.swipeRefresh.b()) {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
