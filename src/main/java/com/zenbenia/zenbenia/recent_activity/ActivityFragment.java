/*
 * Shows a feed of activity entries (completed tasks, level-ups and the user's registration),
 * either built from the local greenDAO tables for the user's own profile or fetched as JSON from
 * the server for every other view. The factory methods store whoView, profiler, task number and
 * usertask id in the arguments, onCreate reads them, and isOwnProfile then decides whether
 * refreshActivities takes the local path (buildActivityList) or the remote one (fetchActivities).
 * buildActivityList reads 25 rows per call from loadOffset and walks a running XP total backwards
 * to insert level-up entries. fetchActivities queues a Volley GET, parseActivities turns a
 * response into items and handleError reports a failure. Both paths share the activities list,
 * loadOffset and loading, hand the list to the adapter and toggle the error, retry and progress
 * views; state survives rotation and onResume reloads when data looks stale.
 */
package com.zenbenia.zenbenia.recent_activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.MainActivity;
import com.zenbenia.zenbenia.db.ActivityRecord;
import com.zenbenia.zenbenia.db.CommentCount;
import com.zenbenia.zenbenia.db.CommentCountDao;
import com.zenbenia.zenbenia.db.DaoSession;
import com.zenbenia.zenbenia.db.TaskList;
import com.zenbenia.zenbenia.db.TaskListDao;
import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.db.UsertasksDao;
import com.zenbenia.zenbenia.db.Usertasks_notOwnDao;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.FontSpan;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.VolleySingleton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Fragment that also serves as the swipe layout's refresh listener, so a pull-to-refresh arrives
 * in onRefresh.
 */
