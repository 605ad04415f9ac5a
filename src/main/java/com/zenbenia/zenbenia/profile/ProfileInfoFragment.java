/*
 * Shows one user's profile (level, XP bar, six skill bars, activity counts and hiscore rank) and
 * lets the viewer send a friend action or open a report screen. onCreate reads the username from
 * the fragment arguments and the logged-in id from preferences. onCreateView then binds the views
 * and either restores saved fields or calls loadProfile. loadProfile fills the stat fields from
 * preferences and the local task table for the viewer's own profile, or queues a Volley GET for
 * anyone else; parseProfileJson turns such a JSON response into the same fields and picks the
 * private or public display. Every path writes the same stat fields, which onSaveInstanceState
 * stores so a recreated view redraws without a new request.
 */
package com.zenbenia.zenbenia.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.db.UsertasksDao;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.BitmapUtils;
import com.zenbenia.zenbenia.network.JsonRequest;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.VolleySingleton;
import com.squareup.picasso.Picasso;

import org.greenrobot.greendao.query.QueryBuilder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for two views: the friend button and the report button. Both clicks
 * go to onClick, which tells them apart by view id.
 */
public class ProfileInfoFragment extends Fragment implements View.OnClickListener {
    private final String logTag = "ProfileInfo_Fragment";
    /**
     * Compared with loggedInId in onClick. When the two are equal, both the friend and the report
     * click are ignored.
     */
    private final int noUserId = 303982;
    private VolleySingleton networkManager;
    private RequestQueue requestQueue;
    private UsertasksDao usertasksDao;
    private FirebaseAnalytics firebaseAnalytics;

    private View rootView;
    private RelativeLayout contentLayout;
    TextView errorText;
    private Button retryButton;
    private RelativeLayout statWrap;

    private ProgressBar xpProgressBar;
    private ProgressBar skill1ProgressBar;
    private ProgressBar skill2ProgressBar;
    private ProgressBar skill3ProgressBar;
    private ProgressBar skill4ProgressBar;
    private ProgressBar skill5ProgressBar;
    private ProgressBar skill6ProgressBar;
    private ProgressBar profilePicLoader;

    private TextView rank99View;
    private TextView rank99LabelView;

    private TextView xpBarText;
    private TextView xpBarText2;

    private TextView skill1Text;
    private TextView skill2Text;
    private TextView skill3Text;
    private TextView skill4Text;
    private TextView skill5Text;
    private TextView skill6Text;

    private ImageView profilePic;
    private TextView usernameView;
    private TextView levelView;
    private TextView levelLabelView;

    private TextView xpEarnedView;
    private TextView avgXpPerDayView;
    private TextView lvlUpSinceView;

    private TextView taskCountView;
    private TextView avgPerDayCountView;
    private TextView uniqueCountView;

    private ImageView lockIcon;
    private Button friendButton;

    //profile stat data variables
    private int loggedInId;
    /**
     * Username of the profile being shown. onCreate sets it from the "ARG_PROFILER" argument, and
     * a restored state overwrites it. If it stays null or empty, loadProfile does nothing and the
     * stat views keep their layout defaults.
     */
    String profilerUsername = null;
    /**
     * Numeric id of the shown user. It is used in the picture URL, as the "friend" parameter of
     * friend actions and as the report target. The own-profile path sets it from loggedInId; the
     * server path sets it from "pid".
     */
    private int profilerId;
    private String fbId;
    private int curLevel;
    private int xpPercent;
    private int xpMax;
    private int xpMin;
    private int strength;
    private int culture;
    private int environment;
    private int charisma;
    private int talent;
    private int intellect;
    private int strengthPercent;
    private int culturePercent;
    private int environmentPercent;
    private int charismaPercent;
    private int talentPercent;
    private int intellectPercent;
    private int xpEarned;
    private int avgXpPerDay;
    private String lvlUpSince;
    private int taskCount;
    private double avgTasksPerDay;
    private int uniqueCount;
    private boolean hideHiscores;
    private String rank99;
    /**
     * Last known friendship state as a string. It is only set from a server response or from saved
     * state, so it stays null on the own-profile path. While it is null, both display methods skip
     * the friend button and onClick sends nothing.
     */
    String friendStatus;
    /**
     * True once a response marks the profile hidden. It decides which keys onSaveInstanceState
     * writes and which display method runs on restore.
     */
    boolean privateProfile = false;

    /**
     * Kept empty so the framework can recreate the fragment itself. The username reaches it only
     * through the arguments Bundle that newInstance sets.
     */
    public ProfileInfoFragment() {
    }

