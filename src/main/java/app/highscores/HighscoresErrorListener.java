package app.highscores;

import c.a.a.s;
import c.a.a.x;

class HighscoresErrorListener implements s.a_2 {

    final HighscoresFragment fragment;

    HighscoresErrorListener(HighscoresFragment fh) {
        fragment = fh;
    }

    /**
     * Every request failure is passed to the fragment's showVolleyError.
     */
    @Override
    public void a(x error) {
        fragment.showVolleyError(error);
    }
}
