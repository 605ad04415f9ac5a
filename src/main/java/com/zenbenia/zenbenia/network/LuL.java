package com.zenbenia.zenbenia.network;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.text.Html;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.db.DaoMaster;
import com.zenbenia.zenbenia.db.DaoSession;
import com.zenbenia.zenbenia.db.TaskList;
import com.zenbenia.zenbenia.db.TaskListDao;
import com.zenbenia.zenbenia.login.A_Login;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Application: app context, database session, fonts, resource and date helpers, the level
 * tables and the server addresses.
 */
public class LuL extends Application {

    private static LuL instance;
    private static DaoSession daoSession;

    public static FirebaseAnalytics analytics;
    public static Typeface primaryFont;
    public static Typeface secondaryFont;
    /** Address of the API scripts; the string resource base_url, or the preference BASEURL. */
    public static String baseUrl;
    /** Site root (baseUrl without its last slash), followed by "/gfx/..." or "/usertaskpics/...". */
    public static String imageBaseUrl;
    /** Profile pictures, followed by userid + "/" + fbid. */
    public static String profilePicUrl;
    public static String profilePicSmUrl;
    /** Set while pending user tasks are uploaded; each sync listener clears it. */
    public static boolean syncInProgress = false;

    /** XP at which each level starts: level n spans levelXp[n - 1] up to levelXp[n]. */
    public static final int[] levelXp = new int[61];
    public static final int maxHearts = 5;
    /** A completion takes a heart for this long. */
    public static final int heartRegenMinutes = 60;
    /** Indexed by a task's completion limit: 1 day, 2 week, 3 month, 4 year, 5 once. */
    public static String[] maxCompletionTexts;

