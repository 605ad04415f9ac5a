/*
 * Passes each failed request to the owning HighscoresFragment's showVolleyError, which decides how
 * it is displayed.
 */
package app.highscores;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HighscoresErrorListener implements Response.ErrorListener {

    final HighscoresFragment fragment;

    HighscoresErrorListener(HighscoresFragment fh) {
        fragment = fh;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.showVolleyError(error);
    }
}
