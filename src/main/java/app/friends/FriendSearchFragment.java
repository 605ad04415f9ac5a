/*
 * Screen for looking up one user by name and acting on the friendship with them. A tap on the go
 * button sends a GET search; FriendSearchSuccessListener passes the reply to handleSearchResult,
 * which fills the found-user fields and calls showFoundUser, or shows the not-found text. The
 * friendStatus field drives the flow: showFoundUser labels the action button from it, a tap on
 * that button picks the request to send from it, and FriendActionSuccessListener writes the new
 * status back after a successful reply. The found user's fields are saved in onSaveInstanceState
 * and redrawn in onCreateView.
 */
package app.friends;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.JsonRequest;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.VolleySingleton;
import com.zenbenia.zenbenia.profile.A_ProfileUser;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendSearchFragment extends Fragment implements View.OnClickListener {

    // Networking globals.
    private RequestQueue requestQueue;

    // Shared preferences globals.
    private int loggedInId;

    // UI globals.
    private TextView notFoundText;
    private EditText searchInput;
    private ImageView profilePic;
    private TextView usernameText;
    private TextView levelText;
    private Button actionButton;
    /**
     * Set in onCreateView and read by the search and action listeners for their toasts; it is null
     * before the view is created.
     */
    Context context;
    /**
     * Package-private so FriendSearchErrorListener can hide it.
     */
    RelativeLayout foundLayout;

    // Found friend info globals.
    String friendStatus;
    private String username;
    private String fbId;
    private int userId;
    private int level;


    public FriendSearchFragment() {
        // Read once when the fragment is built and used for the search URL; sendFriendAction reads
        // the preference afresh instead.
        loggedInId = PreferenceStore.getInt("LOGGEDINID", 0);
    }

    public static FriendSearchFragment newInstance() {
        return new FriendSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View rootView = inflater.inflate(R.layout.fr_friendsearch, container, false);

        // Search area.
        Button gobutton = (Button) rootView.findViewById(R.id.friendsearch_gobutton);
        gobutton.setTypeface(LuL.primaryFont);
        gobutton.setOnClickListener(this);

        searchInput = (EditText) rootView.findViewById(R.id.friendsearchinput);
        searchInput.setTypeface(LuL.secondaryFont);
        notFoundText = (TextView) rootView.findViewById(R.id.friendsearch_notfoundtext);

        // Found friend.
        foundLayout = (RelativeLayout) rootView.findViewById(R.id.friendsearch_found_layout);
        usernameText = (TextView) rootView.findViewById(R.id.friendsearch_username);
        usernameText.setOnClickListener(this);
        levelText = (TextView) rootView.findViewById(R.id.friendsearch_lvl);
        levelText.setOnClickListener(this);
        profilePic = (ImageView) rootView.findViewById(R.id.friendsearch_profilepic);
        profilePic.setOnClickListener(this);

        // Action button.
        actionButton = (Button) rootView.findViewById(R.id.friendsearch_buttonaction);
        actionButton.setTypeface(LuL.primaryFont);
        actionButton.setOnClickListener(this);

        // Other.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getInt("friend_id");
            fbId = savedInstanceState.getString("friend_fbid");
            username = savedInstanceState.getString("friend_username");
            friendStatus = savedInstanceState.getString("friend_status");
            level = savedInstanceState.getInt("friend_lvl");

            // A level above 0 marks that a user was on screen; getInt gives 0 for a missing key,
            // so nothing is redrawn then, nor for a found user whose level is 0.
            if (level > 0) {
                showFoundUser();
            }
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves every found-user field so onCreateView can redraw the card after recreation;
        // before any search, level is saved as 0 and nothing is redrawn.
        outState.putInt("friend_id", userId);
        outState.putString("friend_fbid", fbId);
        outState.putString("friend_username", username);
        outState.putString("friend_status", friendStatus);
        outState.putInt("friend_lvl", level);
    }

    @Override
    public void onClick(View v) {
        // Shadows the field with the clicked view's context, which is what the profile intent is
        // started from.
        Context context = v.getContext();

        switch (v.getId()) {
            // Search friend.
            case R.id.friendsearch_gobutton:
                // The raw input is passed on; searchFriends escapes it and returns early when
                // offline.
                searchFriends(searchInput.getText().toString());

                // Hide keyboard.
                if (getActivity() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                }
                break;

            // Do friend action.
            case R.id.friendsearch_buttonaction:
                // friendStatus is null until a search or restore sets it, so taps before that do
                // nothing; self and any other value also send nothing.
                if (friendStatus != null) {
                    switch (friendStatus) {
                        case "notfriends":
                            sendFriendAction("addfriend", userId);
                            break;
                        case "needapproval":
                            sendFriendAction("acceptfriend", userId);
                            break;
                        // A pending request (waiting) and an existing friendship are both undone
                        // with removefriend; e.g. after addfriend succeeds the status is waiting,
                        // so the next tap withdraws it.
                        case "waiting":
                            sendFriendAction("removefriend", userId);
                            break;
                        case "friends":
                            sendFriendAction("removefriend", userId);
                            break;
                    }
                }
                break;

            // Go to user profile.
            case R.id.friendsearch_profilepic:
            case R.id.friendsearch_lvl:
            case R.id.friendsearch_username:
                // Opens the profile of the last found user by name; NO_HISTORY keeps that activity
                // off the back stack once the user leaves it.
                Intent intent = new Intent(context, A_ProfileUser.class);
                intent.putExtra("username", username);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(intent);
                break;
        }
    }

    private void searchFriends(String query) {
        // When offline, the search is skipped with a long toast and the card keeps whatever it
        // showed before.
        if (!LuL.isOnline()) {
            AppUtils.showLongToast(LuL.getAppContext(), LuL.getResString(R.string.noConnect));
            return;
        }

        // Stored on the field as well, so sendFriendAction can reuse it.
        this.requestQueue = VolleySingleton.getInstance().getRequestQueue();
        // Uri.encode escapes the query so spaces and symbols stay inside the parameter, e.g. john
        // doe becomes john%20doe.
        String url = LuL.baseUrl + "a_friends.php?loggedinid=" + loggedInId + "&friendsearch=" + Uri.encode(query);

        // Make the request.
        JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, (JSONObject) null, new FriendSearchSuccessListener(this), new FriendSearchErrorListener(this));

        // Set the timeout for this request.
        int socketTimeout = 30000; // 30 seconds.
        // 30000 ms is the first attempt's timeout; the retry count and backoff multiplier are
        // Volley's defaults.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);

        // Add the request to the queue.
        requestQueue.add(request);

        // Log the analytics event.
        Bundle params = new Bundle();
        params.putString("content_type", "a_friends");
        LuL.analytics.logEvent("select_content", params);
    }

    /**
     * Expects an object with a friends array whose entries carry userid, username, fbid and level,
     * and optionally status. A null or empty reply gives an Error toast; an empty array, or an
     * entry lacking userid or username, shows the not-found text. Entries are handled in order and
     * each overwrites the found fields, so with several the last one decides what stays shown. A
     * JSONException only prints a trace and ends the loop, leaving the screen as the last handled
     * entry left it.
     */
    void handleSearchResult(JSONObject responseJSON) {
        // Show not found error message, and hide results.
        if (responseJSON != null && responseJSON.length() > 0) {
            try {
                JSONArray friends = responseJSON.getJSONArray("friends");

                if (friends.length() > 0) {
                    for (int i = 0; i < friends.length(); i++) {
                        JSONObject friend = friends.getJSONObject(i);

                        if (friend.has("userid") && friend.has("username")) {
                            // fbid and level are read before any field changes, so an entry
                            // without them leaves the shown user and its action as they were.
                            String foundFbId = friend.getString("fbid");
                            int foundLevel = friend.getInt("level");
                            userId = friend.getInt("userid");
                            fbId = foundFbId;
                            username = friend.getString("username");

                            // A missing or empty status is treated as self, which hides the action
                            // button.
                            if (friend.has("status") && !AppUtils.isNullOrEmpty(friend.getString("status"))) {
                                friendStatus = friend.getString("status");
                            } else {
                                friendStatus = "self";
                            }

                            level = foundLevel;
                            showFoundUser();
                        } else {
                            foundLayout.setVisibility(View.INVISIBLE);
                            notFoundText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    foundLayout.setVisibility(View.INVISIBLE);
                    notFoundText.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showShortToast(context, "Error");
        }
    }

    /**
     * Redraws the card from the stored fields, so it serves both a fresh search and a restore;
     * while friendStatus is null the button keeps its previous state.
     */
    private void showFoundUser() {
        foundLayout.setVisibility(View.VISIBLE);
        notFoundText.setVisibility(View.INVISIBLE);
        usernameText.setText(username);
        levelText.setText(LuL.getResString(R.string.LVL) + " " + level);
        loadProfilePic(userId, fbId, profilePic, context);

        if (friendStatus != null) {
            updateActionButton(friendStatus);
        }
    }

    /**
     * Posts one friend action for userid; the success listener gets the same action string so it
     * knows which status follows. loginkey is whatever PreferenceStore holds, possibly null.
     */
    private void sendFriendAction(String action, int userid) {
        // Set the URL for this.
        String url = LuL.baseUrl + "b_friendaction.php";

        // Params.
        Map<String, String> params = new HashMap<>();
        params.put("loggedinid", "" + PreferenceStore.getInt("LOGGEDINID", 0));
        params.put("loginkey", PreferenceStore.getStringOrNull("LOGINKEY"));
        params.put("dowhat", action);
        params.put("friend", userid + "");

        // Create the request itself.
        JsonRequest request = new JsonRequest(JsonRequest.Method.POST, url, params, new FriendActionSuccessListener(this, action), new FriendActionErrorListener(this));

        // Set the timeout for this request.
        int socketTimeout = 30000; // 30 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);

        // The queue is not set yet when the found user was restored from saved state.
        if (requestQueue == null) {
            requestQueue = VolleySingleton.getInstance().getRequestQueue();
        }

        // Add the request to the queue.
        requestQueue.add(request);

        // Log the analytics event.
        Bundle analyticsParams = new Bundle();
        analyticsParams.putString("content_type", "b_friendaction");
        LuL.analytics.logEvent("select_content", analyticsParams);
    }

    /**
     * Maps a status to a code and the code to a button state: notfriends 1 shows the add label,
     * waiting 3 the pending label, friends 0 the remove label, needapproval 2 the approve label;
     * self 4 and any unknown status (code stays -1) hide the button with GONE. E.g. needapproval
     * gives 2, so the button is visible with the approve text.
     */
    void updateActionButton(String type) {
        int t = -1;

        switch(type) {
            case "notfriends":
                t = 1;
                break;
            case "waiting":
                t = 3;
                break;
            case "friends":
                t = 0;
                break;
            case "needapproval":
                t = 2;
                break;
            case "self":
                t = 4;
                break;
        }

        switch (t) {
            case 0:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(LuL.getResString(R.string.friendremove));
                break;
            case 1:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(LuL.getResString(R.string.friendadd));
                break;
            case 2:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(LuL.getResString(R.string.friendapprove));
                break;
            case 3:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(LuL.getResString(R.string.friendpending));
                break;
            case 4:
                actionButton.setVisibility(View.GONE);
            default:
                actionButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the path from profilePicUrl, the user id, a slash and the fbid, e.g. id 42 and fbid
     * abc end in 42/abc; Picasso fetches it asynchronously into the given view.
     */
    private void loadProfilePic(int id, String fbid, ImageView target, Context context) {
        // Build the URL from the profile image base, the user id and the fbid.
        String imgPath = LuL.profilePicUrl + id + "/" + fbid;
        Picasso.get().load(imgPath).into(target);
    }

}
