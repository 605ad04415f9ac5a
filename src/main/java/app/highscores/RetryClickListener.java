/*
 * Runs the HighscoresFragment fetch again when the retry view is clicked, through the fragment
 * reference it holds.
 */
package app.highscores;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final HighscoresFragment fragment;

    RetryClickListener(HighscoresFragment fh) {
        fragment = fh;
    }

    @Override
    public void onClick(View v) {
        fragment.fetchHighscores();
    }
}
