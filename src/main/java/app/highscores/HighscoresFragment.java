/*
 * Shows a ranked highscore list, friends or community as chosen by the HS_VIEW argument, in a
 * RecyclerView with pull-to-refresh. On first creation loadHighscores rebuilds the list from the
 * local greenDAO cache. When that view's cache is empty or its stored last-updated stamp is more
 * than 180 old by LuL.daysSince, fetchHighscores deletes the view's cached rows and sends a Volley
 * GET to listeners that receive this fragment. parseHighscores turns a JSON response into header
 * and player items, writes the player rows back into the cache and stamps the update time.
 * showVolleyError maps failures to messages, and the item list survives recreation through the
 * saved instance state.
 */
package app.highscores;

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

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.db.Highscores;
import com.zenbenia.zenbenia.db.HighscoresDao;
import com.zenbenia.zenbenia.network.FontSpan;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.VolleySingleton;

import org.greenrobot.greendao.query.QueryBuilder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighscoresFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Same numbers the pager adapter passes to newInstance: 1 for friends, 0 for community.
     */
    private static int VIEW_FRIENDS = 1;
    private static int VIEW_COMMUNITY = 0;
    View rootView;
    TextView errorView;
    SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    HighscoresAdapter adapter;
    /**
     * Header items mixed with player items in display order; this is also the list saved in
     * onSaveInstanceState.
     */
    ArrayList<HighscoreItem> items = new ArrayList<>();
    private RequestQueue requestQueue;
    private Button retryButton;
    private ProgressBar progressBar;
    /**
     * Set in onCreate; left null if getting the DAO session throws there.
     */
    private HighscoresDao highscoresDao;
    /**
     * Stays community until onCreate reads "HS_VIEW".
     */
    private int viewType = VIEW_COMMUNITY;

    /**
     * Either rebuilds items from the cache for the current view and shows them, or starts a
     * network fetch; only the cache path touches the adapter and view visibility here.
     */
    private void loadHighscores() {
        // Cleared first so the cache path always builds the list from scratch.
        items.clear();
        QueryBuilder<Highscores> cacheQuery = highscoresDao.queryBuilder();
        if (viewType == VIEW_FRIENDS) {
            cacheQuery.where(HighscoresDao.Properties.isFriends.eq(true));
        } else if (viewType == VIEW_COMMUNITY) {
            cacheQuery.where(HighscoresDao.Properties.isFriends.eq(false));
        }
        // Holds every cached row for this view, of any type; it only decides emptiness, and the
        // sections are re-queried by type below.
        List<Highscores> cachedRows = cacheQuery.list();


        // Stays 0 when no stamp is stored or parsing it fails, so a missing or bad stamp never
        // forces a fetch on its own.
        int communityAge = 0, friendsAge = 0;

        try {
            if (PreferenceStore.getStringOrNull("HISCORES_LASTUPDATED_COMMUNITY") != null) {
                communityAge = LuL.daysSince(PreferenceStore.getStringOrNull("HISCORES_LASTUPDATED_COMMUNITY"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            if (PreferenceStore.getStringOrNull("HISCORES_LASTUPDATED_FRIENDS") != null) {
                friendsAge = LuL.daysSince(PreferenceStore.getStringOrNull("HISCORES_LASTUPDATED_FRIENDS"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If the cache is empty or the current view's cache age is over 180, load from the server.
        if (cachedRows == null || cachedRows.size() == 0 ||
                (viewType == VIEW_FRIENDS && friendsAge > 180) ||
                (viewType == VIEW_COMMUNITY && communityAge > 180)) {
            fetchHighscores();
        } else {
            if (cachedRows.size() > 0) {
                // Friends view gets three sections, each a header followed by rows of one type in
                // ascending rank: type 7 (stored from the week array), type 30 (from month) and
                // type 99 (from all).
                if (viewType == VIEW_FRIENDS) {
                    QueryBuilder<Highscores> weekly = highscoresDao.queryBuilder();
                    weekly.where(HighscoresDao.Properties.type.eq(7));
                    weekly.where(HighscoresDao.Properties.isFriends.eq(true));
                    weekly.orderAsc(HighscoresDao.Properties.rank);
                    List<Highscores> weeklyList = weekly.list();
                    HighscoreItem lastweekItem = new HighscoreItem();
                    lastweekItem.setHeader(true);
                    lastweekItem.setTitle(LuL.getResString(R.string.highscores_lastweek));
                    items.add(lastweekItem);
                    // Copies the cached fields into a non-header item; title stays null for player
                    // rows.
                    for (int x = 0; x < weeklyList.size(); x++) {
                        Highscores entry = weeklyList.get(x);
                        HighscoreItem item = new HighscoreItem();
                        item.setUserId(entry.getUserid());
                        item.setFbid(entry.getFbid());
                        item.setRank(entry.getRank());
                        item.setUsername(entry.getUsername());
                        item.setLevel(entry.getLvl());
                        item.setXp(entry.getXp());
                        item.setHeader(false);
                        items.add(item);
                    }


                    QueryBuilder<Highscores> monthly = highscoresDao.queryBuilder();
                    monthly.where(HighscoresDao.Properties.type.eq(30));
                    monthly.where(HighscoresDao.Properties.isFriends.eq(true));
                    monthly.orderAsc(HighscoresDao.Properties.rank);
                    List<Highscores> monthlyList = monthly.list();
                    HighscoreItem lastmonthItem = new HighscoreItem();
                    lastmonthItem.setHeader(true);
                    lastmonthItem.setTitle(LuL.getResString(R.string.highscores_lastmonth));
                    items.add(lastmonthItem);
                    for (int y = 0; y < monthlyList.size(); y++) {
                        Highscores entry = monthlyList.get(y);
                        HighscoreItem item = new HighscoreItem();
                        item.setUserId(entry.getUserid());
                        item.setFbid(entry.getFbid());
                        item.setRank(entry.getRank());
                        item.setUsername(entry.getUsername());
                        item.setLevel(entry.getLvl());
                        item.setXp(entry.getXp());
                        item.setHeader(false);
                        items.add(item);
                    }

                    QueryBuilder<Highscores> allTime = highscoresDao.queryBuilder();
                    allTime.where(HighscoresDao.Properties.type.eq(99));
                    allTime.where(HighscoresDao.Properties.isFriends.eq(true));
                    allTime.orderAsc(HighscoresDao.Properties.rank);
                    List<Highscores> allTimeList = allTime.list();
                    HighscoreItem alltimeitem = new HighscoreItem();
                    alltimeitem.setHeader(true);
                    alltimeitem.setTitle(LuL.getResString(R.string.highscores_alltime));
                    items.add(alltimeitem);
                    for (int z = 0; z < allTimeList.size(); z++) {
                        Highscores entry = allTimeList.get(z);
                        HighscoreItem item = new HighscoreItem();
                        item.setUserId(entry.getUserid());
                        item.setFbid(entry.getFbid());
                        item.setRank(entry.getRank());
                        item.setUsername(entry.getUsername());
                        item.setLevel(entry.getLvl());
                        item.setXp(entry.getXp());
                        item.setHeader(false);
                        items.add(item);
                    }
                } else if (viewType == VIEW_COMMUNITY) {
                    // Community view has a single all-time section of type 99 non-friend rows; the
                    // MY RANK header that parseHighscores adds is not rebuilt from the cache.
                    QueryBuilder<Highscores> allTime = highscoresDao.queryBuilder();
                    allTime.where(HighscoresDao.Properties.type.eq(99));
                    allTime.where(HighscoresDao.Properties.isFriends.eq(false));
                    allTime.orderAsc(HighscoresDao.Properties.rank);
                    List<Highscores> allTimeList = allTime.list();
                    HighscoreItem alltimeitem = new HighscoreItem();
                    alltimeitem.setHeader(true);
                    alltimeitem.setTitle(LuL.getResString(R.string.highscores_alltime2));
                    items.add(alltimeitem);
                    for (int z = 0; z < allTimeList.size(); z++) {
                        Highscores entry = allTimeList.get(z);
                        HighscoreItem item = new HighscoreItem();
                        item.setUserId(entry.getUserid());
                        item.setFbid(entry.getFbid());
                        item.setRank(entry.getRank());
                        item.setUsername(entry.getUsername());
                        item.setLevel(entry.getLvl());
                        item.setXp(entry.getXp());
                        item.setHeader(false);
                        items.add(item);
                    }
                }
                // Shows the list, hides the error text, retry button and progress bar, and stops
                // the spinner if a swipe started this load.
                adapter.setItems(items);
                recyclerView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        }
    }

    /**
     * Builds the URL, clears this view's cached rows, then queues the request; the result is
     * handled by the response and error listeners.
     */
    final void fetchHighscores() {
        // The logged-in id defaults to 0 when none is stored; the friends view adds view=friends,
        // while the community view sends no view parameter.
        String url = LuL.baseUrl + "a_highscores_2018.php?loggedinid=" + PreferenceStore.getInt("LOGGEDINID", 0);
        if (viewType == VIEW_FRIENDS) {
            url += "&view=friends";
            // Deletion happens before the request is sent, so a failed fetch leaves this view's
            // cache empty and the next loadHighscores fetches again.
            QueryBuilder<Highscores> highscores = highscoresDao.queryBuilder();
            highscores.where(HighscoresDao.Properties.isFriends.eq(true));
            // Deletes in the database directly without detaching entities already loaded in the
            // DAO session.
            highscores.buildDelete().executeDeleteWithoutDetachingEntities();
        } else {
            QueryBuilder<Highscores> highscores = highscoresDao.queryBuilder();
            highscores.where(HighscoresDao.Properties.isFriends.eq(false));
            highscores.buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // Both listeners receive this fragment.
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new HighscoresResponseListener(this), new HighscoresErrorListener(this));
        // First attempt times out after 30000 ms; Volley then allows one retry and adds timeout
        // times multiplier, so the retry gets 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);

        // Analytics - when we're getting the highscores.
        Bundle params = new Bundle();
        params.putString("content_type", "a_highscores");
        LuL.analytics.logEvent("select_content", params);

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always goes to the network, skipping the cache-age check in
        // loadHighscores.
        fetchHighscores();
    }

    /**
     * Inflates the ad layout into the holder, if the layout has one, and loads a banner, with the
     * listed device ids receiving test ads. It then sets the refresh layout's bottom margin to 53
     * converted by FontSpan.toPixels so the banner does not cover the list.
     */
    private void setupAdBanner(View view) {
        ViewGroup adContainer = (ViewGroup) view.findViewById(R.id.highscores_ad_holder);
        View adHdrView = LayoutInflater.from(getContext()).inflate(R.layout.fr_highscores_ad, null);
        if (adContainer != null) {
            adContainer.addView(adHdrView);

            AdView mAdView = (AdView) adHdrView.findViewById(R.id.fr_highscores_adView);

            AdRequest.Builder adBuilder = new AdRequest.Builder();
            adBuilder.addTestDevice("7363476649EFB1A27FB38E86962324E3");
            adBuilder.addTestDevice("781C663CABE52642AF375B4FF3F8E5D4");
            adBuilder.addTestDevice("C16196C2BD3D706A7B66C631FE81DBAB");
            adBuilder.addTestDevice("BF8C85E9749E3046CCB93816547B4FBD");
            adBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest adRequest = adBuilder.build();

            if (mAdView != null) {
                mAdView.loadAd(adRequest);
            }
        }
        // Margin is set even when no ad holder exists, as long as the swipeRefresh view is found.
        View mainContent = view.findViewById(R.id.swipeRefresh);
        if (mainContent != null) {
            ViewGroup.MarginLayoutParams mContentLP = (ViewGroup.MarginLayoutParams) mainContent.getLayoutParams();
            mContentLP.bottomMargin = FontSpan.toPixels(53);
        }
    }

    /**
     * viewType goes through the arguments Bundle so it survives fragment recreation; onCreate
     * reads it back.
     */
    public static HighscoresFragment newInstance(int viewType) {
        HighscoresFragment fragment = new HighscoresFragment();
        Bundle args = new Bundle();
        args.putInt("HS_VIEW", viewType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; without arguments getArguments returns null.
        viewType = getArguments().getInt("HS_VIEW");
        requestQueue = VolleySingleton.getInstance().getRequestQueue();

        try {
            highscoresDao = LuL.getDaoSession().getHighscoresDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // onCreateView restores this list and then skips both the cache and the network.
        savedInstanceState.putParcelableArrayList("STATE_ACTIVITY", items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_highscores, container, false);
        // Ads are set up only when pref_donated is stored as false; an absent value counts as
        // donated.
        if (!PreferenceStore.getBoolean("pref_donated", true)) {
            setupAdBanner(rootView);
        }

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        errorView = (TextView) rootView.findViewById(R.id.textVolleyError);
        retryButton = (Button) rootView.findViewById(R.id.retry);
        retryButton.setTypeface(LuL.primaryFont);
        retryButton.setOnClickListener(new RetryClickListener(this));

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fr_highscores_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty; rows arrive through setItems from a restore or from the cache
        // path.
        adapter = new HighscoresAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // Restored state is shown as is, with no staleness check and no fetch.
        if (savedInstanceState != null) {
            // Rebuilt through HighscoreItem's CREATOR.
            items = savedInstanceState.getParcelableArrayList("STATE_ACTIVITY");
            adapter.setItems(items);
            recyclerView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.INVISIBLE);
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        } else {
            loadHighscores();
        }

        return rootView;
    }


    /**
     * Hides the list and shows a message with the retry button; an error type not listed leaves
     * the previous text in place. NoConnectionError extends NetworkError in Volley, so it must be
     * tested before NetworkError to get the timeout message; server errors show the auth-failure
     * text.
     */
    public void showVolleyError(VolleyError error) {
        recyclerView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            errorView.setText(R.string.error_timeout);
        } else if (error instanceof AuthFailureError) {
            errorView.setText(R.string.error_auth_failure);
        } else if (error instanceof ServerError) {
            errorView.setText(R.string.error_auth_failure);
        } else if (error instanceof NetworkError) {
            errorView.setText(R.string.error_network);
        } else if (error instanceof ParseError) {
            errorView.setText(R.string.error_parser);
        }
    }

    /**
     * Converts a response into header and player items and caches each named player row; it
     * returns an empty list and changes no views for a null or empty response. It expects week and
     * month arrays in the friends view only, an all array, and in the community view a highscores
     * array whose first object may carry myrank. The caller must hand the returned list to the
     * adapter, since this method does not set items.
     */
    ArrayList<HighscoreItem> parseHighscores(JSONObject response) {
        ArrayList<HighscoreItem> newList = new ArrayList<>();
        if (response != null && response.length() > 0) {
            try {
                if (viewType == VIEW_FRIENDS) {
                    JSONArray weekly = response.getJSONArray("week");
                    HighscoreItem lastweekItem = new HighscoreItem();
                    lastweekItem.setHeader(true);
                    lastweekItem.setTitle(LuL.getResString(R.string.highscores_lastweek));
                    newList.add(lastweekItem);
                    for (int y = 0; y < weekly.length(); y++) {
                        HighscoreItem item = new HighscoreItem();
                        JSONObject json = weekly.getJSONObject(y);
                        // An entry without a username, or with a null one, is still added as a
                        // blank non-header-flagged item with default fields, but it is not cached.
                        if (json.has("username") && !json.isNull("username")) {
                            item.setUserId(json.getInt("userid"));
                            item.setFbid(json.getString("fbid"));
                            item.setRank(json.getInt("rank"));
                            item.setUsername(json.getString("username"));
                            item.setLevel(json.getInt("lvl"));
                            item.setXp(json.getInt("xp"));
                            item.setHeader(false);
                            // Cache values.
                            Highscores cached = new Highscores(null, true, 7, json.getInt("userid"), json.getString("fbid"), json.getString("username"), json.getInt("rank"), json.getInt("xp"), json.getInt("lvl"));
                            highscoresDao.insert(cached);
                        }
                        newList.add(item);
                    }

                    JSONArray monthly = response.getJSONArray("month");
                    HighscoreItem lastmonthItem = new HighscoreItem();
                    lastmonthItem.setHeader(true);
                    lastmonthItem.setTitle(LuL.getResString(R.string.highscores_lastmonth));
                    newList.add(lastmonthItem);
                    for (int z = 0; z < monthly.length(); z++) {
                        HighscoreItem item = new HighscoreItem();
                        JSONObject json = monthly.getJSONObject(z);
                        if (json.has("username") && !json.isNull("username")) {
                            item.setUserId(json.getInt("userid"));
                            item.setFbid(json.getString("fbid"));
                            item.setRank(json.getInt("rank"));
                            item.setUsername(json.getString("username"));
                            item.setLevel(json.getInt("lvl"));
                            item.setXp(json.getInt("xp"));
                            item.setHeader(false);
                            // Type 30 matches the last-month query in loadHighscores.
                            Highscores cached = new Highscores(null, true, 30, json.getInt("userid"), json.getString("fbid"), json.getString("username"), json.getInt("rank"), json.getInt("xp"), json.getInt("lvl"));
                            highscoresDao.insert(cached);
                        }
                        newList.add(item);
                    }
                }
                // Read before the all-time header is added, so a missing all array throws and the
                // all-time section is left out entirely.
                JSONArray alltime = response.getJSONArray("all");

                HighscoreItem alltimeItem = new HighscoreItem();
                alltimeItem.setHeader(true);
                alltimeItem.setTitle(LuL.getResString(viewType == VIEW_FRIENDS ? R.string.highscores_alltime : R.string.highscores_alltime2));
                newList.add(alltimeItem);

                // If viewing community, Firstly check your own rank.
                if (viewType == VIEW_COMMUNITY && !PreferenceStore.getBoolean("pref_hidehiscores", false)) {
                    // Throws JSONException if highscores is missing or empty, which sends the
                    // whole parse to the error path.
                    JSONObject json = response.getJSONArray("highscores").getJSONObject(0);
                    if (json.has("myrank") && json.getInt("myrank") > 0) {
                        PreferenceStore.putInt("HISCORES_RANK_COMMUNITY", json.getInt("myrank"));
                        HighscoreItem rank = new HighscoreItem();
                        rank.setHeader(true);
                        rank.setTitle("MY RANK: #" + json.getInt("myrank"));
                        newList.add(rank);
                    }
                }

                for (int a = 0; a < alltime.length(); a++) {
                    HighscoreItem item = new HighscoreItem();
                    JSONObject json = alltime.getJSONObject(a);
                    if (json.has("username") && !json.isNull("username")) {
                        item.setUserId(json.getInt("userid"));
                        item.setFbid(json.getString("fbid"));
                        item.setRank(json.getInt("rank"));
                        item.setUsername(json.getString("username"));
                        item.setLevel(json.getInt("lvl"));
                        item.setXp(json.getInt("xp"));
                        item.setHeader(false);
                        // isFriends follows the view, so both views use type 99 yet stay apart in
                        // the cache.
                        Highscores allTime = new Highscores(null, viewType == VIEW_FRIENDS, 99, json.getInt("userid"), json.getString("fbid"), json.getString("username"), json.getInt("rank"), json.getInt("xp"), json.getInt("lvl"));
                        highscoresDao.insert(allTime);
                    }
                    newList.add(item);
                }


                // Stamped only after every section parsed without error; loadHighscores reads it
                // to judge staleness.
                if (viewType == VIEW_FRIENDS) {
                    PreferenceStore.putString("HISCORES_LASTUPDATED_FRIENDS", AppUtils.currentUtcTime());
                } else if (viewType == VIEW_COMMUNITY) {
                    PreferenceStore.putString("HISCORES_LASTUPDATED_COMMUNITY", AppUtils.currentUtcTime());
                }
                // Unlike the cache path, the refresh spinner is not stopped here.
                recyclerView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
            } catch (JSONException e) {
                // Malformed response: keep whatever was parsed so far.
                showVolleyError(new ParseError(e));
                // Rows already inserted stay in the cache and no stamp is written, so
                // loadHighscores keeps seeing the older stamp, or none.
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
        return newList;
    }
}
