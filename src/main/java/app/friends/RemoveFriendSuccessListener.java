/*
 * Handles the reply to a remove-friend request from the list. On success it toasts the
 * noFriendsWith text followed by the username and deletes the row; otherwise it toasts the generic
 * error and keeps the row.
 */
package app.friends;

import com.android.volley.Response;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.ResponseHelper;

import org.json.JSONObject;

class RemoveFriendSuccessListener implements Response.Listener<JSONObject> {
    final RemoveFriendClickListener holder;
    public boolean isFriendRemoved;

    RemoveFriendSuccessListener(RemoveFriendClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Send response to response handler.
        isFriendRemoved = ResponseHelper.parseSuccess(response, "friendaction");

        if (isFriendRemoved) {
            // Tell user friend was removed ok.
            String successMessage = holder.context.getString(R.string.noFriendsWith) + " " + holder.item.getUsername();
            AppUtils.showShortToast(holder.context, successMessage);

            // Remove from adapter.
            holder.callback.adapter.removeItem(holder.position);
        } else {
            AppUtils.showShortToast(holder.context, holder.context.getString(R.string.error_generic));
        }
    }
}
