package com.zenbenia.zenbenia.network;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.db.DaoMaster;
import com.zenbenia.zenbenia.db.DaoSession;

/**
 * The Application: app context, database session, fonts, resource helpers and the server address.
 */
public class LuL extends Application {

    private static LuL instance;
    private static DaoSession daoSession;

    public static FirebaseAnalytics analytics;
    public static Typeface primaryFont;
    public static Typeface secondaryFont;
    /** Address of the API scripts; the string resource base_url, or the preference BASEURL. */
    public static String baseUrl;
    /** Set while pending user tasks are uploaded; each sync listener clears it. */
    public static boolean syncInProgress = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "zenbenia-db").getWritableDb()).newSession();
        analytics = FirebaseAnalytics.getInstance(this);
        primaryFont = Typeface.createFromAsset(getAssets(), "fonts/PressStart2P.ttf");
        secondaryFont = Typeface.createFromAsset(getAssets(), "fonts/ShareTech.ttf");
        baseUrl = PreferenceStore.getStringOrDefault("BASEURL", getString(R.string.base_url));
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

    public static String getResString(int id) {
        return instance.getString(id);
    }

    public static String getFormattedResString(int id, Object... args) {
        return instance.getString(id, args);
    }

    public static int getResColor(int id) {
        return ContextCompat.getColor(instance, id);
    }

    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
