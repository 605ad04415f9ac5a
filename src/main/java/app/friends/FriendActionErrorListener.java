/*
 * Reports a failed add, accept or remove request from the search screen through the shared
 * connection-error helper; the shown status and button stay unchanged.
 */
package app.friends;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.zenbenia.zenbenia.network.ResponseHelper;

class FriendActionErrorListener implements Response.ErrorListener{
    final FriendSearchFragment outer;

    FriendActionErrorListener(FriendSearchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHelper.showConnectionError(error);
    }
}
