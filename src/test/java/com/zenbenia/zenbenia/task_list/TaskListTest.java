/*
 * Checks the task list's actions on the Fitness walk (tasknum 8) and a few other tasks: starring a
 * goal, hiding with the key, the filter menu, the cooldown after a completion, the energy limit,
 * and a completion that raises the level. Screens are reached through TaskScreens. Results are
 * read from the local Goals and HiddenTasks counts for task 8, the fake server's user record,
 * toasts and the list rows. Offline variants load the catalogue online, then set PLAYOFFLINE, so
 * the same steps must change the device alone. replyQueued lets one test act while a server reply
 * is still waiting on the main looper.
 */
package com.zenbenia.zenbenia.task_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.A_EditAchievementForm;
import com.zenbenia.zenbenia.db.GoalsDao;
import com.zenbenia.zenbenia.db.HiddenTasksDao;
import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The task list's jobs, from the main screen of a signed-up user, online and with PLAYOFFLINE. */
public class TaskListTest extends TaskScreens {

    /**
     * The walk is task 8: goals(), hidden() and the completion form's tasknum extra all use that
     * number.
     */
    private static final String WALK = "Take a 20-minute walk";

    /**
     * Counts local goal rows for task 8; the tests expect 0 or 1.
     */
    private static long goals() {
        return LuL.getDaoSession().getGoalsDao().queryBuilder().where(GoalsDao.Properties.tasknum.eq(8)).count();
    }

    private static long hidden() {
        return LuL.getDaoSession().getHiddenTasksDao().queryBuilder().where(HiddenTasksDao.Properties.tasknum.eq(8)).count();
    }

    /**
     * which is the position in the filter dialog: 0 default, 1 hidden, 2 all, matching the
     * subtitles asserted offline.
     */
    private void filter(int which) {
        shadowOf(taskList).clickMenuItem(R.id.options_filter);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().performItemClick(null, which, which);
        idle();
    }

