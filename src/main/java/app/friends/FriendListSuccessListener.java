/*
 * Handles a successful friend-list load: clears any earlier error text, parses the reply, hands
 * the friends to the adapter and stops the refresh animation.
 */
package app.friends;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

class FriendListSuccessListener implements Response.Listener<JSONObject> {
    final FriendsFragment outer;

    FriendListSuccessListener(FriendsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Connected OK, no error message to show.
        outer.errorText.setVisibility(View.GONE);

        outer.friends = outer.parseFriends(response);
        // The adapter keeps this same list object, so rows it removes later also leave
        // outer.friends.
        outer.friendsAdapter.setItems(outer.friends);

        // Turn off refresh animation.
        if (outer.swipeRefresh.isRefreshing()) {
            outer.swipeRefresh.setRefreshing(false);
        }
    }
}
