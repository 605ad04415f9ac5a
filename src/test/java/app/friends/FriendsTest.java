/*
 * Drives the Friends section of the main screen against a local API server whose Store the tests
 * fill with users, achievements and friendships. Each test logs in through actAs and opens the
 * section with openFriendsAs, which also picks up the list and search fragments. It then acts
 * through real clicks and reads the results back from the views and from the server's store. Since
 * replies arrive asynchronously, each action is followed by an idleUntil on a condition that only
 * the reply can make true.
 */
package app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbenia.zenbenia.AppTest;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.MainActivity;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.profile.A_ProfileUser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Friends: the list, the search and its friend actions, removal, errors. */
public class FriendsTest extends AppTest {

    /**
     * Set anew by every openFriendsAs, so after switching user these point at the newest screen's
     * fragments.
     */
    private MainActivity main;
    private FriendsFragment list;
    private FriendSearchFragment search;

    /** Opens the main screen as user u and the Friends section from the drawer; waits for the list. */
    private void openFriendsAs(Store.User u) {
        // The login is written before the activity is built, so the new screen starts as that
        // user.
        actAs(server.store, u);
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Drawer position 3 opens Friends; position 0 is the header.
        tapDrawer(main, 3);
        list = shown(main, FriendsFragment.class);
        search = shown(main, FriendSearchFragment.class);
        // Waits until loading ends either way: the spinner is hidden, or the error text shows when
        // the server is stopped.
        idleUntil(() -> list.progressBar.getVisibility() != View.VISIBLE || list.errorText.getVisibility() == View.VISIBLE);
    }

    /**
     * achieved also stores xp / 100 in the first skill slot, so 350 xp gives 3, and the list test
     * expects that user as LVL 3.
     */
    private Store.User user(String name, int xp) {
        Store.User u = user(name);
        achieved(server.store, u, xp, "2024-01-01 10:00:00");
        return u;
    }

