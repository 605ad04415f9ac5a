/*
 * Checks that each greenDAO entity writes its fields to the right table columns. roundTrip inserts
 * one entity, reads the first row back with raw SQL, and compares each column as a string with the
 * expected values in getAllColumns order. It then loads the entity back through the DAO for field
 * checks. Expected values use the stored forms: booleans become 1 or 0, SQL NULL compares as
 * "null", and in most tables a null id reads back as 1.
 */
package com.zenbenia.zenbenia.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.zenbenia.zenbenia.network.LuL;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each table's row goes in through its DAO and must land column by column where the schema puts it. */
@RunWith(RobolectricTestRunner.class)
public class DaoRoundTripTest {

    private static <T> T roundTrip(AbstractDao<T, ?> dao, T entity, Object... columns) {
        dao.insert(entity);
        // SELECT * is taken to return columns in the order getAllColumns names them; each column's
        // name serves as the assertion message.
        try (Cursor c = dao.getDatabase().rawQuery("SELECT * FROM \"" + dao.getTablename() + "\"", null)) {
            // Only the first row is read, so each table must be empty before the insert.
            c.moveToFirst();
            for (int i = 0; i < columns.length; i++)
                assertEquals(dao.getAllColumns()[i], String.valueOf(columns[i]), c.isNull(i) ? "null" : c.getString(i));
        }
        // Loads the same single row back as an entity.
        return dao.loadAll().get(0);
    }

    @Test
    public void taskListKeepsEachColumn() {
        TaskList t = roundTrip(LuL.getDaoSession().getTaskListDao(), new TaskList(null, 42, "fit", "fit1", "Run", 30, 2,
                1, 2, 3, 4, 5, 6, 3, 7, "2020-01-01 00:00:00", "2020-01-02 00:00:00", null),
                1, 42, "fit", "fit1", "Run", 30, 2, 1, 2, 3, 4, 5, 6, 3, 7, "2020-01-01 00:00:00", "2020-01-02 00:00:00", null);
        assertEquals(Integer.valueOf(42), t.getTasknum());
        assertEquals(Integer.valueOf(30), t.getPoints());
    }

    @Test
    public void userTaskKeepsEachColumn() {
        UserProfile u = roundTrip(LuL.getDaoSession().getUsertasksDao(), new UserProfile(null, 900, 7, 42, "2020-01-01 00:00:00",
                "2020-01-02 00:00:00", null, "did it", 30, 1, 2, 3, 4, 5, 6, "img", true, false, true),
                1, 900, 7, 42, "2020-01-01 00:00:00", "2020-01-02 00:00:00", null, "did it", 30, 1, 2, 3, 4, 5, 6, "img", 1, 0, 1);
        // The null key passed in was replaced by the id the insert assigned.
        assertEquals(Long.valueOf(1), u.getPk());
        assertEquals(Boolean.TRUE, u.getSyncmeDeleted());
    }

    @Test
    public void othersTaskKeepsEachColumn() {
        ActivityRecord a = roundTrip(LuL.getDaoSession().getUsertasksNotOwnDao(), new ActivityRecord(null, 900, "friends", 8, "fb8",
                "task", 42, "Run", "fit", "2020-01-01 00:00:00", "did it", 30, 1, 2, 3, 4, 5, 6, 2, false, 3, "bob"),
                1, 900, "friends", 8, "fb8", "task", 42, "Run", "fit", "2020-01-01 00:00:00", "did it", 30, 1, 2, 3, 4, 5, 6, 2, 0, 3, "bob");
        assertEquals("bob", a.getUsername());
    }

    @Test
    public void highscoreKeepsEachColumn() {
        // This table's first column stays null after the insert, and true is stored as 1.
        roundTrip(LuL.getDaoSession().getHighscoresDao(), new Highscores(null, true, 7, 8, "fb8", "bob", 1, 300, 4),
                null, 1, 7, 8, "fb8", "bob", 1, 300, 4);
    }

    @Test
    public void smallTablesKeepEachColumn() {
        roundTrip(LuL.getDaoSession().getGoalsDao(), new Goals(null, 42, 7), 1, 42, 7);
        roundTrip(LuL.getDaoSession().getHiddenTasksDao(), new HiddenTasks(null, 43, 7), 1, 43, 7);
        roundTrip(LuL.getDaoSession().getCommentCountDao(), new CommentCount(null, 900, 5), 1, 900, 5);
    }
}