    //[e]-----------------------------------------------------------------------------------------[e]
    //[e]  L O A D   P R O F I L E   [CHECK LOCAL DB IF THE USER IS THE LOGGEDINID]                 [e]
    //[e]-----------------------------------------------------------------------------------------[e]
    final void loadProfile() {
        // The viewer's own profile is detected by comparing the username with the "USERNAME"
        // preference, so no request is made. Any other non-empty username goes to the server. An
        // empty or null username takes neither branch.
        if(!AppUtils.isNullOrEmpty(this.profilerUsername) &&
                this.profilerUsername.equals(PreferenceStore.getStringOrNull("USERNAME"))) {
            //User is looking at own profile, we don't need to load it from the server
            QueryBuilder<UserProfile> usertasksQuery = usertasksDao.queryBuilder();
            // Limits the rows to tasks owned by the "LOGGEDINID" preference, which is 0 when that
            // preference is absent.
            usertasksQuery.where(UsertasksDao.Properties.who.eq(PreferenceStore.getInt("LOGGEDINID", 0)));
            // Keeps only rows whose whenDeleted column equals the text "null", and the task count
            // below is taken from these rows.
            usertasksQuery.where(UsertasksDao.Properties.whenDeleted.eq("null"));
            List<UserProfile> usertasks = usertasksQuery.list();

            //CALCULATE UNIQUE TASKS
            ArrayList<Integer> uniqueTasknums = new ArrayList<Integer>();
            // This counts distinct task numbers among the user's rows. Task numbers 3, 3, 5 give a
            // uniqueCount of 2; no rows give 0.
            for (int i = 0; i < usertasks.size(); i++) {
                int tasknum = usertasks.get(i).getTasknum();
                if (!uniqueTasknums.contains(tasknum)) {
                    uniqueTasknums.add(tasknum);
                }
            }
            // Own-profile values come from preferences, not the server. profilerId takes the id
            // captured in onCreate. friendStatus is never set on this path, so the friend button stays
            // hidden.
            this.profilerId = this.loggedInId;
            this.curLevel = PreferenceStore.getInt("CURLVL", 0);
            this.fbId = PreferenceStore.getStringOrNull("FBID");
            this.xpPercent = PreferenceStore.getInt("XP_PERC", 0);
            this.xpMax = PreferenceStore.getInt("XP_MAX", 0);
            this.xpMin = PreferenceStore.getInt("XP_MIN", 0);
            this.strength = PreferenceStore.getInt("STR", 0);
            this.culture = PreferenceStore.getInt("CUL", 0);
            this.environment = PreferenceStore.getInt("ENV", 0);
            this.charisma = PreferenceStore.getInt("CHA", 0);
            this.talent = PreferenceStore.getInt("TAL", 0);
            this.intellect = PreferenceStore.getInt("INTELLECT", 0);
            this.strengthPercent = PreferenceStore.getInt("STR_PERC", 0);
            this.culturePercent = PreferenceStore.getInt("CUL_PERC", 0);
            this.environmentPercent = PreferenceStore.getInt("ENV_PERC", 0);
            this.charismaPercent = PreferenceStore.getInt("CHA_PERC", 0);
            this.talentPercent = PreferenceStore.getInt("TAL_PERC", 0);
            this.intellectPercent = PreferenceStore.getInt("INT_PERC", 0);

            // Starts at 1 so the averages have a base when "JOINED" is missing. If parsing throws,
            // the value also stays 1 and the stack trace is only printed.
            int daysJoined = 1;
            try{
                if(PreferenceStore.getStringOrNull("JOINED") != null) {
                    daysJoined = LuL.daysSince(PreferenceStore.getStringOrNull("JOINED"));
                }
            } catch (ParseException e) {e.printStackTrace();}
            this.xpEarned = PreferenceStore.getInt("XP_TOTAL", 0);
            // The division is between ints, so it truncates before Math.round sees it. For 253 XP
            // and daysJoined 4 that gives 253 / 5 = 50. The +1 keeps the divisor at least 1 even
            // when daysJoined is 0.
            this.avgXpPerDay = Math.round(this.xpEarned / (daysJoined + 1));
            try {
            // Builds the first ten characters of the formatted join date plus a localized "days
            // ago" part. If "JOINED" is null or unparsable, the caught exception leaves lvlUpSince
            // at its previous value, null on a first load.
            this.lvlUpSince = AppUtils.truncateTo10(LuL.formatDatetime(PreferenceStore.getStringOrNull("JOINED"))) +
                    " (" + LuL.getFormattedResString(R.string.when_daysAgo, String.valueOf(daysJoined)) + ")";
            } catch (ParseException | NullPointerException e) {e.printStackTrace();}
            this.taskCount = usertasks.size();
            // Rounds to one decimal place by scaling by ten. For 7 tasks and daysJoined 2: 7 / 3.0
            // = 2.333, times 10 is 23.33, which rounds to 23, then 23 / 10 = 2.3.
            this.avgTasksPerDay = this.taskCount / (double) (daysJoined + 1);
            this.avgTasksPerDay = (double)Math.round(this.avgTasksPerDay * 10) / 10;
            this.uniqueCount = uniqueTasknums.size();
            this.hideHiscores = PreferenceStore.getBoolean("pref_hidehiscores", false);
            // The community rank is read only when hiscores are not hidden. Otherwise rank99 keeps
            // its previous value, and showProfileStats hides the rank views anyway.
            if(!this.hideHiscores) this.rank99 = "" + PreferenceStore.getInt("HISCORES_RANK_COMMUNITY", 0);
            // Renders at once and on the calling thread, since every value here is local.
            showProfileStats();
        } else if(!AppUtils.isNullOrEmpty(this.profilerUsername)) {
            // For someone else's profile, display waits for the network response. The views keep
            // their inflated state until then.
            this.fetchProfileFromServer();
        }
    }