    private void starInFitnessThenUnstarInGoals() {
        openCategory(3);
        tap(WALK, R.id.icon_star);
        assertEquals(LuL.getResString(R.string.goal_added), ShadowToast.getTextOfLatestToast());
        assertEquals(1, goals());
        // The server's user record gains goal 8 only when online; offline the goal stays on the
        // device.
        assertEquals(!PreferenceStore.getBoolean("PLAYOFFLINE", false), user.goals.contains(8));
        // Position 0 is the Goals category, which lists only starred tasks.
        openCategory(0);
        assertRows(rows(), WALK);
        tap(WALK, R.id.icon_star);
        assertEquals(LuL.getResString(R.string.goal_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, goals());
        // Unstarring from the Goals list removes the row at once, leaving the list empty.
        assertRows(rows());
    }

    @Test
    public void aStarredTaskIsAGoalUntilItsStarIsTakenAway() {
        starInFitnessThenUnstarInGoals();
        // Online, the server's goals are cleared as well.
        assertTrue(user.goals.isEmpty());
    }

    @Test
    public void goalsOffline() {
        openCategories();
        playOffline();
        starInFitnessThenUnstarInGoals();
    }

    /** Waits, running nothing, until a server reply is queued on the main looper. */
    private static void replyQueued() throws InterruptedException {
        // Sleeps in 20 ms steps while the main looper stays idle, without running anything, and
        // fails after 15 seconds.
        for (long end = System.currentTimeMillis() + 15000; shadowOf(Looper.getMainLooper()).isIdle(); Thread.sleep(20))
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
    }

    @Test
    public void twoGoalsUnstarredQuicklyBothLeaveTheGoalList() throws InterruptedException {
        openCategory(1);
        tap("Draw a picture", R.id.icon_star);
        openCategory(3);
        tap(WALK, R.id.icon_star);
        openCategory(0);
        assertRows(rows(), "Draw a picture", WALK);
        // performClick is used instead of tap, since tap would idle the looper and run the first
        // reply before the second click.
        row("Draw a picture").findViewById(R.id.icon_star).performClick();
        replyQueued();
        row(WALK).findViewById(R.id.icon_star).performClick();
        // Both unstars must take effect even though the second was clicked while the first reply
        // was still pending.
        idleUntil(() -> user.goals.isEmpty() && rows().isEmpty());
        assertEquals(0, LuL.getDaoSession().getGoalsDao().count());
    }

    @Test
    public void anotherCategoryBringsOnlyItsOwnSubcategories() {
        openCategory(3);
        // Applying another category's filter lists only that category's subcategory rows.
        fragment().applyFilter("car", "default");
        assertRows(rows(), "Update your CV", "Locked");
    }

    @Test
    public void theKeyHidesATaskAndShowsItAgain() {
        openCategory(3);
        tap(WALK, R.id.icon_key);
        assertEquals(Set.of(8), user.hidden);
        assertEquals(1, hidden());
        assertEquals(LuL.getResString(R.string.achievement_hidden_message), ShadowToast.getTextOfLatestToast());
        // In the default filter the hidden walk drops out, leaving the other rows.
        assertRows(rows(), "Locked", "Sports", "Locked");
        filter(1);
        assertRows(rows(), WALK);
        // Under the hidden filter the walk is listed with the hidden label.
        assertEquals(LuL.getResString(R.string.hidden), text(row(WALK), R.id.task_customtext));
        tap(WALK, R.id.icon_key);
        assertTrue(user.hidden.isEmpty());
        assertEquals(0, hidden());
        // Once shown again, the walk leaves the hidden filter's list, which is then empty.
        assertRows(rows());
    }

    @Test
    public void filtersDefaultHiddenAndAllOffline() {
        openCategories();
        playOffline();
        openCategory(3);
        tap(WALK, R.id.icon_key);
        assertEquals(1, hidden());
        filter(2);
        assertEquals("Fitness: All", taskList.getSupportActionBar().getSubtitle());
        assertRows(rows(), WALK, "Locked", "Locked");
        filter(0);
        assertEquals("Fitness", taskList.getSupportActionBar().getSubtitle());
        assertRows(rows(), "Locked", "Sports", "Locked");
        filter(1);
        assertEquals("Fitness: Hidden", taskList.getSupportActionBar().getSubtitle());
        assertRows(rows(), WALK);
        tap(WALK, R.id.icon_key);
        assertEquals(0, hidden());
        assertRows(rows());
        assertTrue(user.hidden.isEmpty());
    }

    @Test
    public void pullToRefreshShowsACompletionsCooldown() {
        openCategory(3);
        String now = AppUtils.currentUtcTime();
        // A completion of task 8 stamped with the current UTC time.
        LuL.getDaoSession().getUsertasksDao().insert(new UserProfile(null, 0, user.id, 8, now, "0000-00-00 00:00:00", "null",
                "", 70, 3, 0, 1, 0, 0, 0, null, true, false, false));
        // Refresh rereads the completions, so the row picks up the cooldown.
        fragment().onRefresh();
        // The expected date is the next UTC day, formatted yyyy-MM-dd.
        String tomorrow = DateTime.now(DateTimeZone.UTC).plusDays(1).toString("yyyy-MM-dd");
        assertEquals("today, available again on " + tomorrow, text(row(WALK), R.id.task_lockedtext));
        row(WALK).performClick();
        // A row on cooldown starts no form when tapped.
        assertNull(next(taskList));
    }

    @Test
    public void withoutEnergyATaskDoesNotStart() {
        openCategories();
        // With HNUM at 0 the walk shows the noEnergyShort lock.
        PreferenceStore.putInt("HNUM", 0);
        openCategory(3);
        assertEquals(LuL.getResString(R.string.noEnergyShort), text(row(WALK), R.id.task_lockedtext));
        tap(WALK, 0);
        assertNull(next(taskList));
        AlertDialog limit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(limit.isShowing());
        // Tapping a task without energy shows the limit dialog and counts one hit in
        // PREF_TIMESHITMAXTASKS.
        assertEquals(1, PreferenceStore.getInt("PREF_TIMESHITMAXTASKS", 0));
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aCompletedTaskThatLevelsUpShowsTheLevelUpDialog() {
        openCategory(3);
        // An earlier completion of task 12 stored before the walk is done, so that completing the
        // walk raises the level.
        LuL.getDaoSession().getUsertasksDao().insert(new UserProfile(null, 0, user.id, 12, "2020-01-01 10:00:00", "0000-00-00 00:00:00",
                "null", "", 70, 1, 1, 0, 0, 1, 0, null, true, false, false));
        tap(WALK, 0);
        Intent form = next(taskList);
        assertEquals(A_EditAchievementForm.class.getName(), form.getComponent().getClassName());
        assertEquals(8, form.getIntExtra("tasknum", 0));
        A_EditAchievementForm completion = Robolectric.buildActivity(A_EditAchievementForm.class, form).setup().get();
        completion.findViewById(R.id.btn_save_edit).performClick();
        idleUntil(completion::isFinishing);
        shadowOf(taskList).receiveResult(form, shadowOf(completion).getResultCode(), shadowOf(completion).getResultIntent());
        idle();
        AlertDialog levelUp = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog names the new level, 2.
        assertEquals(LuL.getResString(R.string.msg_youLvlUpTo) + " 2!", ((TextView) levelUp.findViewById(R.id.lvlup_message)).getText().toString());
        // "Play a team sport" is listed once the level is raised.
        assertTrue(rows().contains("Play a team sport"));
        levelUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the positive button, the latest dialog is no longer the level-up one.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != levelUp);
    }
}