public class ActivityFragment extends android.support.v4.app.Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Paging cursor. On the local path it is the index of the next usertask row to read. After a
     * server parse it is set to the number of items held and is sent as lastx when paging.
     * handleError treats zero as "nothing loaded yet".
     */
    private int loadOffset;
    private TextView errorView;
    RecyclerView recyclerView;
    private RecentActivityAdapter adapter;
    /**
     * Cleared once a build or parse finishes; package-private, so other classes in the package can
     * read or set it.
     */
    boolean loading = false;
    LinearLayoutManager layoutManager;
    private RequestQueue requestQueue;
    /**
     * A positive value selects the server view of a single usertask: it makes isOwnProfile false
     * and adds the achievement parameter to the URL.
     */
    private int userTaskId = 0;
    public ProgressBar progressBar;
    /**
     * A positive value limits the feed to one task. It picks the task-specific adapter, drops the
     * scroll listener, and suppresses the level-up and registration entries.
     */
    private int taskNum;
    /**
     * Number of entries in the last server activity array; it is written to the saved instance
     * state.
     */
    private int arrayLength;
    private Button retryButton;
    /**
     * Compared against "me", "friends" and "community" throughout; it is also sent verbatim as the
     * whoview URL parameter.
     */
    private String whoView;
    /**
     * Username of the profile being shown. Null, or a value equal to the stored USERNAME, counts
     * as the user's own profile.
     */
    private String profiler;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Running XP total as of the row being built. Zero means it must be recomputed from the
     * database on the next row.
     */
    int totalXp = 0;
    /**
     * XP gained by the previously built (newer) row. It carries over between pages so the running
     * total can keep walking back in time.
     */
    int lastTaskXp = 0;
    /**
     * UTC "yyyy-MM-dd HH:mm:ss" stamp of the last full community load; it stays null until one has
     * happened.
     */
    private String lastUpdatedCommunity;
    private UsertasksDao userTasksDao;
    private Usertasks_notOwnDao userTasksNotOwnDao;
    private TaskListDao taskListDao;
    private CommentCountDao commentCountDao;
    /**
     * Logged-in user id from PreferenceStore; it defaults to 0 when none is stored.
     */
    private int loggedInId;
    private FirebaseAnalytics firebaseAnalytics;
    private View rootView;
    /**
     * Reset to 0 on every full reload, and saved and restored with the instance state.
     */
    public int runCount;

    int visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * Static, so the count is shared by every instance of this fragment and survives it. It counts
     * resumes since the last ad was set up.
     */
    private static int resumeCount;


    /**
     * The list handed to the adapter. A full reload replaces it with a new list, and paging
     * appends to the same list.
     */
    ArrayList<ActivityItem> activities = new ArrayList<>();
    private ProgressDialog progressDialog;

    /**
     * Only whoView is set. profiler is null, and the missing task number and usertask id read back
     * as 0 in onCreate.
     */
    public static ActivityFragment newWhoViewInstance(String whoView) {
        ActivityFragment fragment = new ActivityFragment();
        Bundle args = new Bundle();
        args.putString("ARG_WHOVIEW", whoView);
        args.putString("ARG_PROFILER", null);
        fragment.setArguments(args);
        return fragment;

    }

    public static ActivityFragment newInstance(String whoView, String profiler) {
        ActivityFragment fragment = new ActivityFragment();
        Bundle args = new Bundle();
        args.putString("ARG_WHOVIEW", whoView);
        args.putString("ARG_PROFILER", profiler);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Task-filtered feed: the positive tasknum switches the fragment into single-task mode.
     */
    public static ActivityFragment newTaskInstance(String whoView, String profiler, int tasknum) {
        ActivityFragment fragment = new ActivityFragment();
        Bundle args = new Bundle();
        args.putString("ARG_WHOVIEW", whoView);
        args.putString("ARG_PROFILER", profiler);
        args.putInt("ARG_TASKNUM", tasknum);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * No whoView is stored, so it stays null and isOwnProfile is false; this view always loads
     * from the server.
     */
    public static ActivityFragment newUserTaskInstance(String profiler, int userTaskId) {
        ActivityFragment fragment = new ActivityFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_USERTASKID", userTaskId);
        args.putString("ARG_PROFILER", profiler);
        fragment.setArguments(args);
        return fragment;

    }


    /**
     * The framework recreates fragments through this constructor, so every setting has to travel
     * in the argument Bundle.
     */
    public ActivityFragment() { // Required empty public constructor
    }

    /**
     * Reads preferences, arguments and DAOs before onCreateView uses them. A missing argument
     * Bundle or key leaves the field at its default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loggedInId = PreferenceStore.getInt("LOGGEDINID", 0);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(LuL.getResString(R.string.loadingMsg_generic));
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // The custom dialog background is applied only from Lollipop on, and only when the dialog
        // already has a window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom);
        }
        // Each argument read has its own try, so a null Bundle (NullPointerException) skips that
        // one field instead of aborting the rest of onCreate.
        try {
            if (getArguments().getString("ARG_WHOVIEW") != null) {
                whoView = getArguments().getString("ARG_WHOVIEW");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            if (getArguments().getString("ARG_PROFILER") != null) {
                profiler = getArguments().getString("ARG_PROFILER");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Bundle.getInt returns 0 for an absent key, so views without a task or usertask get 0,
        // meaning "not filtered".
        try{taskNum = getArguments().getInt("ARG_TASKNUM");} catch(Exception e){e.printStackTrace();}
        try{userTaskId = getArguments().getInt("ARG_USERTASKID");}catch(Exception e){e.printStackTrace();}

        // Every request goes through the one shared Volley queue.
        requestQueue = VolleySingleton.getInstance().getRequestQueue();
        // If the DAO session lookup throws, the DAO fields stay null.
        try {
            DaoSession daoSession = LuL.getDaoSession();
            userTasksDao = daoSession.getUsertasksDao();
            userTasksNotOwnDao = daoSession.getUsertasksNotOwnDao();
            taskListDao = daoSession.getTaskListDao();
            commentCountDao = daoSession.getCommentCountDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the loaded list and cursor so onCreateView can restore the feed without another load;
     * the "lastxnum" key holds loadOffset.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("STATE_ACTIVITY", activities);
        outState.putInt("lastxnum", loadOffset);
        outState.putInt("arrayLength", arrayLength);
        outState.putString("whoview", whoView);
        outState.putString("LASTUPDATED_COMMUNITY", lastUpdatedCommunity);
        outState.putInt("runCount", runCount);

    }

    /**
     * Inflates the layout, wires the adapter and listeners, and then either restores saved state
     * or starts a full load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_activity, container, false);
        errorView = (TextView) rootView.findViewById(R.id.textVolleyError);
        errorView.setTypeface(LuL.primaryFont);
        retryButton = (Button) rootView.findViewById(R.id.retry);
        retryButton.setTypeface(LuL.primaryFont);
        retryButton.setOnClickListener(new RetryClickListener(this));
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listActivityRV);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The task number goes into the adapter only for single-task feeds.
        if (taskNum > 0) {
            adapter = new RecentActivityAdapter(getActivity(), taskNum, this);
        } else {
            adapter = new RecentActivityAdapter(getActivity(), this);
        }
        recyclerView.setAdapter(adapter);
        // Endless scrolling is attached only for unfiltered feeds whose whoView is "me" or null;
        // community, friends and task views get a single page.
        if (taskNum == 0 && (whoView == null || "me".equals(whoView))) {
            recyclerView.addOnScrollListener(new ActivityScrollListener(this));

        }

        // Restoring from saved state replaces whoView and the list and shows them as they were,
        // with no reload.
        if (savedInstanceState != null) {
            whoView = savedInstanceState.getString("whoview");
            loadOffset = savedInstanceState.getInt("lastxnum");
            activities = savedInstanceState.getParcelableArrayList("STATE_ACTIVITY");
            runCount = savedInstanceState.getInt("runCount");
            lastUpdatedCommunity = savedInstanceState.getString("LASTUPDATED_COMMUNITY");
            adapter.setItems(activities);
            recyclerView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            // The empty message appears only if nothing was loaded and the cursor never advanced.
            if (activities.size() == 0 && loadOffset == 0) {
                showEmptyState();
            }

            progressBar.setVisibility(View.GONE);


        } else {
            // First creation: checkTime true means a full reload from the start.
            refreshActivities(true);

        }

        return rootView;
    }


    /**
     * Pull-to-refresh. When offline it only shows a toast, unless offline play is enabled;
     * otherwise it resets the cursor and reloads.
     */
    @Override
    public void onRefresh() {
        if (!LuL.isOnline() && !PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
            AppUtils.showShortToast(getActivity(), LuL.getResString(R.string.noConnect));
        } else {
            loadOffset = 0;

            // For the own unfiltered feed the reload is delegated to the hosting MainActivity. A
            // host of any other type throws ClassCastException, which the catch absorbs.
            if (isOwnProfile()) {
                try {
                    if (taskNum > 0 || profiler != null) {
                        refreshActivities(true);
                    } else {
                        MainActivity activity = (MainActivity) getActivity();
                        if (activity != null)
                            activity.fetchUserActivity();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    // Runs in finally, so the spinner stops on the own-profile path even when the
                    // reload throws. The other branch stops it inside fetchActivities or
                    // buildActivityList.
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            } else {

                refreshActivities(true);

            }
        }
    }

    /**
     * checkTime true means start over from the first item, and false means load the next page. The
     * own profile is built from local rows; every other view is fetched from the server.
     */
    public void refreshActivities(boolean checkTime) {
        if (isOwnProfile()) {
            QueryBuilder<UserProfile> qb = userTasksDao.queryBuilder();
            qb.where(UsertasksDao.Properties.who.eq(loggedInId));
            qb.orderDesc(UsertasksDao.Properties.when);
            qb.list();
            buildActivityList(checkTime);
        } else {
            //User tasks Not owned
            fetchActivities(checkTime);

        }

    }

    /**
     * True only when whoView is "me", no usertask is selected, and profiler is null or equal to
     * the stored USERNAME. Example: whoView "me", userTaskId 0, profiler "user42" with USERNAME
     * "user42" gives true; profiler "user7" gives false and the server path.
     */
    private boolean isOwnProfile() {

        if ("me".equals(whoView) && userTaskId == 0 && (profiler == null || profiler.equals(PreferenceStore.getStringOrNull("USERNAME")))) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Builds the own feed from local rows.
     */
    public void buildActivityList(boolean checkTime) {
        // Starts null because a level-up entry takes the time of the row built before it. On the
        // very first row of a rebuild it is still null, and later it holds the previous row's
        // time.
        String when = null;
        String who;
        int whoid;
        String whofbid;
        String task;
        String taskDescription;
        String taskCat;
        Boolean noComment;
        int commentCount;
        String activityType;
        int xp;
        String taskPicUrl;
        int tasknum;
        int usertaskId;

        int str;
        int cul;
        int env;
        int cha;
        int tal;
        int intel;
        Long pk;

        // A full rebuild clears the list and counters, so reading starts at row 0 and the XP total
        // is recomputed.
        if (checkTime) {
            activities = new ArrayList<>();
            runCount = 0;
            totalXp = 0;
            lastTaskXp = 0;
            loadOffset = 0;
        }

        try {
            // If the task table has no rows for user 0 or the logged-in user, loadTaskList is
            // called. Until rows exist, names and categories below fall back to "---" and "rea".
            QueryBuilder<TaskList> taskListQ = taskListDao.queryBuilder();
            taskListQ.whereOr(TaskListDao.Properties.who.eq(0),
                    TaskListDao.Properties.who.eq(loggedInId));
            List<TaskList> taskLists = taskListQ.list();
            if (taskLists.size() == 0) {
                LuL.getInstance().loadTaskList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Build the query.
        try {
            // Own usertask rows whose whenDeleted column holds the text "null", optionally for one
            // task, newest first.
            QueryBuilder<UserProfile> qb = userTasksDao.queryBuilder();
            qb.where(UsertasksDao.Properties.who.eq(loggedInId));
            qb.where(UsertasksDao.Properties.whenDeleted.eq("null"));
            if (taskNum > 0) {
                qb.where(UsertasksDao.Properties.tasknum.eq(taskNum));
            }
            qb.orderDesc(UsertasksDao.Properties.when);
            List<UserProfile> usertasks = qb.list();

            QueryBuilder<CommentCount> commentCountQb = commentCountDao.queryBuilder();
            commentCountQb.where(CommentCountDao.Properties.id.gt(0));
            commentCountQb.list();

            int arraySize = usertasks.size();

            // Page window of at most 25 rows. Example: 60 rows with loadOffset 25 read indices
            // 25–49; with loadOffset 50 they read 50–59.
            int lastx = Math.min(loadOffset + 25, arraySize);
            ActivityItem activity;
            for (int i = loadOffset; i < lastx; i++) {

                // With no running total, this sums gainedxp over all undeleted rows up to and
                // including this row's time, giving the user's XP as of this row. A sum of zero
                // triggers the same recomputation on the next row.
                if (totalXp == 0) {
                    // Rebuilding, get compiled xp
                    qb = userTasksDao.queryBuilder();
                    qb.where(UsertasksDao.Properties.who.eq(loggedInId));
                    qb.where(UsertasksDao.Properties.whenDeleted.eq("null"));
                    qb.where(UsertasksDao.Properties.when.le(usertasks.get(i).getWhen()));
                    List<UserProfile> usertasks_all = qb.list();

                    for (int j = 0; j < usertasks_all.size(); j++) {
                        totalXp += usertasks_all.get(j).getGainedxp();
                    }
                } else {
                    // Rows come newest first, so subtracting the newer row's XP gives the total as
                    // of this row. Example: XP 30, 20, 10 give totals 60, then 60−30=30, then
                    // 30−20=10. In single-task mode the subtraction is skipped.
                    if (taskNum == 0) {
                        totalXp = totalXp - lastTaskXp;
                    }
                }

                // Add a level up msg
                if (LuL.getLevel(totalXp) < LuL.getLevel(totalXp + lastTaskXp) && (taskNum == 0)) {
                    String msg = PreferenceStore.getStringOrNull("USERNAME") + " leveled up to LVL " + LuL.getLevel(totalXp + lastTaskXp) + "!";
                    activity = createActivityItem("levelup", null, PreferenceStore.getStringOrNull("USERNAME"), loggedInId, PreferenceStore.getStringOrNull("FBID"), msg, null, null, false, 0, when, 0, 0, 0, 0, 0, 0, 0, 0, null, 0, LuL.getLevel(totalXp + lastTaskXp));
                    activities.add(activity);
                }

                pk = usertasks.get(i).getPk();
                who = PreferenceStore.getStringOrNull("USERNAME");
                whoid = loggedInId;
                whofbid = PreferenceStore.getStringOrNull("FBID");
                task = getTaskName(usertasks.get(i).getTasknum().intValue());
                taskDescription = usertasks.get(i).getDescrip();
                taskCat = getTaskCategory(usertasks.get(i).getTasknum().intValue());
                noComment = PreferenceStore.getBoolean("pref_nocomment", false);
                // The count comes from the local CommentCount table keyed by usertask id.
                commentCount = getCommentCount(usertasks.get(i).getId().intValue());
                activityType = "task";
                when = usertasks.get(i).getWhen();

                str = usertasks.get(i).getSki1();
                cul = usertasks.get(i).getSki2();
                env = usertasks.get(i).getSki3();
                cha = usertasks.get(i).getSki4();
                tal = usertasks.get(i).getSki5();
                intel = usertasks.get(i).getSki6();
                tasknum = usertasks.get(i).getTasknum();
                usertaskId = usertasks.get(i).getId();

                // Picture path is "<imageBaseUrl>/usertaskpics/<loggedInId>-<usertaskId>.jpg". For
                // example, user 12 and usertask 345 give ".../usertaskpics/12-345.jpg".
                taskPicUrl = LuL.imageBaseUrl + "/usertaskpics/" + PreferenceStore.getInt("LOGGEDINID", 0) + "-" + usertasks.get(i).getId() + ".jpg";

                xp = usertasks.get(i).getGainedxp();
                // Level as of this row, after the backward step above.
                int level = LuL.getLevel(totalXp);

                activity = createActivityItem(activityType, pk, who, whoid, whofbid, task, taskDescription, taskCat, noComment, commentCount, when, str, cul, env, cha, tal, intel, tasknum, usertaskId, taskPicUrl, xp, level);
                // Remembered for the next row's subtraction and level comparison, including across
                // page calls.
                lastTaskXp = usertasks.get(i).getGainedxp();
                activities.add(activity);
                // Advancing per row lets the next call resume exactly after the last row built.
                loadOffset++;

                // end of list
                if (loadOffset == usertasks.size() && (taskNum == 0)) {

                    when = PreferenceStore.getStringOrNull("JOINED");
                    who = PreferenceStore.getStringOrNull("USERNAME");
                    whoid = PreferenceStore.getInt("LOGGEDINID", 0);
                    whofbid = PreferenceStore.getStringOrNull("FBID");
                    task = PreferenceStore.getStringOrNull("USERNAME") + " joined Level up Life!";
                    activityType = "userreg";
                    noComment = PreferenceStore.getBoolean("pref_nocomment", false);

                    activity = createActivityItem(activityType, null, who, whoid, whofbid, task, null, null, noComment, 0, when, 0, 0, 0, 0, 0, 0, 0, 0, null, 0, LuL.getLevel(totalXp));
                    activities.add(activity);
                }

            }

            // No tasks completed yet: only the registration entry
            if (usertasks.size() == 0 && taskNum == 0) {
                activity = createActivityItem("userreg", null, PreferenceStore.getStringOrNull("USERNAME"), PreferenceStore.getInt("LOGGEDINID", 0), PreferenceStore.getStringOrNull("FBID"), PreferenceStore.getStringOrNull("USERNAME") + " joined Level up Life!", null, null, PreferenceStore.getBoolean("pref_nocomment", false), 0, PreferenceStore.getStringOrNull("JOINED"), 0, 0, 0, 0, 0, 0, 0, 0, null, 0, LuL.getLevel(totalXp));
                activities.add(activity);
            }

            // Runs only if the build got this far without throwing; the list view is shown even
            // when it is empty.
            recyclerView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.INVISIBLE);
            adapter.setItems(activities);
            progressBar.setVisibility(View.GONE);
            loading = false;
            if (activities.size() == 0) {
                showEmptyState();
            }
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            progressDialog.dismiss();
            if (getActivity() != null)
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }


    }

    /**
     * Copies the arguments onto a new ActivityItem. Level-up and registration entries pass a null
     * pk and zero stats. The description is kept only when it is non-empty and differs from the
     * activityNoDescription text.
     */
    public ActivityItem createActivityItem(String activityType, Long pk, String who, int whoid, String whofbid, String task, String taskDescription, String taskCat, Boolean noComment, int commentCount, String when, int str, int cul, int env, int cha, int tal, int intel, int tasknum, int usertaskId, String taskPicUrl, int xp, int whoLvl) {
        ActivityItem activity = new ActivityItem();
        activity.setType(activityType);
        activity.setPk(pk);
        activity.setOwner(who);
        activity.setWhoId(whoid);
        activity.setWhoFbid(whofbid);
        activity.setTaskTitle(task);
        activity.setCategory(taskCat);
        activity.setFlagged(noComment);
        activity.setCommentCount(commentCount);
        activity.setWhen(when);
        activity.setTaskNum(tasknum);
        activity.setUserTaskId(usertaskId);
        activity.setPicUrl(taskPicUrl);
        activity.setGainedXp(xp);
        activity.setWhoLvl(whoLvl);
        activity.setStats(str, cul, env, cha, tal, intel);
        if (taskDescription != null && !taskDescription.equals("") && !taskDescription.equals(LuL.getResString(R.string.activityNoDescription))) {
            activity.setDetail(taskDescription);
        }
        return activity;
    }


    /**
     * Returns 0 for a non-positive id or when the table has no row for that usertask.
     */
    private int getCommentCount(int usertaskId) {
        if (usertaskId > 0) {

            QueryBuilder<CommentCount> qb = commentCountDao.queryBuilder();
            qb.where(CommentCountDao.Properties.id.eq(usertaskId));
            qb.limit(1);

            List<CommentCount> counts = qb.list();

            if (counts.size() > 0) {
                return counts.get(0).getCommentCount();
            }
        }
        return 0;
    }

    /**
     * Returns the task's category, or "rea" when the task list has no matching row.
     */
    private String getTaskCategory(int taskNum) {

        // limit(1) takes the first match if several rows share a task number.
        QueryBuilder<TaskList> qb = taskListDao.queryBuilder();
        qb.where(TaskListDao.Properties.tasknum.eq(taskNum));
        qb.limit(1);

        List<TaskList> tasks = qb.list();

        if (tasks.size() > 0) {
            return tasks.get(0).getCat();
        } else {
            return "rea";
        }


    }

    /**
     * Returns the title of the first task row with this number, or "---" if the table has none.
     */
    public String getTaskName(int tasknum) {

        QueryBuilder<TaskList> qb = taskListDao.queryBuilder();
        qb.where(TaskListDao.Properties.tasknum.eq(tasknum));
        qb.limit(1);
        List<TaskList> tasks = qb.list();
        if (tasks.size() > 0) {
            return tasks.get(0).getTask();

        } else {
            return "---";
        }
    }


    /**
     * With offline play enabled it returns silently. When offline it only shows a toast. Otherwise
     * it queues one GET and logs an analytics event.
     */
    public void fetchActivities(boolean checkTime) {

        if (PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
            return;
        } else if (!LuL.isOnline()) {
            AppUtils.showShortToast(getActivity(), LuL.getResString(R.string.noConnect));

        } else {
            progressBar.setVisibility(View.VISIBLE);

            // Example: whoView "friends", user 12, paging with loadOffset 25 gives
            // "a_activity_2018.php?whoview=friends&loggedinid=12&lastx=25" after the base URL.
            String activityUrl = LuL.baseUrl + "a_activity_2018.php?whoview=" + whoView + "&loggedinid=" + PreferenceStore.getInt("LOGGEDINID", 0);
            // lastx is sent only when paging; a full reload omits it so the server starts from the
            // beginning.
            if (!checkTime) {
                activityUrl += "&lastx=" + loadOffset;
            }
            if (userTaskId > 0) {
                activityUrl += "&achievement=" + userTaskId;
            }
            // A task filter takes precedence over profiler, so profiler is not sent in single-task
            // views. Only profiler is URL-encoded.
            if (taskNum > 0) {
                activityUrl += "&view_tasknum=" + taskNum;
            } else if (!AppUtils.isNullOrEmpty(profiler)) {
                activityUrl += "&profiler=" + Uri.encode(profiler);
            }

            Request<JSONObject> activityReq = new JsonObjectRequest(Request.Method.GET,
                    activityUrl, (JSONObject) null, new ActivityResponseListener(this, checkTime), new ActivityErrorListener(this));

            // Volley retry policy: a 50000 ms timeout, one retry, and a backoff multiplier of 1,
            // so the timeout stays the same on the retry.
            activityReq.setRetryPolicy(new DefaultRetryPolicy(
                    50000, 1, 1f));
            // The tag lets the queue cancel these requests as a group.
            activityReq.setTag("Activity_Fragment");
            requestQueue.add(activityReq);

            //LOG FIREBASE EVENT
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "a_activity " + whoView);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

            // The refresh spinner stops as soon as the request is queued, not when the response
            // arrives.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);


        }
    }

    /**
     * Turns a server response into items. checkTime true replaces the list and false appends a
     * page to it. Every outcome ends by handing the list to the adapter.
     */
    void parseActivities(JSONObject response, boolean checkTime) {

        JSONArray profile;
        JSONArray jArray;
        JSONObject jObject;
        JSONObject profile_object;
        if (checkTime) {
            activities = new ArrayList<>();
            runCount = 0;
        }
        ActivityRecord[] usertasks = new ActivityRecord[0];

        // An empty JSON object skips parsing entirely, but the current list still reaches the
        // adapter below.
        if (response.length() > 0) {

            // The labelled block lets each "break parseResponse" skip the rest of the parsing and
            // fall through to setItems.
            parseResponse:
            try {

                // Profile info is read only for other users' profiles; on the own profile both
                // stay null and the checks below are skipped.
                if (!isOwnProfile() && response.has("profileinfo")) {
                    profile = response.getJSONArray("profileinfo");

                    profile_object = profile.length() > 0 ? profile.getJSONObject(0) : null;
                } else {
                    profile = null;
                    profile_object = null;
                }

                if (profile_object != null && profile_object.has("friendcount")) {
                    PreferenceStore.putInt("FRIENDCOUNT", profile_object.getInt("friendcount"));
                }

                // A hidden profile belonging to someone else shows the private message with no
                // retry button, and nothing is parsed.
                if (profile_object != null && profile_object.has("p_hidden") && profile_object.getBoolean("p_hidden")
                        && profile_object.has("pid") && profile_object.getInt("pid") != loggedInId) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    retryButton.setVisibility(View.INVISIBLE);
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(LuL.getResString(R.string.profileisprivate));
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    break parseResponse;
                }


                // An empty profileinfo array is treated as "no activity", with a retry button.
                if (profile != null && profile.length() == 0) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    retryButton.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(LuL.getResString(R.string.noActivityFound));
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    break parseResponse;
                }

                if (response.getJSONArray("activity") == null) {
                    break parseResponse;
                }
                jArray = response.getJSONArray("activity");

                arrayLength = jArray.length();


                // Every array entry becomes an item. An entry lacking activity_type, or with a
                // null one, is still added, but as a blank ActivityItem.
                for (int u = 0; u < jArray.length(); u++) {

                    ActivityItem task = new ActivityItem();
                    jObject = jArray.getJSONObject(u);

                    if (jObject.has("activity_type") && !jObject.isNull("activity_type")) {

                        if (jObject.has("usertask_id")) {
                            task.setUserTaskId(jObject.getInt("usertask_id"));
                        }

                        task.setType(jObject.getString("activity_type"));

                        if (jObject.has("who_username")) {
                            task.setOwner(jObject.getString("who_username"));
                        }

                        if (jObject.has("tasknum")) {
                            task.setTaskNum(jObject.getInt("tasknum"));
                        }
                        if (jObject.has("who_id")) {
                            task.setWhoId(jObject.getInt("who_id"));
                        }
                        if (jObject.has("who_fbid")) {
                            task.setWhoFbid(jObject.getString("who_fbid"));
                        }

                        if (jObject.has("task")) {
                            // For task numbers below 9000 the title is the local task name;
                            // otherwise the server's "task" text is used.
                            if (jObject.has("tasknum") && jObject.getInt("tasknum") < 9000) {

                                task.setTaskTitle(getTaskName(jObject.getInt("tasknum")));

                            } else {
                                task.setTaskTitle(jObject.getString("task"));
                            }
                        }

                        if (jObject.has("description") && !jObject.isNull("description") && !jObject.getString("description").equals(LuL.getResString(R.string.activityNoDescription))) {
                            task.setDetail(jObject.getString("description"));
                        }

                        if (jObject.has("cat")) {
                            task.setCategory(jObject.getString("cat"));
                        }

                        if (jObject.has("nocomment")) {
                            task.setFlagged(jObject.getBoolean("nocomment"));
                        }

                        if (jObject.has("commentcount")) {
                            task.setCommentCount(jObject.getInt("commentcount"));
                        }
                        if (jObject.has("when")) {
                            task.setWhen(jObject.getString("when"));
                        }

                        // When "str" is present, all six stat keys are read. A missing one throws
                        // JSONException, which ends the parse with the items added so far.
                        if (jObject.has("str")) {
                            task.setStats(jObject.getInt("str"), jObject.getInt("cul"), jObject.getInt("env"), jObject.getInt("cha"), jObject.getInt("tal"), jObject.getInt("int"));
                        }

                        if (jObject.has("usertaskpic") && !jObject.isNull("usertaskpic")) {
                            task.setPicUrl(jObject.getString("usertaskpic"));
                        }

                        if (jObject.has("xp")) {
                            task.setGainedXp(jObject.getInt("xp"));
                        }

                        if (jObject.has("who_lvl")) {
                            task.setWhoLvl(jObject.getInt("who_lvl"));
                        }
                        if (jObject.has("max_completed_text")) {
                            task.setExtraText(jObject.getString("max_completed_text"));
                        }
                    }


                    activities.add(task);


                    recyclerView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.INVISIBLE);
                    retryButton.setVisibility(View.INVISIBLE);
                }

                if (usertasks.length > 0) {

                    try {
                        userTasksNotOwnDao.insertOrReplaceInTx(usertasks);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Counting every held item makes the next lastx equal to the number of entries
                // already shown.
                loadOffset = activities.size();

                // An empty result shows the empty state. A full reload on the own profile is
                // rebuilt from local rows instead, and the rebuild replaces the parsed list.
                if (activities.size() == 0) {

                    showEmptyState();
                } else if (checkTime && isOwnProfile()) {
                    buildActivityList(checkTime);

                }
                // Stamps the community load time in UTC "yyyy-MM-dd HH:mm:ss". onResume compares
                // against it to decide whether to refetch.
                if (checkTime && whoView != null && whoView.equals("community") && taskNum == 0) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    df.setTimeZone(TimeZone.getTimeZone("UTC"));
                    lastUpdatedCommunity = df.format(new Date());

                }
                loading = false;
                progressBar.setVisibility(View.GONE);

            } catch (JSONException e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);

            }
        }
        adapter.setItems(activities);
        progressBar.setVisibility(View.GONE);
    }



    /**
     * Error text appears only when nothing has been loaded yet. A failure while paging only hides
     * the progress bar, so the shown list stays.
     */
    public void handleError(VolleyError error) {
        progressBar.setVisibility(View.GONE);

        if (loadOffset == 0) {

            recyclerView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            // In Volley, NoConnectionError is a subclass of NetworkError, so it has to be tested
            // before the NetworkError branch to get the timeout text.
            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                errorView.setText(R.string.error_timeout);
            } else if (error instanceof AuthFailureError) {
                errorView.setText(R.string.error_auth_failure);
            } else if (error instanceof ServerError) {
                errorView.setText(R.string.error_auth_failure);
            } else if (error instanceof NetworkError) {
                errorView.setText(R.string.error_network);
            } else {
                errorView.setText(R.string.error_parser);
            }
        }
    }

    /**
     * A RESULT_OK result for request code 54321 triggers a full reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 54321 && resultCode == Activity.RESULT_OK) {
            refreshActivities(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the dialog is assigned only in onCreate.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Task-filtered "me" and "friends" feeds get their own messages with no retry button; every
     * other case shows "no activity" with retry.
     */
    private void showEmptyState() {

        if (whoView != null && "me".equals(whoView) && (taskNum > 0)) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(LuL.getResString(R.string.youNoCompleted));
            retryButton.setVisibility(View.GONE);
        } else if (whoView != null && "friends".equals(whoView) && (taskNum > 0)) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(LuL.getResString(R.string.yourFriendsNoCompleted));
            retryButton.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(LuL.getResString(R.string.noActivityFound));
            retryButton.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Sets up an ad when pref_donated is false (the default is true). Then it rebuilds the own
     * feed if it looks stale, or refetches the community feed if its stamp is old.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeCount++;
        // Task and usertask views show an ad on every resume; other views do so on every third
        // resume, counted across instances. Example: resumes 1 and 2 show none, resume 3 shows one
        // and resets the count to 0.
        if (!PreferenceStore.getBoolean("pref_donated", true) && (taskNum > 0 || userTaskId > 0 || resumeCount >= 3)) {
            setupAdView(rootView);
            resumeCount = 0;
        }

        if (isOwnProfile()) {

            // && binds tighter than ||. The rebuild runs when usertask rows exist and the list
            // holds exactly one item (only the registration entry), or whenever updateneeded is
            // set.
            if (userTasksDao.queryBuilder().list().size() > 0 && activities.size() == 1 ||

                    PreferenceStore.getBoolean("updateneeded", false)) {
                buildActivityList(true);
            }
        } else if ("community".equals(whoView) && taskNum == 0 && userTaskId == 0 && lastUpdatedCommunity != null) {
            try {

                // Refetches when LuL.timeSince reports more than 60 since the stamp; a stamp that
                // fails to parse skips the refetch.
                if (LuL.timeSince(lastUpdatedCommunity) > 60) {
                    fetchActivities(true);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Puts a fresh banner into the ad holder and raises the list's bottom margin.
     */
    private void setupAdView(View rootView) {
        ViewGroup adHolder = (ViewGroup) rootView.findViewById(R.id.activity_ad_holder);
        View adView = LayoutInflater.from(getContext()).inflate(R.layout.fr_activity_ad, null);
        if (adHolder != null) {
            // The ad of an earlier resume goes, so the holder keeps one ad.
            adHolder.removeAllViews();
            adHolder.addView(adView);
            AdView mAdView = (AdView) adView.findViewById(R.id.fr_activity_adView);

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID_1");
            adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID_2");
            adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID_3");
            adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID_4");
            adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID_5");

            AdRequest adRequest = adRequestBuilder.build();
            if (mAdView != null) {
                mAdView.loadAd(adRequest);

            }

        }

        // The swipe layout's bottom margin becomes FontSpan.toPixels(53), even if the ad holder
        // was not found.
        View view = rootView.findViewById(R.id.swipeRefresh);
        if (view != null) {
            android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.bottomMargin = FontSpan.toPixels(53);
        }
    }


}
