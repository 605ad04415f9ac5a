/*
 * Shows the logged-in user's friends in a RecyclerView with swipe-to-refresh, fetched as JSON
 * through a Volley GET. onCreate takes the shared request queue before onCreateView can call
 * loadFriends, so that lifecycle order is required. Success and failure go to separate listener
 * objects built with this fragment. parseFriends and showError switch the screen between list, "no
 * friends" text, error text with retry button, and progress bar. The parsed list and the
 * itemsFound flag are saved to the instance Bundle, so a recreated view restores them without a
 * new request.
 */
package app.friends;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    View rootView;
    private RecyclerView listView;
    FriendsAdapter friendsAdapter;
    TextView errorText;
    private Button retryButton;
    ProgressBar progressBar;
    private RequestQueue requestQueue;
    SwipeRefreshLayout swipeRefresh;

    /**
     * Read once, when the fragment object is constructed; 0 is the fallback when no id is stored,
     * and that value is still sent in the request URL.
     */
    private int loggedInId = PreferenceStore.getInt("LOGGEDINID", 0);

    /**
     * Saved in onSaveInstanceState and replaced by the restored list in onCreateView.
     */
    ArrayList<Friend> friends = new ArrayList<>();


    public static FriendsFragment newInstance() {
        return new FriendsFragment();
    }

    /**
     * True when the last response held at least one friend; saved with the list so a restored view
     * can choose between the list and the "no friends" text without fetching again.
     */
    private boolean itemsFound;

    public FriendsFragment(){
        itemsFound = false;
    }

    /**
     * When offline it only shows a toast and returns, so neither the request nor the analytics
     * event happens.
     */
    final void loadFriends() {
        if (!LuL.isOnline()) {
            AppUtils.showLongToast(LuL.getAppContext(), LuL.getResString(R.string.noConnect));
            return;
        }

        String url = LuL.baseUrl+"a_friends.php?" +
                "loggedinid="+ loggedInId;

        // The (JSONObject) null cast selects the JsonObjectRequest constructor that takes a JSON
        // body, so the GET is sent with no body.
        Request<JSONObject> JsObjRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new FriendListSuccessListener(this), new FriendListErrorListener(this));
        // 30000 ms first timeout, 1 retry, backoff multiplier 1.0; Volley grows the timeout by
        // timeout × multiplier, so the single retry gets 30000 + 30000 × 1.0 = 60000 ms.
        JsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(JsObjRequest);

        // Logged on every call that gets past the online check, including swipe refreshes.
        Bundle params = new Bundle();
        params.putString("content_type", "a_friends");
        LuL.analytics.logEvent("select_content", params);

    }

    @Override
    public void onRefresh() {
        loadFriends();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app-wide queue must be set here, before onCreateView or onRefresh calls loadFriends,
        // or requestQueue.add would have no queue to use.
        requestQueue = VolleySingleton.getInstance().getRequestQueue();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Works because Friend implements Parcelable; both keys must match the ones read back in
        // onCreateView.
        outState.putParcelableArrayList("STATE_ACTIVITY", friends);
        outState.putBoolean("itemsFound", itemsFound);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_friends, container, false);

        errorText = (TextView) rootView.findViewById(R.id.textVolleyError);

        retryButton = (Button) rootView.findViewById(R.id.retry);
        retryButton.setTypeface(LuL.primaryFont);
        retryButton.setOnClickListener(new RetryClickListener(this));

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        listView = (RecyclerView) rootView.findViewById(R.id.fr_friends_rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);

        friendsAdapter = new FriendsAdapter(getActivity());
        listView.setAdapter(friendsAdapter);

        // A non-null Bundle means the view is being recreated, so saved state is shown and no
        // request is sent.
        if (savedInstanceState != null) {

            itemsFound = savedInstanceState.getBoolean("itemsFound");
            friends = savedInstanceState.getParcelableArrayList("STATE_ACTIVITY");

            if (itemsFound) {
                friendsAdapter.setItems(friends);
                listView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(LuL.getResString(R.string.noFriendsFound));
                // The stored friend count is reset to 0 to match the empty state being shown.
                PreferenceStore.putInt("FRIENDCOUNT", 0);
            }
            // Hidden in both restored states, since no load is in flight.
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            loadFriends();
        }

        return rootView ;
    }


    /**
     * Switches to the error state with a retry button and picks the message by Volley error
     * subclass. NoConnectionError is a subclass of NetworkError, so it must be tested before
     * NetworkError to get the timeout message. An error of any type not listed keeps whatever text
     * errorText already held.
     */
    public void showError(VolleyError error) {
        listView.setVisibility(View.INVISIBLE);
        errorText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);

        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
            errorText.setText(R.string.error_timeout);
        } else if (error instanceof AuthFailureError) {
            errorText.setText(R.string.error_auth_failure);
        } else if (error instanceof ServerError) {
            errorText.setText(R.string.error_auth_failure);
        } else if (error instanceof NetworkError) {
            errorText.setText(R.string.error_network);
        } else if (error instanceof ParseError) {
            errorText.setText(R.string.error_parser);
        }
    }

    /**
     * Builds Friend objects from the response's "friends" array and sets the views to match. A
     * null or empty response returns an empty list and changes no view. Entries without a
     * non-empty username are skipped, so the list can be shorter than the array.
     */
    ArrayList<Friend> parseFriends(JSONObject response) {

        ArrayList<Friend> list = new ArrayList<>();

        if (response != null && response.length() > 0) {
            try {
                JSONArray friendArray = response.getJSONArray("friends");
                // Stores the raw array length, before blank usernames are dropped; an array of 5
                // entries with one blank username stores 5 and returns 4 friends.
                PreferenceStore.putInt("FRIENDCOUNT", friendArray.length());

                if (friendArray.length() == 0) {
                    itemsFound = false;
                    listView.setVisibility(View.INVISIBLE);
                    retryButton.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(LuL.getResString(R.string.noFriendsFound));
                } else {
                    itemsFound = true;
                    for (int i = 0; i < friendArray.length(); i++) {
                        JSONObject jObj = friendArray.getJSONObject(i);
                        // The other keys are read with getString and getInt, which throw
                        // JSONException when a key is missing, sending the whole parse to the
                        // catch block.
                        if (jObj.has("username") && !AppUtils.isNullOrEmpty(jObj.getString("username"))) {
                            Friend friend = new Friend();
                            friend.setUsername(jObj.getString("username"));
                            friend.setStatus(jObj.getString("status"));
                            friend.setUserId(jObj.getInt("userid"));
                            friend.setFbid(jObj.getString("fbid"));
                            friend.setLevel(jObj.getInt("level"));
                            list.add(friend);
                        }
                    }

                    listView.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.GONE);
                    retryButton.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.INVISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
                showError(new ParseError(e));
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        return list;
    }


}
