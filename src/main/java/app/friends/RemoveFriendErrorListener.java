/*
 * Handles a failed remove-friend request from the list: the error goes to the shared
 * connection-error helper and the row stays in place.
 */
package app.friends;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.zenbenia.zenbenia.network.ResponseHelper;

class RemoveFriendErrorListener implements Response.ErrorListener  {
    final RemoveFriendClickListener holder;

    RemoveFriendErrorListener(RemoveFriendClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Send connection error to connection handler.
        ResponseHelper.showConnectionError(error);
    }
}