    //[m]-----------------------------------------------------------------------------------------[m]
    //[m]  F E T C H   P R O F I L E   F R O M   S E R V E R                                       [m]
    //[m]-----------------------------------------------------------------------------------------[m]
    private void fetchProfileFromServer() {
        // In offline mode nothing is sent and no error is shown, so another user's profile stays
        // unfilled.
        if(PreferenceStore.getBoolean("PLAYOFFLINE", false)) return;
        // Uri.encode escapes the username so characters such as spaces or '&' cannot break the
        // query string. The logged-in id goes along unencoded as an int.
        String url = LuL.baseUrl + "a_profileinfo_2018.php?loggedinid=" + this.loggedInId + "&profiler=" + Uri.encode(this.profilerUsername);

        // A GET with a null body. The fragment itself is handed to both listeners, so they can
        // reach its methods when the request finishes.
        Request<JSONObject> profileRequest = new JsonObjectRequest(Request.Method.GET,
                url, (JSONObject) null, new ProfileDataListener(this), new ProfileErrorListener(this));
        // Volley's DefaultRetryPolicy takes an initial timeout of 30000 ms, one retry and a
        // backoff multiplier of 1.0. The retry therefore also waits 30 seconds.
        profileRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        this.requestQueue.add(profileRequest);

        // Logs a "select_content" analytics event tagged "a_profileinfo" each time the request is
        // queued, not when it succeeds.
        Bundle firebaseLogEvent = new Bundle();
        firebaseLogEvent.putString("content_type", "a_profileinfo");
        this.firebaseAnalytics.logEvent("select_content", firebaseLogEvent);
    }

    //[e]-----------------------------------------------------------------------------------------[e]
    //[e]  S H O W   P R I V A T E   P R O F I L E                                                 [e]
    //[e]-----------------------------------------------------------------------------------------[e]
    private void showPrivateProfile() {
        // The friend button is still set up for a hidden profile, so a friendship can be changed
        // without seeing the stats.
        if(this.friendStatus != null) this.setFriendButtonState(this.friendStatus);
        this.loadProfileImage(this.profilerId, this.fbId, this.profilePic);

        this.usernameView.setText(this.profilerUsername);
        // The level label is reused to show the "profile is private" text, and the level number is
        // removed from the layout.
        this.levelLabelView.setText(LuL.getResString(R.string.profileisprivate));
        this.lockIcon.setVisibility(View.VISIBLE);
        this.levelView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the stat area's space in the layout while hiding its
        // content.
        this.statWrap.setVisibility(View.INVISIBLE);
    }

