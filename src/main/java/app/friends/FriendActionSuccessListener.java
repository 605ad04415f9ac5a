/*
 * Applies the reply to a friend action sent from the search screen. The action string given at
 * construction decides the new status on success: addfriend becomes waiting, removefriend becomes
 * notfriends and acceptfriend becomes friends. Both the button label and the fragment's stored
 * status change, so the next tap on the button sends the action that fits the new status.
 */
package app.friends;

import com.android.volley.Response;

import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.ResponseHelper;

import org.json.JSONObject;

class FriendActionSuccessListener implements Response.Listener<JSONObject> {
    final FriendSearchFragment outer;
    final String action;
    private boolean isFriendActionOk;

    FriendActionSuccessListener(FriendSearchFragment outer, String action) {
        this.outer = outer;
        this.action = action;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Send response to response handler.
        isFriendActionOk = ResponseHelper.parseSuccess(response, "friendaction");

        if (isFriendActionOk) {
            switch (action) {
                case "addfriend":
                    outer.updateActionButton("waiting");
                    outer.friendStatus = "waiting";
                    break;
                case "removefriend":
                    outer.updateActionButton("notfriends");
                    outer.friendStatus = "notfriends";
                    break;
                case "acceptfriend":
                    outer.updateActionButton("friends");
                    outer.friendStatus = "friends";
                    break;
            }
        } else {
            // A failed reply leaves the stored status and the button exactly as they were.
            AppUtils.showShortToast(outer.context, "ERROR!");
        }
    }
}
