/*
 * Handles a failed friend-list load by letting the fragment show the error, then hiding the
 * progress bar so the spinner stops.
 */
package app.friends;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FriendListErrorListener implements Response.ErrorListener {
    final FriendsFragment outer;

    FriendListErrorListener(FriendsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Show the error and hide the progress bar.
        outer.showError(error);
        outer.progressBar.setVisibility(View.GONE);
    }
}
