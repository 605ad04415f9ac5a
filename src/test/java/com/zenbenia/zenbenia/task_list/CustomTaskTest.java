/*
 * Drives the custom-task form from the task list screens and checks each outcome in three places:
 * the fake server's store, the local task table and the rows the list shows. Each test opens a
 * category, then starts the form from the options menu or from a row's quill. It fills in and
 * submits the form, and back() hands the form's result to the task list, which refreshes before
 * its rows are read. open must run before submit or back, since both act on the form and intent it
 * saves. Editing and deleting run once online and once with PLAYOFFLINE, where the server must end
 * up without the task.
 */
package com.zenbenia.zenbenia.task_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.appyvet.rangebar.RangeBar;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.db.TaskList;
import com.zenbenia.zenbenia.db.TaskListDao;
import com.zenbenia.zenbenia.network.LuL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Custom tasks: made with the form from the task list's menu, edited with the quill, deleted with the bomb. */
public class CustomTaskTest extends TaskScreens {

    /**
     * The form most recently built by open; submit and back both act on it.
     */
    private A_NewCustomForm form;
    /**
     * Kept so back can pass receiveResult the same intent that started the form, pairing the
     * result with its request.
     */
    private Intent formIntent;

    /**
     * Builds the form through setup (create, start, resume) with the intent the task list started,
     * and records both for the later calls.
     */
    private A_NewCustomForm open(Intent intent) {
        formIntent = intent;
        form = Robolectric.buildActivity(A_NewCustomForm.class, intent).setup().get();
        return form;
    }

    private void submit(String name) {
        ((EditText) form.findViewById(R.id.cust_entername)).setText(name);
        form.findViewById(R.id.cust_btn_submit).performClick();
        // Returns once the progress dialog is not showing, so it covers a name the form refuses at
        // once as well as a finished server round trip.
        idleUntil(() -> !form.progressDialog.isShowing());
    }

    /** The form closes and the task list gets its result. */
    private void back() {
        // A refused name leaves the form open with no result to deliver, so this asserts first.
        assertTrue(form.isFinishing());
        // Replays onActivityResult on the task list with the form's result code and intent, as the
        // system would after finish.
        shadowOf(taskList).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        idle();
    }

    /** A task done once a month (limit 3) for medium CUL points, which limit 3 makes 1.5 times 2. */
    private void create(String name) {
        // The form is opened from the task list's options menu; next reads the intent that click
        // started.
        shadowOf(taskList).clickMenuItem(R.id.options_newcustom);
        open(next(taskList));
        ((RangeBar) form.findViewById(R.id.cust_rangebar_canbecompleted)).setSeekPinByValue(3);
        ((RangeBar) form.findViewById(R.id.cust_rangebar_skillpt_2)).setSeekPinByValue(2);
        submit(name);
        back();
    }

    /**
     * greenDAO's unique() returns null when no row has that tasknum, which the refused-name test
     * relies on.
     */
    private static TaskList stored(int tasknum) {
        return LuL.getDaoSession().getTaskListDao().queryBuilder().where(TaskListDao.Properties.tasknum.eq(tasknum)).unique();
    }

    @Test
    public void aNewTaskNeedsANameNotYetInItsCategory() throws Exception {
        // Position 3 is Fitness, as the form's header confirms.
        openCategory(3);
        shadowOf(taskList).clickMenuItem(R.id.options_newcustom);
        open(next(taskList));
        assertEquals("New custom task in Fitness:", ((android.widget.TextView) form.findViewById(R.id.cust_header)).getText().toString());
        screenshot(form, "customform");
        // A name of spaces only is refused with the enter_taskname toast.
        submit("  ");
        assertEquals(LuL.getResString(R.string.enter_taskname), ShadowToast.getTextOfLatestToast());
        // A title the catalogue already has in this category is refused too, and the form stays
        // open.
        submit("Take a 20-minute walk");
        assertEquals(LuL.getResString(R.string.customTaskExists), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        submit("Stretch & bend");
        back();
        // 9001 is the tasknum the fake server gives the first custom task; every test here looks
        // it up.
        Store.Task made = server.store.task(9001);
        assertEquals(user.id, made.who);
        // The ampersand is stored HTML-escaped on the server and on the device, yet the row is
        // found by the plain title "Stretch & bend".
        assertEquals("Stretch &amp; bend", made.task);
        assertEquals("fit", made.cat);
        assertEquals("Stretch &amp; bend", stored(9001).getTask());
        View row = row("Stretch & bend");
        assertEquals(LuL.getResString(R.string.custom), text(row, R.id.task_customtext));
        screenshot(taskList, "tasklist_custom");
    }

    @Test
    public void aNameTheServerAlreadyHasIsRefusedAndTheFormStaysOpen() {
        openCategory(3);
        Store.Task other = new Store.Task();
        other.tasknum = 9001;
        other.who = user.id;
        other.cat = "fit";
        other.task = "Stretch";
        // The task is put straight into the server's store, so the device knows nothing of it and
        // only the server can refuse the name.
        server.store.tasks.add(other);
        shadowOf(taskList).clickMenuItem(R.id.options_newcustom);
        open(next(taskList));
        submit("Stretch");
        assertEquals(LuL.getResString(R.string.ErrorMsg_AchievementNotCreated), ShadowToast.getTextOfLatestToast());
        // After the refusal the form recovers: the dialog is gone, the form stays open, the button
        // can be pressed again, and no local row exists.
        assertFalse(form.progressDialog.isShowing());
        assertFalse(form.isFinishing());
        assertTrue(form.submitButton.isClickable());
        assertNull(stored(9001));
    }

    private void editThenDelete() {
        openCategory(3);
        create("Stretch");
        assertEquals(user.id, (int) stored(9001).getWho());
        row("Stretch").findViewById(R.id.icon_quill).performClick();
        // The quill opens the same form class with the task's current name filled in.
        open(shadowOf(taskList).getNextStartedActivity());
        assertEquals("Stretch", ((EditText) form.findViewById(R.id.cust_entername)).getText().toString());
        submit("Stretch well");
        back();
        assertEquals("Stretch well", stored(9001).getTask());
        // Skill 2 is stored as 3, not the pin value 2 that create chose; the limit of 3 scales it,
        // as the comment on create works out.
        assertEquals(3, (int) stored(9001).getSki2());
        assertEquals(3, (int) stored(9001).getLimit());
        assertEquals(" " + LuL.getResString(R.string.skill2_CUL) + "+3", text(row("Stretch well"), R.id.task_skipts));
        row("Stretch well").findViewById(R.id.icon_bomb).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !rows().contains("Stretch well"));
        assertEquals(LuL.getResString(R.string.task_deleted), ShadowToast.getTextOfLatestToast());
        // Deleting sets timeDeleted on the local row instead of removing the row.
        assertNotNull(stored(9001).getTimeDeleted());
    }

    @Test
    public void theQuillEditsATaskAndTheBombDeletesIt() {
        editThenDelete();
        Store.Task made = server.store.task(9001);
        assertEquals("Stretch well", made.task);
        // ski[1] holds the second skill, the one the edit scaled to 3.
        assertEquals(3, made.ski[1]);
        assertNotNull(made.timeDeleted);
    }

    @Test
    public void offlineTheQuillAndTheBombChangeTheDeviceOnly() {
        // The catalogue is loaded online first; PLAYOFFLINE is switched on only after that.
        openCategories();
        playOffline();
        editThenDelete();
        // Offline, the task was never created on the server, so neither the edit nor the deletion
        // reached it.
        assertNull(server.store.task(9001));
    }
}