    static {
        for (int i = 1; i < levelXp.length; i++) levelXp[i] = 50 * i * (i + 1);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "zenbenia-db").getWritableDb()).newSession();
        analytics = FirebaseAnalytics.getInstance(this);
        try {
            // Picasso takes its context from a content provider that the Robolectric host does not create.
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // The singleton outlives one application instance in the same process.
        }
        primaryFont = Typeface.createFromAsset(getAssets(), "fonts/PressStart2P.ttf");
        secondaryFont = Typeface.createFromAsset(getAssets(), "fonts/ShareTech.ttf");
        maxCompletionTexts = new String[]{"", getString(R.string.max_txt_1), getString(R.string.max_txt_2),
                getString(R.string.max_txt_3), getString(R.string.max_txt_4), getString(R.string.max_txt_5)};
        setBaseUrl(PreferenceStore.getStringOrDefault("BASEURL", getString(R.string.base_url)));
    }

    /** Points the app at the API server at url (ending in "/"). */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        imageBaseUrl = url.substring(0, url.length() - 1);
        profilePicUrl = url + "profilepic/";
        profilePicSmUrl = url + "profilepic_sm/";
    }

    public static LuL getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean shouldShowAds() {
        return !PreferenceStore.getBoolean("pref_donated", false);
    }

    /** Forgets the login and returns to the login screen. */
    public static void logout(Activity activity) {
        for (String key : new String[]{"LOGGEDINID", "LOGINKEY", "USERNAME", "FBID", "JOINED", "PLAYOFFLINE"})
            PreferenceStore.remove(key);
        Intent login = new Intent(activity, A_Login.class);
        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(login);
    }

    /** Fills TASK_LIST from the server's task catalogue when it is empty. */
    public void loadTaskList() {
        if (daoSession.getTaskListDao().count() > 0 || !isOnline()) return;
        VolleySingleton.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET,
                baseUrl + "a_tasklist.php?loggedinid=" + PreferenceStore.getInt("LOGGEDINID", 0), (JSONObject) null,
                response -> {
                    try {
                        storeTaskList(response.getJSONArray("tasklist"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, Throwable::printStackTrace));
    }

    /** Stores the catalogue rows {tasknum, cat, subcat, task, points, lvl, ski1..ski6, limit, who, time}. */
    static void storeTaskList(JSONArray tasks) throws JSONException {
        TaskListDao dao = daoSession.getTaskListDao();
        if (dao.count() > 0) return;
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            dao.insert(new TaskList(null, t.getInt("tasknum"), t.getString("cat"), t.isNull("subcat") ? null : t.getString("subcat"),
                    t.getString("task"), t.getInt("points"), t.getInt("lvl"), t.getInt("ski1"), t.getInt("ski2"), t.getInt("ski3"),
                    t.getInt("ski4"), t.getInt("ski5"), t.getInt("ski6"), t.getInt("limit"), t.getInt("who"),
                    t.optString("time", null), null, null));
        }
    }

    // Resources

    public static String getResString(int id) {
        return instance.getString(id);
    }

    public static String getFormattedResString(int id, Object... args) {
        return instance.getString(id, args);
    }

    /** A string resource with its markup kept. */
    public static CharSequence getStyledString(int id) {
        return instance.getText(id);
    }

    /** A string resource looked up by its name, such as "task42"; "" when there is none. */
    public static String getStringByName(String name) {
        int id = instance.getResources().getIdentifier(name, "string", instance.getPackageName());
        return id == 0 ? "" : instance.getString(id);
    }

    public static int getResColor(int id) {
        return ContextCompat.getColor(instance, id);
    }

    /** The icon of a category, by its code or a subcategory's first three letters; cat_locked otherwise. */
    public static int categoryIcon(String code) {
        int id = code == null ? 0 : instance.getResources().getIdentifier("cat_" + code, "drawable", instance.getPackageName());
        if (id == 0 && code != null && code.length() > 3) return categoryIcon(code.substring(0, 3));
        return id == 0 ? R.drawable.cat_locked : id;
    }

    /** HTML text (with its markup) for display. */
    @SuppressWarnings("deprecation")
    public static CharSequence formatText(String html) {
        return Html.fromHtml(html == null ? "" : html);
    }

    /** Stored, HTML-escaped text as plain text. */
    public static String unescapeHtml(String text) {
        return formatText(text).toString();
    }

    public static int toInt(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    // Dates: stored as UTC "yyyy-MM-dd HH:mm:ss"

    private static SimpleDateFormat utcFormat() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df;
    }

    /** A stored UTC time in this device's time zone. */
    public static String formatDatetime(String utc) throws ParseException {
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return local.format(utcFormat().parse(utc));
    }

    public static int daysSince(String utc) throws ParseException {
        return (int) ((System.currentTimeMillis() - utcFormat().parse(utc).getTime()) / 86400000L);
    }

    /** Minutes since a stored UTC time. */
    public static long timeSince(String utc) throws ParseException {
        return (System.currentTimeMillis() - utcFormat().parse(utc).getTime()) / 60000L;
    }

    public static String getDateMinusMinutes(int minutes) {
        return utcFormat().format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    /** Start of the period a completion limit covers, back from now: 1 day, 2 week, 3 month, 4 year. */
    public static String getPeriodStartDate(int period) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int[] fields = {Calendar.DAY_OF_YEAR, Calendar.DAY_OF_YEAR, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};
        if (period >= 1 && period <= 4) c.add(fields[period], -1);
        return utcFormat().format(c.getTime());
    }

    // Levels

    public static int getLevel(int xp) {
        int level = 1;
        while (level < levelXp.length - 1 && xp >= levelXp[level]) level++;
        return level;
    }

    private static TaskList catalogueTask(int tasknum) {
        List<TaskList> tasks = daoSession.getTaskListDao().queryBuilder()
                .where(TaskListDao.Properties.tasknum.eq(tasknum)).limit(1).list();
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    /** The level a task unlocks at (1 for an unknown task). */
    public static int levelForTask(int tasknum) {
        TaskList task = catalogueTask(tasknum);
        return task == null || task.getLvl() == null ? 1 : task.getLvl();
    }

    /** A task's completion limit, the index into maxCompletionTexts (0 for an unknown task). */
    public static int taskIndex(int tasknum) {
        TaskList task = catalogueTask(tasknum);
        return task == null || task.getLimit() == null ? 0 : task.getLimit();
    }
}