    //[e]-----------------------------------------------------------------------------------------[e]
    //[e]  S H O W   P R O F I L E   S T A T S , [ F R O M    L O C A L    D B ]                    [e]
    //[e]                 O R     [ F E T C H E D    F R O M    S E R V E R ] (just now)              [e]
    //[e]  Set textviews, progressbars                                                              [e]
    //[e]-----------------------------------------------------------------------------------------[e]
    private void showProfileStats() {
        // Writes every stat field into its view. Fields that were never set show as 0, or "null"
        // for strings, so callers fill the fields first.
        if(this.friendStatus != null) this.setFriendButtonState(this.friendStatus);
        this.loadProfileImage(this.profilerId, this.fbId, this.profilePic);
        this.usernameView.setText(this.profilerUsername);
        // Prefixing with an empty string turns the int into text; passing a bare int to setText
        // would be read as a resource id.
        this.levelView.setText("" + this.curLevel);

        // Shows the localized XP label with the percent, for example "XP 40%", while the second
        // line shows the raw range, such as "120 / 300".
        this.xpBarText.setText(LuL.getResString(R.string.XP) + " " + this.xpPercent + "%");
        this.xpBarText2.setText(this.xpMin + " / " + this.xpMax);

        this.skill1Text.setText(LuL.getResString(R.string.skill1_STR) + " " + this.strength);
        this.skill2Text.setText(LuL.getResString(R.string.skill2_CUL) + " " + this.culture);
        this.skill3Text.setText(LuL.getResString(R.string.skill3_ENV) + " " + this.environment);
        this.skill4Text.setText(LuL.getResString(R.string.skill4_CHA) + " " + this.charisma);
        this.skill5Text.setText(LuL.getResString(R.string.skill5_TAL) + " " + this.talent);
        this.skill6Text.setText(LuL.getResString(R.string.skill6_INT) + " " + this.intellect);

        // The bars take the percent fields directly, while the text above shows the absolute skill
        // values.
        this.xpProgressBar.setProgress(this.xpPercent);
        this.skill1ProgressBar.setProgress(this.strengthPercent);
        this.skill2ProgressBar.setProgress(this.culturePercent);
        this.skill3ProgressBar.setProgress(this.environmentPercent);
        this.skill4ProgressBar.setProgress(this.charismaPercent);
        this.skill5ProgressBar.setProgress(this.talentPercent);
        this.skill6ProgressBar.setProgress(this.intellectPercent);

        this.xpEarnedView.setText(this.xpEarned + " XP");
        this.avgXpPerDayView.setText(this.avgXpPerDay + " " + LuL.getResString(R.string.XP));
        this.lvlUpSinceView.setText(this.lvlUpSince);
        this.taskCountView.setText("" + this.taskCount);
        this.avgPerDayCountView.setText("" + this.avgTasksPerDay);
        this.uniqueCountView.setText("" + this.uniqueCount);

        // Shows the rank as "#" plus the stored string. When hiscores are hidden, both the number
        // and its label are removed from the layout.
        if(!this.hideHiscores) {
            this.rank99View.setVisibility(View.VISIBLE);
            this.rank99LabelView.setVisibility(View.VISIBLE);
            this.rank99View.setText("#" + this.rank99);
        } else {
            this.rank99View.setVisibility(View.GONE);
            this.rank99LabelView.setVisibility(View.GONE);
        }
        // Undoes what showPrivateProfile sets, so a view shown as private can later display public
        // stats.
        this.lockIcon.setVisibility(View.GONE);
        this.statWrap.setVisibility(View.VISIBLE);
    }
    //[e]-----------------------------------------------------------------------------------------[e]
    //[e]  O N   S A V E   I N S T A N C E   S T A T E                                             [e]
    //[e]-----------------------------------------------------------------------------------------[e]
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves enough to redraw without the network. The keys must match the reads in
        // onCreateView's restore branch.
        super.onSaveInstanceState(outState);
        // Identity and friendship keys are written in both cases, since private and public views
        // both use them.
        outState.putString("profiler", this.profilerUsername);
        outState.putInt("pid", this.profilerId);
        outState.putString("friend_status", this.friendStatus);
        outState.putBoolean("private_profile", this.privateProfile);
        // Stats are written only for public profiles. The restore in onCreateView reads them only when
        // private_profile is false, so these keys and those reads must stay in step.
        if(!this.privateProfile) {
            outState.putInt("curlvl", this.curLevel);
            outState.putString("fbid", this.fbId);
            outState.putInt("xp_perc", this.xpPercent);
            outState.putInt("xp_max", this.xpMax);
            outState.putInt("xp_min", this.xpMin);
            outState.putInt("str", this.strength);
            outState.putInt("cul", this.culture);
            outState.putInt("env", this.environment);
            outState.putInt("cha", this.charisma);
            outState.putInt("tal", this.talent);
            outState.putInt("int", this.intellect);
            outState.putInt("str_perc", this.strengthPercent);
            outState.putInt("cul_perc", this.culturePercent);
            outState.putInt("env_perc", this.environmentPercent);
            outState.putInt("cha_perc", this.charismaPercent);
            outState.putInt("tal_perc", this.talentPercent);
            outState.putInt("int_perc", this.intellectPercent);
            outState.putInt("xpEarned", this.xpEarned);
            outState.putInt("avgxpperday", this.avgXpPerDay);
            outState.putString("lvlupsince", this.lvlUpSince);
            outState.putInt("taskcount", this.taskCount);
            outState.putDouble("avgtasksperday", this.avgTasksPerDay);
            outState.putInt("p_unique_count", this.uniqueCount);
            outState.putBoolean("p_hidehiscores", this.hideHiscores);
            outState.putString("rank99", this.rank99);
        }
    }
    //[e]-----------------------------------------------------------------------------------------[e]
    //[e]  O N   C L I C K                                                                          [e]
    //[e]-----------------------------------------------------------------------------------------[e]
    @Override
    public void onClick(View v) {
        // In offline mode every click here is ignored, including the report button.
        if(PreferenceStore.getBoolean("PLAYOFFLINE", false)) return;
        int id = v.getId();
        // Friend actions need a known friendStatus. Clicks are ignored when the logged-in id
        // equals noUserId.
        if (id == R.id.friendsearch_buttonaction && this.loggedInId != this.noUserId) {
            //[m]-------------------------------------------------------------------------------[m]
            //[e] F R I E N D S H I P   ACTION  [ACCEPT /  SEND / REMOVE / PENDING ]             [e]
            //[m]-------------------------------------------------------------------------------[m]
            if (this.friendStatus != null) {
                int state;
                // Turns the status string into a small state code, and any unknown string becomes
                // -1. Switching on a null String would throw, which is why the null check above
                // comes first.
                switch (this.friendStatus) {
                    case "friends":
                        state = 0;
                        break;
                    case "notfriends":
                        state = 1;
                        break;
                    case "needapproval":
                        state = 2;
                        break;
                    case "waiting":
                        state = 3;
                        break;
                    default:
                        state = -1;
                        break;
                }
                // Picks the request by state: friends and waiting both send "removefriend",
                // notfriends sends "addfriend", needapproval sends "acceptfriend". A state of -1
                // sends nothing.
                switch (state) {
                    case 0:
                        this.sendFriendAction("removefriend");
                        break;
                    case 1:
                        this.sendFriendAction("addfriend");
                        break;
                    case 2:
                        this.sendFriendAction("acceptfriend");
                        break;
                    case 3:
                        this.sendFriendAction("removefriend");
                        break;
                }
            }
        } else if(id == R.id.pro_reportUser && this.loggedInId != this.noUserId) {
            // Report user
            Intent i = new Intent(this.getContext(), POP_ReportUser.class);
            // The reported user's id and name go to POP_ReportUser as intent extras under "whobad"
            // and "whobadusername".
            i.putExtra("whobad", this.profilerId);
            i.putExtra("whobadusername", this.profilerUsername);

            // The activity is started only when getContext() returns non-null.
            if (this.getContext() != null) this.getContext().startActivity(i);
        }
    }
    //[e]-----------------------------------------------------------------------------------------[e]
    //[e]  N E W   I N S T A N C E                                                                  [e]
    //[e]-----------------------------------------------------------------------------------------[e]
    public static ProfileInfoFragment newInstance(String profiler) {
        // Creates the fragment for one username. Passing the name through arguments rather than a
        // field lets it survive the framework recreating the fragment.
        ProfileInfoFragment fragment = new ProfileInfoFragment();
        Bundle args = new Bundle();
        // The username is stored under "ARG_PROFILER", which onCreate reads back into profilerUsername.
        args.putString("ARG_PROFILER", profiler);
        fragment.setArguments(args);
        return fragment;
    }
    //[e]-----------------------------------------------------------------------------------------[e]
    //[e]  S E T   F R I E N D B U T T O N   S T A T E                                             [e]
    //[e]-----------------------------------------------------------------------------------------[e]
    void setFriendButtonState(String friendStatus) {
        // Uses the same status mapping as onClick to pick the button label. An unknown status
        // leaves the label from the layout but still shows the button. The argument must not be
        // null, because a switch on a null String throws.
        int state;
        switch (friendStatus) {
            case "friends":
                state = 0;
                break;
            case "notfriends":
                state = 1;
                break;
            case "needapproval":
                state = 2;
                break;
            case "waiting":
                state = 3;
                break;
            default:
                state = -1;
                break;
        }
        switch (state) {
            case 0:
                this.friendButton.setText(LuL.getResString(R.string.friendremove));
                break;
            case 1:
                this.friendButton.setText(LuL.getResString(R.string.friendadd));
                break;
            case 2:
                this.friendButton.setText(LuL.getResString(R.string.friendapprove));
                break;
            case 3:
                this.friendButton.setText(LuL.getResString(R.string.friendpending));
                break;
        }
        // The listener is attached here and not in onCreateView, so the button only reacts once a
        // status has been set.
        this.friendButton.setOnClickListener(this);
        this.friendButton.setVisibility(View.VISIBLE);
    }
    //[e]-----------------------------------------------------------------------------------------[e]
    //[e]  O N   C R E A T E   V I E W                                                             [e]
    //[e]-----------------------------------------------------------------------------------------[e]
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, as the framework adds the returned view. Every field looked
        // up below must be set before loadProfile or a restore draws into it.
        this.rootView = inflater.inflate(R.layout.fr_profileinfo, container, false);

        this.contentLayout = this.rootView.findViewById(R.id.fr_profileinfo_layout);
        this.errorText = this.rootView.findViewById(R.id.textVolleyError);
        this.retryButton = this.rootView.findViewById(R.id.retry);
        // The retry button gets the shared primary font and a listener that is handed this
        // fragment.
        this.retryButton.setTypeface(LuL.primaryFont);
        this.retryButton.setOnClickListener(new RetryClickListener(this));

        // Takes the request queue from the shared Volley singleton, so this fragment's requests
        // use the app-wide queue.
        this.networkManager = VolleySingleton.getInstance();
        this.requestQueue = this.networkManager.getRequestQueue();

        this.statWrap = this.rootView.findViewById(R.id.profileStatWrap);

        this.xpProgressBar = this.rootView.findViewById(R.id.pro_xpbar);
        this.skill1ProgressBar = this.rootView.findViewById(R.id.pro_skipt1);
        this.skill2ProgressBar = this.rootView.findViewById(R.id.pro_skipt2);
        this.skill3ProgressBar = this.rootView.findViewById(R.id.pro_skipt3);
        this.skill4ProgressBar = this.rootView.findViewById(R.id.pro_skipt4);
        this.skill5ProgressBar = this.rootView.findViewById(R.id.pro_skipt5);
        this.skill6ProgressBar = this.rootView.findViewById(R.id.pro_skipt6);
        this.profilePicLoader = this.rootView.findViewById(R.id.pro_profilePicLoader);

        this.rank99View = this.rootView.findViewById(R.id.pro_rank99);
        this.rank99LabelView = this.rootView.findViewById(R.id.pro_rank99Label);

        this.xpBarText = this.rootView.findViewById(R.id.pro_bartext_xp); //XP
        this.xpBarText2 = this.rootView.findViewById(R.id.pro_bartext_xp2); //VALUES

        this.skill1Text = this.rootView.findViewById(R.id.pro_skipttext1);
        this.skill2Text = this.rootView.findViewById(R.id.pro_skipttext2);
        this.skill3Text = this.rootView.findViewById(R.id.pro_skipttext3);
        this.skill4Text = this.rootView.findViewById(R.id.pro_skipttext4);
        this.skill5Text = this.rootView.findViewById(R.id.pro_skipttext5);
        this.skill6Text = this.rootView.findViewById(R.id.pro_skipttext6);

        // The report button is always wired, but it is only made visible for someone else's
        // profile. Its hidden starting state comes from the layout.
        View reportButton = this.rootView.findViewById(R.id.pro_reportUser);
        reportButton.setOnClickListener(this);
        if(this.profilerUsername != null &&
                !this.profilerUsername.equals(PreferenceStore.getStringOrNull("USERNAME"))) {
            reportButton.setVisibility(View.VISIBLE);
        }

        this.profilePic = this.rootView.findViewById(R.id.pro_profilePic);
        this.usernameView = this.rootView.findViewById(R.id.pro_username);
        this.levelView = this.rootView.findViewById(R.id.pro_lvlofuser);
        this.levelLabelView = this.rootView.findViewById(R.id.pro_lvllabel);

        this.xpEarnedView = this.rootView.findViewById(R.id.pro_xpEarned);
        this.avgXpPerDayView = this.rootView.findViewById(R.id.pro_avgxpperday);
        this.lvlUpSinceView = this.rootView.findViewById(R.id.pro_lvlupsince);

        this.taskCountView = this.rootView.findViewById(R.id.pro_taskcount);
        this.avgPerDayCountView = this.rootView.findViewById(R.id.pro_avgperdaycount);
        this.uniqueCountView = this.rootView.findViewById(R.id.pro_uniquecount);

        this.lockIcon = this.rootView.findViewById(R.id.pro_lockicon);
        this.friendButton = this.rootView.findViewById(R.id.friendsearch_buttonaction);
        this.friendButton.setTypeface(LuL.primaryFont);
        // Hides the friend button for the viewer's own profile. setFriendButtonState is the one
        // shown path that makes it visible again.
        if(this.profilerUsername != null &&
                this.profilerUsername.equals(PreferenceStore.getStringOrNull("USERNAME"))) {
            this.friendButton.setVisibility(View.GONE);
        }

        // A saved state skips all database and network work. It redraws from the bundle and forces
        // the content visible, clearing any error shown before.
        if (savedInstanceState != null) {
            // show restored profile stats
            this.profilerUsername = savedInstanceState.getString("profiler");
            this.profilerId = savedInstanceState.getInt("pid");
            this.friendStatus = savedInstanceState.getString("friend_status");

            // Chooses which key set to read. Stat keys are only present for public profiles,
            // matching onSaveInstanceState.
            this.privateProfile = savedInstanceState.getBoolean("private_profile");
            if (!this.privateProfile) {
                this.curLevel = savedInstanceState.getInt("curlvl");
                this.fbId = savedInstanceState.getString("fbid");
                this.xpPercent = savedInstanceState.getInt("xp_perc");
                this.xpMax = savedInstanceState.getInt("xp_max");
                this.xpMin = savedInstanceState.getInt("xp_min");
                this.strength = savedInstanceState.getInt("str");
                this.culture = savedInstanceState.getInt("cul");
                this.environment = savedInstanceState.getInt("env");
                this.charisma = savedInstanceState.getInt("cha");
                this.talent = savedInstanceState.getInt("tal");
                this.intellect = savedInstanceState.getInt("int");
                this.strengthPercent = savedInstanceState.getInt("str_perc");
                this.culturePercent = savedInstanceState.getInt("cul_perc");
                this.environmentPercent = savedInstanceState.getInt("env_perc");
                this.charismaPercent = savedInstanceState.getInt("cha_perc");
                this.talentPercent = savedInstanceState.getInt("tal_perc");
                this.intellectPercent = savedInstanceState.getInt("int_perc");
                this.xpEarned = savedInstanceState.getInt("xpEarned");
                this.avgXpPerDay = savedInstanceState.getInt("avgxpperday");
                this.lvlUpSince = savedInstanceState.getString("lvlupsince");
                this.taskCount = savedInstanceState.getInt("taskcount");
                this.avgTasksPerDay = savedInstanceState.getDouble("avgtasksperday");
                this.uniqueCount = savedInstanceState.getInt("p_unique_count");
                this.hideHiscores = savedInstanceState.getBoolean("p_hidehiscores");
                this.rank99 = savedInstanceState.getString("rank99");
                this.showProfileStats();
            } else {
                this.showPrivateProfile();
            }
            // Forces the content visible, which clears any error that showError had shown before.
            this.contentLayout.setVisibility(View.VISIBLE);
            this.errorText.setVisibility(View.GONE);
            this.retryButton.setVisibility(View.GONE);

        } else {
            // not restored: load stats (local database or server)
            this.loadProfile();
        }
        // The view is returned before any server response arrives. The network path fills it in
        // later through the stat fields and display methods.
        return this.rootView;
    }
    //[e]-----------------------------------------------------------------------------------------[e]
    //[e]  O N   C R E A T E                                                                        [e]
    //[e]-----------------------------------------------------------------------------------------[e]
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, so profilerUsername, loggedInId and the DAO are ready when the
        // view is built and loadProfile runs.
        super.onCreate(savedInstanceState);
        if(this.getArguments() != null && this.getArguments().getString("ARG_PROFILER") != null) {
            this.profilerUsername = this.getArguments().getString("ARG_PROFILER");
        }
        // Stores 0 when the "LOGGEDINID" preference is absent. That 0 is then sent as "loggedinid"
        // in requests.
        this.loggedInId = PreferenceStore.getInt("LOGGEDINID", 0);
        // Gets the task DAO from the shared session. loadProfile's own-profile branch queries it.
        this.usertasksDao = LuL.getDaoSession().getUsertasksDao();

        // Analytics is set up only when getActivity() returns non-null.
        if(this.getActivity() != null) this.firebaseAnalytics = FirebaseAnalytics.getInstance(this.getActivity());
    }
    //[m]-----------------------------------------------------------------------------------------[m]
    //[m]  S E N D   F R I E N D   A C T I O N                                                     [m]
    //[m]-----------------------------------------------------------------------------------------[m]
    private void sendFriendAction(String action) {
        // Builds form parameters: the caller's id, the stored login key, the action name and the
        // target user's id. The login key may be null if none is stored.
        Map<String, String> params = new HashMap<>();
        params.put("loggedinid", "" + this.loggedInId);
        params.put("loginkey", PreferenceStore.getStringOrNull("LOGINKEY"));
        params.put("dowhat", action);
        params.put("friend", this.profilerId + "");

        // Actions go to baseUrl + "b_friendaction.php" as a POST with form parameters, unlike the
        // profile fetch, a GET.
        Request<JSONObject> friendactionRequest = new JsonRequest(Request.Method.POST, LuL.baseUrl + "b_friendaction.php", params,
                new FriendActionListener(this, action), new NetworkErrorListener(this));
        // Uses the same 30000 ms, one-retry policy as the profile fetch. Failures go to
        // NetworkErrorListener rather than the profile error listener.
        friendactionRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        // Queued on the shared queue. FriendActionListener gets the action string along with the
        // fragment.
        requestQueue.add(friendactionRequest);

        // Logs the same "select_content" event, tagged "b_friendaction", when the request is
        // queued.
        Bundle firebaseLogEvent = new Bundle();
        firebaseLogEvent.putString("content_type", "b_friendaction");
        firebaseAnalytics.logEvent("select_content", firebaseLogEvent);
    }
    //[m]-----------------------------------------------------------------------------------------[m]
    //[m]  E R R O R                                                                                [m]
    //[m]-----------------------------------------------------------------------------------------[m]
    public void showError(VolleyError error) {
        // Hides the content and shows the error text with a retry button. The message is chosen by
        // the VolleyError subtype.
        this.contentLayout.setVisibility(View.INVISIBLE);
        this.errorText.setVisibility(View.VISIBLE);
        this.retryButton.setVisibility(View.VISIBLE);

        // TimeoutError and NoConnectionError both show the timeout message. AuthFailureError and
        // ServerError both show the auth failure message.
        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
            // The checks run in order, so the first match wins. A VolleyError of a type not listed
            // keeps whatever text errorText already had.
            this.errorText.setText(R.string.error_timeout);
        } else if (error instanceof AuthFailureError) {
            this.errorText.setText(R.string.error_auth_failure);
        } else if (error instanceof ServerError) {
            this.errorText.setText(R.string.error_auth_failure);
        } else if (error instanceof NetworkError) {
            this.errorText.setText(R.string.error_network);
        } else if (error instanceof ParseError) {
            this.errorText.setText(R.string.error_parser);
        }
    }
    //[m]-----------------------------------------------------------------------------------------[m]
    //[m] RECEIVED RAW JSON FROM SERVER, parse and call showProfileStats                             [m]
    //[m]-----------------------------------------------------------------------------------------[m]
    void parseProfileJson(final JSONObject response) {
        // A null or empty object is ignored, leaving the current view as it is. Otherwise the
        // "profileinfo" array is read.
        if (response != null && response.length() > 0) {
            try {
                // Each element is handled in turn and overwrites the shared fields, so with
                // several elements the last one decides what is shown. An empty array draws
                // nothing but still makes the content visible.
                JSONArray profileArray = response.getJSONArray("profileinfo");
                for(int i = 0; i < profileArray.length(); i++) {
                    JSONObject profile = profileArray.getJSONObject(i);
                    // "pid" and "friend_status" are optional, and when absent their fields keep
                    // their previous values.
                    if (profile.has("pid")) {
                        this.profilerId = profile.getInt("pid");
                    }
                    if(profile.has("friend_status")) {
                        this.friendStatus = profile.getString("friend_status");
                    }
                    // The profile counts as private unless "p_hidden" is present, not null and
                    // false. A missing key is treated the same as a hidden one.
                    if(!profile.has("p_hidden") || profile.isNull("p_hidden") || profile.getBoolean("p_hidden")) {
                        this.privateProfile = true;
                        this.showPrivateProfile();
                    } else {
                        // Public stats use getInt and getString, which throw JSONException when a
                        // key is missing. The catch below then skips the remaining fields, the
                        // display call and the visibility change.
                        this.curLevel = profile.getInt("curlvl");
                        this.fbId = profile.getString("fbid");
                        this.xpPercent = profile.getInt("xp_perc");
                        this.xpMax = profile.getInt("xp_max");
                        this.xpMin = profile.getInt("xp_min");
                        this.strength = profile.getInt("str");
                        this.culture = profile.getInt("cul");
                        this.environment = profile.getInt("env");
                        this.charisma = profile.getInt("cha");
                        this.talent = profile.getInt("tal");
                        this.intellect = profile.getInt("int");
                        this.strengthPercent = profile.getInt("str_perc");
                        this.culturePercent = profile.getInt("cul_perc");
                        this.environmentPercent = profile.getInt("env_perc");
                        this.charismaPercent = profile.getInt("cha_perc");
                        this.talentPercent = profile.getInt("tal_perc");
                        this.intellectPercent = profile.getInt("int_perc");
                        this.xpEarned = profile.getInt("xpEarned");
                        this.avgXpPerDay = profile.getInt("avgxpperday");
                        // formatDatetime can throw ParseException, which is caught together with
                        // JSONException below.
                        String sinceDate = LuL.formatDatetime(profile.getString("sinceDateTime"));
                        String daysAgo = String.valueOf(profile.getInt("daysJoined"));
                        // Builds the same format as the own-profile path: a ten-character date
                        // plus the localized days-ago text, this time using the server's
                        // "daysJoined".
                        this.lvlUpSince = AppUtils.truncateTo10(sinceDate) + " (" + LuL.getFormattedResString(R.string.when_daysAgo, daysAgo) + ")";
                        this.taskCount = profile.getInt("taskcount");
                        this.avgTasksPerDay = profile.getDouble("avgtasksperday");
                        this.uniqueCount = profile.getInt("p_unique_count");
                        this.hideHiscores = profile.getBoolean("p_hidehiscores");
                        // The rank is optional. Without it, rank99 keeps its earlier value.
                        if(profile.has("rank99")) {
                            this.rank99 = profile.getString("rank99");
                        }
                        this.showProfileStats();
                    }
                }
                // Runs once after the loop and only if no exception came first. It shows the
                // content and clears the error views.
                this.contentLayout.setVisibility(View.VISIBLE);
                this.errorText.setVisibility(View.GONE);
                this.retryButton.setVisibility(View.GONE);
            } catch (JSONException | ParseException e) {
                // A parse failure is only printed. The error text and retry button are not shown,
                // so the screen stays as it was.
                e.printStackTrace();
            }
        }
    }
    //[e]-----------------------------------------------------------------------------------------[e]
    //[e]  LOAD   B I T M A P                                                                       [e]
    //[e]-----------------------------------------------------------------------------------------[e]
    //load the current user's image from local storage when offline, otherwise from the server
    private void loadProfileImage(int profileId, String fbid, ImageView profileImage) {
        // id of the logged-in user
        int loggedInId = PreferenceStore.getInt("LOGGEDINID", 0);

        //If offline, use the locally stored profile pic
        if(profileId == loggedInId && PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
            // The offline picture comes from a stored Base64 string and is decoded with 300 and
            // 300 as the size arguments. It is only used when the shown id is the logged-in id and
            // offline play is on.
            Bitmap offline_profile_pic = BitmapUtils.decodeBase64Bitmap(
                    PreferenceStore.getOfflineProfilePic(), 300, 300);

            profileImage.setImageBitmap(offline_profile_pic);
        } else {
            // Any other case loads from the server. The URL is profilePicUrl, then the numeric id,
            // a '/', and fbid, which becomes "null" in the URL when fbid is null. Picasso loads it
            // into the view.
            String imageUrl = LuL.profilePicUrl + profileId + "/" + fbid;
            Picasso.get().load(imageUrl).into(profileImage);
        }
    }
}