    /**
     * Unlike the base class's row helper this does not scroll, so the row at that position must
     * already be bound.
     */
    private String row(int position, int id) {
        View row = ((android.support.v7.widget.RecyclerView) list.getView().findViewById(R.id.fr_friends_rv))
                .findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the found username matches while ignoring case, so BOB finds bob. The literal
     * nobody is the only name that waits for the not-found text instead; any other unknown name
     * times out.
     */
    private void find(String name) {
        ((EditText) search.getView().findViewById(R.id.friendsearchinput)).setText(name);
        search.getView().findViewById(R.id.friendsearch_gobutton).performClick();
        TextView found = search.getView().findViewById(R.id.friendsearch_username);
        View notFound = search.getView().findViewById(R.id.friendsearch_notfoundtext);
        idleUntil(() -> found.getText().toString().equalsIgnoreCase(name) || name.equals("nobody") && notFound.isShown());
    }

    private String actionLabel() {
        return ((TextView) search.getView().findViewById(R.id.friendsearch_buttonaction)).getText().toString();
    }

    /**
     * The wait needs search.friendStatus to change, so a tap whose reply leaves the status as it
     * was times out.
     */
    private void tapAction() {
        String before = search.friendStatus;
        search.getView().findViewById(R.id.friendsearch_buttonaction).performClick();
        idleUntil(() -> !before.equals(search.friendStatus));
    }

    @Test
    public void theListShowsFriendsWithTheirLevels() throws Exception {
        // bob and ann are accepted friends; cid has sent ann a request that is not accepted yet.
        Store.User ann = user("ann", 50), bob = user("bob", 350), cid = user("cid", 100);
        befriend(server.store, ann, bob, true);
        befriend(server.store, cid, ann, false);
        openFriendsAs(ann);
        assertEquals("bob", row(0, R.id.friend_username));
        assertEquals("LVL 3", row(0, R.id.friend_level));
        // A request cid sent waits in the notifications, not in the list.
        assertEquals(1, list.friendsAdapter.getItemCount());
        // FRIENDCOUNT counts only accepted friends: one here.
        assertEquals(1, PreferenceStore.getInt("FRIENDCOUNT", 0));
        look(main, "friends_list");
    }

    @Test
    public void findSendAcceptAndSeeEachOtherInTheLists() throws Exception {
        Store.User ann = user("ann", 50), bob = user("bob", 350);
        openFriendsAs(ann);
        // An uppercase search still finds the lowercase user.
        find("BOB");
        assertEquals("bob", ((TextView) search.getView().findViewById(R.id.friendsearch_username)).getText().toString());
        assertEquals(LuL.getResString(R.string.friendadd), actionLabel());
        tapAction();
        assertEquals(LuL.getResString(R.string.friendpending), actionLabel());
        // Switches the pager to the search page so the screenshot shows it.
        main.viewPager.setCurrentItem(1);
        look(main, "friends_search");

        // Reopening as bob replaces main, list and search with his screen's fragments.
        openFriendsAs(bob);
        find("ann");
        // The same request shows as approve on the receiver's side; approving turns the label into
        // remove.
        assertEquals(LuL.getResString(R.string.friendapprove), actionLabel());
        tapAction();
        assertEquals(LuL.getResString(R.string.friendremove), actionLabel());
        // A refresh is needed because bob's list loaded before the approval.
        list.onRefresh();
        idleUntil(() -> list.friendsAdapter.getItemCount() == 1);
        assertEquals("ann", row(0, R.id.friend_username));

        // One accepted friendship shows in both users' lists.
        openFriendsAs(ann);
        assertEquals("bob", row(0, R.id.friend_username));
    }

    @Test
    public void removeAFriendFromTheList() {
        Store.User ann = user("ann", 50), bob = user("bob", 350);
        befriend(server.store, bob, ann, true);
        openFriendsAs(ann);
        // With a single friend, the first action button in the list belongs to that one row.
        list.getView().findViewById(R.id.friend_action_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(LuL.getResString(R.string.dialog_NO), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button confirms; the negative one carries the NO string.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> list.friendsAdapter.getItemCount() == 0);
        // The server's store records the removal, not only the list.
        assertEquals("notfriends", server.store.friendStatus(ann.id, bob.id));
        assertEquals(LuL.getResString(R.string.noFriendsWith) + " bob", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownNameShowsNotFoundAndAFoundNameOpensTheProfile() {
        user("bob", 350);
        openFriendsAs(user("ann", 50));
        find("nobody");
        assertEquals(View.VISIBLE, search.getView().findViewById(R.id.friendsearch_notfoundtext).getVisibility());
        assertTrue(search.foundLayout.getVisibility() != View.VISIBLE);
        find("bob");
        // Tapping the found name starts the profile screen with that username as its extra.
        search.getView().findViewById(R.id.friendsearch_username).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(A_ProfileUser.class.getName(), next.getComponent().getClassName());
        assertEquals("bob", next.getStringExtra("username"));
    }

    @Test
    public void theSearchsStatusGivesTheAction() throws Exception {
        Store.User ann = user("ann", 50), bob = user("bob", 350);
        openFriendsAs(ann);
        // Pairs of status sent and expected label resource name; the empty status pairs with null,
        // which means the button is GONE.
        String[] rule = {"friends", "friendremove", "notfriends", "friendadd", "needapproval", "friendapprove", "waiting", "friendpending", "", null};
        for (int i = 0; i < rule.length; i += 2) {
            // Feeds the reply straight to the handler without the server; only the action button
            // is checked afterwards.
            search.handleSearchResult(new JSONObject("{friends:[{userid:1,username:x,fbid:'0',level:3,status:'" + rule[i] + "'}]}"));
            View button = search.getView().findViewById(R.id.friendsearch_buttonaction);
            assertEquals(rule[i + 1] == null ? View.GONE : View.VISIBLE, button.getVisibility());
            // The label is looked up by resource name, so friendremove maps to
            // R.string.friendremove.
            if (rule[i + 1] != null) assertEquals(LuL.getResString(main.getResources().getIdentifier(rule[i + 1], "string", main.getPackageName())), actionLabel());
        }
        // A pending request's button withdraws it.
        befriend(server.store, ann, bob, false);
        // ann has sent bob a request he has not accepted; tapping the action on bob must withdraw
        // it.
        find("bob");
        tapAction();
        assertEquals("notfriends", server.store.friendStatus(ann.id, bob.id));
    }

    @Test
    public void withTheServerStoppedTheListShowsItsErrorAndRetryLoadsIt() throws Exception {
        Store.User ann = user("ann", 50), bob = user("bob", 350);
        befriend(server.store, ann, bob, true);
        // Stopping the server before opening makes the first load fail with the timeout error.
        server.stop();
        openFriendsAs(ann);
        assertEquals(LuL.getResString(R.string.error_timeout), list.errorText.getText().toString());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.retry).getVisibility());

        // startAgain reuses the port the app already points at and copies the users and
        // friendships, so the retry can succeed.
        server = startAgain(server);
        list.getView().findViewById(R.id.retry).performClick();
        idleUntil(() -> list.friendsAdapter.getItemCount() == 1);
        // A successful retry hides both the error text and the retry button.
        assertEquals(View.GONE, list.errorText.getVisibility());
        assertEquals(View.GONE, list.getView().findViewById(R.id.retry).getVisibility());
    }

    @Test
    public void aSearchEntryWithoutFbidOrLevelLeavesTheShownUserToActOn() throws Exception {
        Store.User ann = user("ann", 50), bob = user("bob", 350), cid = user("cid", 100);
        openFriendsAs(ann);
        find("bob");
        // This entry has no fbid or level; the action below still goes to bob, the user found
        // before it, and cid stays untouched.
        search.handleSearchResult(new JSONObject("{friends:[{userid:" + cid.id + ",username:cid,status:friends}]}"));
        tapAction();
        // bob was notfriends, so the tap sent him a request, which leaves the pair waiting.
        assertEquals("waiting", server.store.friendStatus(ann.id, bob.id));
        assertEquals("notfriends", server.store.friendStatus(ann.id, cid.id));
    }
}
