/*
 * Runs when the user confirms removing a friend from the list. It builds the same POST that the
 * search screen sends for removefriend, with the logged-in id, login key and the friend's user id,
 * queues it with a 30-second first timeout and logs an analytics event. The view holder, friend,
 * context and row position it keeps are read later by the success listener to show a toast and
 * remove the row.
 */
package app.friends;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

import com.zenbenia.zenbenia.network.JsonRequest;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

class RemoveFriendClickListener implements DialogInterface.OnClickListener {
    final FriendsAdapter.FriendViewHolder callback;
    final int position;
    final Friend item;
    final Context context;

    RemoveFriendClickListener(FriendsAdapter.FriendViewHolder callback, Friend item, Context context, int position) {
        this.callback = callback;
        this.item = item;
        this.context = context;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set the URL for this.
        String url = LuL.baseUrl + "b_friendaction.php";

        // Params.
        Map<String, String> params = new HashMap<>();
        // The id is read from preferences at the moment of the tap.
        params.put("loggedinid", "" + PreferenceStore.getInt("LOGGEDINID", 0));
        params.put("loginkey", PreferenceStore.getStringOrNull("LOGINKEY"));
        params.put("dowhat", "removefriend");
        params.put("friend", item.getUserId() + "");

        // Create the request itself.
        JsonRequest request = new JsonRequest(JsonRequest.Method.POST, url, params, new RemoveFriendSuccessListener(this), new RemoveFriendErrorListener(this));

        // Set the timeout for this request.
        int socketTimeout = 30000; // 30 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);

        // Add the request to the queue.
        FriendsAdapter.requestQueue.add(request);

        // Log the analytics event.
        Bundle analyticsParams = new Bundle();
        analyticsParams.putString("content_type", "b_friendaction");
        LuL.analytics.logEvent("select_content", analyticsParams);
    }
}
