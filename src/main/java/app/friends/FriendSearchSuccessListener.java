/*
 * Passes a successful search reply straight to the fragment's handleSearchResult, which shows
 * either the found user or the not-found text.
 */
package app.friends;

import com.android.volley.Response;

import org.json.JSONObject;

class FriendSearchSuccessListener implements Response.Listener<JSONObject>{
    final FriendSearchFragment outer;

    FriendSearchSuccessListener(FriendSearchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(JSONObject response) {
        outer.handleSearchResult(response);
    }
}
