/*
 * Checks the Highscores section: the friends page with week, month and all-time blocks, and the
 * community page with my rank, its cache, row taps and saved state. Achievements are dated a
 * number of days back, so each ranking window picks a known set. openHighscores builds every pager
 * page and waits for rows or an error. rows flattens a page into one string, with headers in
 * brackets and each entry as username:xp, so each expectation is a single comparison.
 */
package app.highscores;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbenia.zenbenia.AppTest;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.MainActivity;
import com.zenbenia.zenbenia.db.HighscoresDao;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.profile.A_ProfileUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.Store;

/** Highscores: friends' and community rankings from the stand-in, the cache, the tabs. */
public class HighscoresTest extends AppTest {

    private MainActivity main;

    /**
     * Days times 86400000 ms plus one more minute before now, in UTC, in the same pattern the
     * achievements use: 1 gives a moment just over a day back.
     */
    private static String daysAgo(int days) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(new Date(System.currentTimeMillis() - days * 86400000L - 60000));
    }

    private void achieved(Store.User who, int xp, int daysAgo) {
        achieved(server.store, who, xp, daysAgo(daysAgo));
    }

    /** ann, friends with bob, and cid, with achievements of several ages. */
    private Store.User threeUsers() {
        // Totals: ann 250 (200 one day ago, 50 sixty days ago), bob 600 (100 three days ago, 500
        // twenty days ago), cid 1000 a hundred days ago.
        Store.User ann = loggedIn("ann"), bob = user("bob"), cid = user("cid");
        achieved(ann, 200, 1);
        achieved(ann, 50, 60);
        achieved(bob, 100, 3);
        achieved(bob, 500, 20);
        achieved(cid, 1000, 100);
        // Only ann and bob are friends, so cid shows on the community page alone.
        befriend(server.store, bob, ann, true);
        return ann;
    }

    private HighscoresFragment communityPage() {
        List<HighscoresFragment> pages = openHighscores();
        // The community page is the last one: the only page when there are no friends, and the
        // second when there is one.
        return pages.get(pages.size() - 1);
    }

    /** Opens Highscores from the drawer of a new main screen and waits for every page's rows. */
    private List<HighscoresFragment> openHighscores() {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Drawer position 5 opens Highscores.
        tapDrawer(main, 5);
        List<HighscoresFragment> pages = new ArrayList<>();
        for (int i = 0; i < main.viewPager.getAdapter().getCount(); i++)
            pages.add((HighscoresFragment) main.viewPager.getAdapter().instantiateItem(main.viewPager, i));
        // A page counts as ready once it has rows or shows its error view.
        idleUntil(() -> pages.stream().allMatch(p -> !p.items.isEmpty() || p.errorView.getVisibility() == View.VISIBLE));
        return pages;
    }

    private static String rows(HighscoresFragment page) {
        StringBuilder out = new StringBuilder();
        for (HighscoreItem item : page.items)
            out.append(item.isHeader() ? "[" + item.getTitle() + "]" : " " + item.getUsername() + ":" + item.getXp());
        return out.toString();
    }

    @Test
    public void friendsWeekMonthAllTimeAndCommunityWithMyRank() throws Exception {
        threeUsers();
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        tapDrawer(main, 3); // Friends: their number decides the highscores tabs
        // The highscores tabs depend on FRIENDCOUNT, so the count must be stored before Highscores
        // opens.
        idleUntil(() -> PreferenceStore.getInt("FRIENDCOUNT", 0) == 1);
        List<HighscoresFragment> pages = openHighscores();

        assertEquals("Friends", main.viewPager.getAdapter().getPageTitle(0));
        // Week: ann's 200 (1 day) and bob's 100 (3 days). Month adds bob's 500 (20 days), giving
        // 600. All time adds ann's 50, giving 250.
        assertEquals("[Last 7 days] ann:200 bob:100[Last 30 days] bob:600 ann:200[All time] bob:600 ann:250", rows(pages.get(0)));
        assertEquals("Community", main.viewPager.getAdapter().getPageTitle(1));
        // cid's 1000 ranks first and bob's 600 second, so ann with 250 is third.
        assertEquals("[Top players of all time][MY RANK: #3] cid:1000 bob:600 ann:250", rows(pages.get(1)));
        assertEquals(3, PreferenceStore.getInt("HISCORES_RANK_COMMUNITY", 0));
        look(main, "highscores_friends");
    }

    @Test
    public void withNoFriendsOnlyTheCommunityTabShows() {
        loggedIn("ann");
        List<HighscoresFragment> pages = openHighscores();
        // With no friends there is one page, and ann, with no achievements, ranks first at 0 xp.
        assertEquals(1, pages.size());
        assertEquals("Community", main.viewPager.getAdapter().getPageTitle(0));
        assertEquals("[Top players of all time][MY RANK: #1] ann:0", rows(pages.get(0)));
    }

    @Test
    public void aRowOpensThatUsersProfile() {
        threeUsers();
        HighscoresFragment community = communityPage();
        RecyclerView list = community.getView().findViewById(R.id.fr_highscores_rv);
        // Adapter position 3 is bob: the two headers take 0 and 1, and cid takes 2.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.bubblewrap).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(A_ProfileUser.class.getName(), next.getComponent().getClassName());
        assertEquals("bob", next.getStringExtra("username"));
    }

    @Test
    public void rankingsAreReadFromTheCacheUntilStale() {
        threeUsers();
        String fetched = rows(communityPage());
        // With the server stopped, the rows come from the local cache, which has no MY RANK
        // header.
        server.stop();
        HighscoresFragment cached = communityPage();
        assertEquals(fetched.replace("[MY RANK: #3]", ""), rows(cached));

        // Marking the cache 181 days old makes it stale, so the page asks the stopped server and
        // shows the timeout error with retry.
        PreferenceStore.putString("HISCORES_LASTUPDATED_COMMUNITY", daysAgo(181));
        HighscoresFragment stale = communityPage();
        assertEquals(LuL.getResString(R.string.error_timeout), stale.errorView.getText().toString());
        assertEquals(View.VISIBLE, stale.getView().findViewById(R.id.retry).getVisibility());
    }

    @Test
    public void parseHighscoresCachesBothViewsAndReadsMyRankUnlessHidden() throws Exception {
        befriend(server.store, user("bob"), loggedIn("ann"), true);
        List<HighscoresFragment> pages = openHighscores();
        HighscoresFragment friends = pages.get(0), community = pages.get(1);
        String e = "{userid:7,fbid:'0',rank:1,username:zed,lvl:4,xp:90}";
        friends.items = friends.parseHighscores(new JSONObject("{week:[" + e + "],month:[" + e + "],all:[" + e + "]}"));
        assertEquals("[Last 7 days] zed:90[Last 30 days] zed:90[All time] zed:90", rows(friends));
        // The rank is read from myrank inside the highscores array.
        String reply = "{all:[" + e + "],highscores:[{myrank:12}]}";
        community.items = community.parseHighscores(new JSONObject(reply));
        assertEquals("[Top players of all time][MY RANK: #12] zed:90", rows(community));
        assertEquals(12, PreferenceStore.getInt("HISCORES_RANK_COMMUNITY", 0));
        HighscoresDao dao = LuL.getDaoSession().getHighscoresDao();
        // Four cached rows for zed: three from the friends reply and one from the community reply.
        assertEquals(4, dao.queryBuilder().where(HighscoresDao.Properties.username.eq("zed")).count());

        // With pref_hidehiscores set, the rank header is left out and the rank is not written, so
        // it stays at the 0 put just before.
        PreferenceStore.putBoolean("pref_hidehiscores", true);
        PreferenceStore.putInt("HISCORES_RANK_COMMUNITY", 0);
        community.items = community.parseHighscores(new JSONObject(reply));
        assertEquals("[Top players of all time] zed:90", rows(community));
        assertEquals(0, PreferenceStore.getInt("HISCORES_RANK_COMMUNITY", 0));
    }

    @Test
    public void aWeekOrMonthEntryWithoutAUsernameLeavesTheRestToParse() throws Exception {
        befriend(server.store, user("bob"), loggedIn("ann"), true);
        HighscoresFragment friends = openHighscores().get(0);
        String e = "{userid:7,fbid:'0',rank:1,username:zed,lvl:4,xp:90}";
        // An entry with only a rank still yields a row, with a null username and 0 xp, and parsing
        // goes on to the next entry.
        friends.items = friends.parseHighscores(new JSONObject("{week:[{rank:2}," + e + "],month:[{rank:2}," + e + "],all:[" + e + "]}"));
        assertEquals("[Last 7 days] null:0 zed:90[Last 30 days] null:0 zed:90[All time] zed:90", rows(friends));
    }

    @Test
    public void theRowsComeBackWholeFromTheSavedStateAfterTheProcessWasKilled() {
        threeUsers();
        HighscoresFragment community = communityPage();
        String shown = rows(community);
        Bundle saved = new Bundle();
        // The state goes through a real Parcel and is read back, as after the process was killed,
        // and the view is rebuilt from it.
        community.onSaveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // HighscoreItem's class loader is needed to unparcel the saved items.
        community.onCreateView(LayoutInflater.from(main), null, parcel.readBundle(HighscoreItem.class.getClassLoader()));
        assertEquals(shown, rows(community));
        HighscoreItem bob = community.items.get(3);
        // The user id and fbid survive the round trip, not only the shown text.
        assertEquals(server.store.user("bob").id, bob.getUserId());
        assertEquals(server.store.user("bob").fbid, bob.getFbid());
    }
}
