/*
 * Handles a failed friend search: hides the found-user card (INVISIBLE keeps its space in the
 * layout), prints the stack trace and shows a short connection-error toast.
 */
package app.friends;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.zenbenia.zenbenia.network.AppUtils;

class FriendSearchErrorListener implements Response.ErrorListener{
    final FriendSearchFragment outer;

    FriendSearchErrorListener(FriendSearchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        outer.foundLayout.setVisibility(View.INVISIBLE);
        error.printStackTrace();
        AppUtils.showShortToast(outer.context, "Connection error!");
    }
}
