package com.zenbenia.zenbenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.zenbenia.zenbenia.activities.MainActivity;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.recent_activity.ActivityFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ApiServer;
import server.Store;

/** Runs the app in Robolectric against the API server stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startServer() throws IOException {
        server = ApiServer.start();
        LuL.setBaseUrl(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A user on the server, with the password "secret". */
    protected Store.User user(String name) {
        return server.store.addUser(name, name + "@example.com", "secret", null);
    }

    /** A user on the server, logged in on the device as LoginFragment stores a login. */
    protected Store.User loggedIn(String username) {
        Store.User u = user(username);
        actAs(server.store, u);
        PreferenceStore.putString("FBID", u.fbid);
        PreferenceStore.putString("JOINED", u.joined);
        return u;
    }

    /** Taps the drawer entry at position (0 is the header). */
    protected static void tapDrawer(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.drawerList);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A screenshot once the animations that advance as the screen is drawn have settled. */
    protected static void look(Activity activity, String name) throws IOException {
        screenshot(activity, name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screenshot(activity, name);
    }

    /** The first fragment of that type the activity shows. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(AppCompatActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        return null;
    }

    /** The activity's feed page of that view ("me", "friends" or "community"). */
    protected static ActivityFragment feed(AppCompatActivity activity, String whoView) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof ActivityFragment && whoView.equals(f.getArguments().getString("ARG_WHOVIEW"))) return (ActivityFragment) f;
        return null;
    }

    /** A view of the list's row at that position, scrolled into view. */
    protected static View row(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /** Confirms the latest dialog. */
    protected static void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** An achievement the server holds. */
    protected static Store.Achievement achieved(Store store, Store.User who, int xp, String when) {
        Store.Achievement a = new Store.Achievement();
        a.id = 1000 + store.achievements.size();
        a.who = who.id;
        a.when = when;
        a.gainedxp = xp;
        a.ski[0] = xp / 100;
        store.achievements.add(a);
        return a;
    }

    /** A comment the server holds on an achievement. */
    protected void comment(Store.User who, Store.Achievement a, String text, String datetime) {
        Store.Comment c = new Store.Comment();
        c.id = 2000 + server.store.comments.size();
        c.usertaskId = a.id;
        c.who = who.id;
        c.text = text;
        c.datetime = datetime;
        server.store.comments.add(c);
    }

    protected static Store.Friendship befriend(Store store, Store.User from, Store.User to, boolean accepted) {
        Store.Friendship f = new Store.Friendship();
        f.from = from.id;
        f.to = to.id;
        f.accepted = accepted;
        store.friendships.add(f);
        return f;
    }

    /** The device is now logged in as u. */
    protected static void actAs(Store store, Store.User u) {
        PreferenceStore.putInt("LOGGEDINID", u.id);
        PreferenceStore.putString("LOGINKEY", store.newLoginKey(u));
        PreferenceStore.putString("USERNAME", u.username);
    }

    /** The stand-in started again on the stopped one's port, with its users and friendships. */
    protected static ApiServer startAgain(ApiServer stopped) throws IOException {
        ApiServer back = ApiServer.start(Integer.parseInt(stopped.url().replaceAll(".*:(\\d+)/$", "$1")));
        back.store.users.addAll(stopped.store.users);
        back.store.friendships.addAll(stopped.store.friendships);
        return back;
    }

    /** A gallery picture as a person's phone holds one: a red JPEG. */
    protected static Uri galleryFile() throws IOException {
        Bitmap red = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Runs what is queued on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, as replies from the server arrive. Robolectric's
     * clock moves on with the real time waited, since some replies come after a delay on that clock
     * (Picasso hands on its results in batches, 200 ms apart).
     */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting");
    }

    /** Draws the activity's window into target/NAME.png. */
    protected static void screenshot(Activity activity, String name) throws IOException {
        screenshot(activity.getWindow(), name);
    }

    /** Draws the window (an activity's or a dialog's) into target/NAME.png. */
    protected static void screenshot(Window window, String name) throws IOException {
        View root = window.getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
