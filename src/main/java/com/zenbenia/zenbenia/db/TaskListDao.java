/*
 * Maps TaskList objects to rows of the TASK_LIST SQLite table through hooks that the greenDAO base
 * class AbstractDao calls when it inserts, updates and loads entities. The static methods create
 * and drop the table, the two bindValues overloads copy an entity's eighteen fields into a
 * prepared statement, and readEntity rebuilds an entity from a cursor row. All of them share one
 * column order: a field's Property ordinal is its position in the CREATE statement and its cursor
 * offset, and its bind index is that ordinal plus one. A key left null before insert is assigned
 * by SQLite and written back by updateKeyAfterInsert.
 */
package com.zenbenia.zenbenia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "TASK_LIST".
*/
public class TaskListDao extends org.greenrobot.greendao.AbstractDao<TaskList, Long> {

    /**
     * Must equal the quoted table name written into createTable and dropTable; none of the three
     * is derived from the others, so a rename has to touch all of them.
     */
    public static final String TABLENAME = "TASK_LIST";

    /**
     * Properties of entity TaskList.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks pk as the primary key; each ordinal here equals the column's
         * position in createTable and its offset in readEntity, so reordering one list means
         * reordering all of them.
         */
        public final static org.greenrobot.greendao.Property pk = new org.greenrobot.greendao.Property(0, Long.class, "pk", true, "PK");
        public final static org.greenrobot.greendao.Property tasknum = new org.greenrobot.greendao.Property(1, Integer.class, "tasknum", false, "TASKNUM");
        public final static org.greenrobot.greendao.Property cat = new org.greenrobot.greendao.Property(2, String.class, "cat", false, "CAT");
        public final static org.greenrobot.greendao.Property subcat = new org.greenrobot.greendao.Property(3, String.class, "subcat", false, "SUBCAT");
        public final static org.greenrobot.greendao.Property task = new org.greenrobot.greendao.Property(4, String.class, "task", false, "TASK");
        public final static org.greenrobot.greendao.Property points = new org.greenrobot.greendao.Property(5, Integer.class, "points", false, "POINTS");
        public final static org.greenrobot.greendao.Property lvl = new org.greenrobot.greendao.Property(6, Integer.class, "lvl", false, "LVL");
        public final static org.greenrobot.greendao.Property ski1 = new org.greenrobot.greendao.Property(7, Integer.class, "ski1", false, "SKI1");
        public final static org.greenrobot.greendao.Property ski2 = new org.greenrobot.greendao.Property(8, Integer.class, "ski2", false, "SKI2");
        public final static org.greenrobot.greendao.Property ski3 = new org.greenrobot.greendao.Property(9, Integer.class, "ski3", false, "SKI3");
        public final static org.greenrobot.greendao.Property ski4 = new org.greenrobot.greendao.Property(10, Integer.class, "ski4", false, "SKI4");
        public final static org.greenrobot.greendao.Property ski5 = new org.greenrobot.greendao.Property(11, Integer.class, "ski5", false, "SKI5");
        public final static org.greenrobot.greendao.Property ski6 = new org.greenrobot.greendao.Property(12, Integer.class, "ski6", false, "SKI6");
        /**
         * LIMIT is an SQLite keyword, which is why createTable wraps it, like every column name,
         * in double quotes; unquoted, the CREATE statement would fail to parse.
         */
        public final static org.greenrobot.greendao.Property limit = new org.greenrobot.greendao.Property(13, Integer.class, "limit", false, "LIMIT");
        public final static org.greenrobot.greendao.Property who = new org.greenrobot.greendao.Property(14, Integer.class, "who", false, "WHO");
        public final static org.greenrobot.greendao.Property time = new org.greenrobot.greendao.Property(15, String.class, "time", false, "TIME");
        public final static org.greenrobot.greendao.Property timeEdited = new org.greenrobot.greendao.Property(16, String.class, "time_edited", false, "TIME_EDITED");
        public final static org.greenrobot.greendao.Property timeDeleted = new org.greenrobot.greendao.Property(17, String.class, "time_deleted", false, "TIME_DELETED");
    }


    /**
     * Hands the table configuration and the owning session to AbstractDao, which then drives the
     * binding and reading hooks below.
     */
    public TaskListDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of raising an SQLite
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PK is declared INTEGER PRIMARY KEY, making it an alias of SQLite's rowid, and
        // AUTOINCREMENT stops keys of deleted rows from being reused; no other column is NOT NULL,
        // which matches the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_LIST\" (" +
                "\"PK\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pk
                "\"TASKNUM\" INTEGER," + // 1: tasknum
                "\"CAT\" TEXT," + // 2: cat
                "\"SUBCAT\" TEXT," + // 3: subcat
                "\"TASK\" TEXT," + // 4: task
                "\"POINTS\" INTEGER," + // 5: points
                "\"LVL\" INTEGER," + // 6: lvl
                "\"SKI1\" INTEGER," + // 7: ski1
                "\"SKI2\" INTEGER," + // 8: ski2
                "\"SKI3\" INTEGER," + // 9: ski3
                "\"SKI4\" INTEGER," + // 10: ski4
                "\"SKI5\" INTEGER," + // 11: ski5
                "\"SKI6\" INTEGER," + // 12: ski6
                "\"LIMIT\" INTEGER," + // 13: limit
                "\"WHO\" INTEGER," + // 14: who
                "\"TIME\" TEXT," + // 15: time
                "\"TIME_EDITED\" TEXT," + // 16: timeEdited
                "\"TIME_DELETED\" TEXT);"); // 17: timeDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error; with
        // true it is silent. Either way every stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_LIST\"";
        db.execSQL(sql);
    }

    /** Binds the entity's column values to the statement. */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, TaskList entity) {
        // The statement is reused from one entity to the next, so bindings are cleared first; any
        // field skipped below because it is null then reaches SQLite as NULL rather than keeping
        // the previous entity's value.
        stmt.clearBindings();
 
        // A null pk stays unbound and therefore NULL, which lets SQLite choose the next key on
        // insert; a pk that is set is written as it is.
        Long pk = entity.getPk();
        if (pk != null) {
            stmt.bindLong(1, pk);
        }
 
        // Bind indexes are 1-based, so each field goes to its Property ordinal plus one: tasknum,
        // ordinal 1, binds to index 2. bindLong widens the Integer to a long.
        Integer tasknum = entity.getTasknum();
        if (tasknum != null) {
            stmt.bindLong(2, tasknum);
        }
 
        String cat = entity.getCat();
        if (cat != null) {
            stmt.bindString(3, cat);
        }
 
        String subcat = entity.getSubcat();
        if (subcat != null) {
            stmt.bindString(4, subcat);
        }
 
        String task = entity.getTask();
        if (task != null) {
            stmt.bindString(5, task);
        }
 
        Integer points = entity.getPoints();
        if (points != null) {
            stmt.bindLong(6, points);
        }
 
        Integer lvl = entity.getLvl();
        if (lvl != null) {
            stmt.bindLong(7, lvl);
        }
 
        Integer ski1 = entity.getSki1();
        if (ski1 != null) {
            stmt.bindLong(8, ski1);
        }
 
        Integer ski2 = entity.getSki2();
        if (ski2 != null) {
            stmt.bindLong(9, ski2);
        }
 
        Integer ski3 = entity.getSki3();
        if (ski3 != null) {
            stmt.bindLong(10, ski3);
        }
 
        Integer ski4 = entity.getSki4();
        if (ski4 != null) {
            stmt.bindLong(11, ski4);
        }
 
        Integer ski5 = entity.getSki5();
        if (ski5 != null) {
            stmt.bindLong(12, ski5);
        }
 
        Integer ski6 = entity.getSki6();
        if (ski6 != null) {
            stmt.bindLong(13, ski6);
        }
 
        Integer limit = entity.getLimit();
        if (limit != null) {
            stmt.bindLong(14, limit);
        }
 
        Integer who = entity.getWho();
        if (who != null) {
            stmt.bindLong(15, who);
        }
 
        // Time values are stored as TEXT exactly as the entity holds them; nothing here parses or
        // checks their format.
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(16, time);
        }
 
        String timeEdited = entity.getTimeEdited();
        if (timeEdited != null) {
            stmt.bindString(17, timeEdited);
        }
 
        String timeDeleted = entity.getTimeDeleted();
        if (timeDeleted != null) {
            stmt.bindString(18, timeDeleted);
        }
    }

    /** Binds the entity's column values to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskList entity) {
        // Same indexes and null handling as the DatabaseStatement overload above; which one runs
        // depends on the statement type the base class uses, so both must be changed together.
        stmt.clearBindings();
 
        Long pk = entity.getPk();
        if (pk != null) {
            stmt.bindLong(1, pk);
        }
 
        Integer tasknum = entity.getTasknum();
        if (tasknum != null) {
            stmt.bindLong(2, tasknum);
        }
 
        String cat = entity.getCat();
        if (cat != null) {
            stmt.bindString(3, cat);
        }
 
        String subcat = entity.getSubcat();
        if (subcat != null) {
            stmt.bindString(4, subcat);
        }
 
        String task = entity.getTask();
        if (task != null) {
            stmt.bindString(5, task);
        }
 
        Integer points = entity.getPoints();
        if (points != null) {
            stmt.bindLong(6, points);
        }
 
        Integer lvl = entity.getLvl();
        if (lvl != null) {
            stmt.bindLong(7, lvl);
        }
 
        Integer ski1 = entity.getSki1();
        if (ski1 != null) {
            stmt.bindLong(8, ski1);
        }
 
        Integer ski2 = entity.getSki2();
        if (ski2 != null) {
            stmt.bindLong(9, ski2);
        }
 
        Integer ski3 = entity.getSki3();
        if (ski3 != null) {
            stmt.bindLong(10, ski3);
        }
 
        Integer ski4 = entity.getSki4();
        if (ski4 != null) {
            stmt.bindLong(11, ski4);
        }
 
        Integer ski5 = entity.getSki5();
        if (ski5 != null) {
            stmt.bindLong(12, ski5);
        }
 
        Integer ski6 = entity.getSki6();
        if (ski6 != null) {
            stmt.bindLong(13, ski6);
        }
 
        Integer limit = entity.getLimit();
        if (limit != null) {
            stmt.bindLong(14, limit);
        }
 
        Integer who = entity.getWho();
        if (who != null) {
            stmt.bindLong(15, who);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(16, time);
        }
 
        String timeEdited = entity.getTimeEdited();
        if (timeEdited != null) {
            stmt.bindString(17, timeEdited);
        }
 
        String timeDeleted = entity.getTimeDeleted();
        if (timeDeleted != null) {
            stmt.bindString(18, timeDeleted);
        }
    }

    /** Reads the primary key from the cursor. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0, so offset must point at the first TASK_LIST column of the
        // row; NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Builds an entity from the cursor row. */
    @Override
    public TaskList readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal and becomes null when the cursor holds
        // NULL, so unset fields survive a round trip; with offset 3, for example, tasknum comes
        // from cursor column 4. The constructor arguments must follow the Property ordinals.
        TaskList entity = new TaskList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pk
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // tasknum
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cat
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subcat
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // task
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // points
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // lvl
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // ski1
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // ski2
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // ski3
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // ski4
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // ski5
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // ski6
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // limit
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // who
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // time
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // timeEdited
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // timeDeleted
        );
        return entity;
    }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(TaskList entity, long rowId) {
        // rowId is the value SQLite assigned to the new row; because PK aliases the rowid it is
        // also the new key, so it is stored on the entity and returned to the base class.
        entity.setPk(rowId);
        return rowId;
    }
    
    /** Returns the entity's primary key, or null for no entity. */
    @Override
    public Long getKey(TaskList entity) {
        // A null entity yields null instead of an exception; an entity that has never been
        // inserted also yields null, because its pk is still unset.
        if(entity != null) {
            return entity.getPk();
        } else {
            return null;
        }
    }

    /** Entities of this table can be updated. */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Unlike getKey, this calls entity.getPk() directly, so entity must not be null; the result is
     * true once pk is set, whether by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(TaskList entity) {
        return entity.getPk() != null;
    }

    /** Not supported: the entity has no setter for every column, and nothing refreshes it. */
    @Override
    public void readEntity(Cursor cursor, TaskList entity, int offset) {
        // Any call ends in this exception; fresh values can only be had by building a new entity
        // with readEntity(Cursor, int).
        throw new UnsupportedOperationException();
    }

}
