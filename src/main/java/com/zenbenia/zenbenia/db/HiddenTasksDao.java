/*
 * Maps HiddenTasks objects to the HIDDEN_TASKS table with greenDAO, one row per tasknum and who
 * pair under a long key that SQLite assigns on insert. createTable and dropTable manage the table,
 * the bindValues overloads write an entity's three fields into a statement, and readEntity and
 * readKey read them back from a cursor. updateKeyAfterInsert stores the new row id in pk, so
 * getKey and hasKey see it. Nothing in the table stops the same tasknum and who pair being stored
 * twice.
 */
package com.zenbenia.zenbenia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "HIDDEN_TASKS".
*/
public class HiddenTasksDao extends org.greenrobot.greendao.AbstractDao<HiddenTasks, Long> {

    public static final String TABLENAME = "HIDDEN_TASKS";

    /**
     * Properties of entity HiddenTasks.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 tie these properties to the column order in createTable and to the
         * cursor offsets in readEntity.
         */
        public final static org.greenrobot.greendao.Property pk = new org.greenrobot.greendao.Property(0, Long.class, "pk", true, "PK");
        public final static org.greenrobot.greendao.Property tasknum = new org.greenrobot.greendao.Property(1, Integer.class, "tasknum", false, "TASKNUM");
        public final static org.greenrobot.greendao.Property who = new org.greenrobot.greendao.Property(2, Integer.class, "who", false, "WHO");
    }


    public HiddenTasksDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so calling this on a database that already has the
        // table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HIDDEN_TASKS\" (" + //
                "\"PK\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pk
                "\"TASKNUM\" INTEGER," + // 1: tasknum
                "\"WHO\" INTEGER);"); // 2: who
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HIDDEN_TASKS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, HiddenTasks entity) {
        // After clearing, a null field is simply not bound and is stored as NULL.
        stmt.clearBindings();
 
        Long pk = entity.getPk();
        if (pk != null) {
            stmt.bindLong(1, pk);
        }
 
        Integer tasknum = entity.getTasknum();
        if (tasknum != null) {
            // The Integer widens to long for bindLong and is read back with getInt, so a value
            // that went in as an Integer comes back unchanged.
            stmt.bindLong(2, tasknum);
        }
 
        Integer who = entity.getWho();
        if (who != null) {
            stmt.bindLong(3, who);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HiddenTasks entity) {
        // Must bind the same getters to the same indices as the DatabaseStatement overload; the
        // two serve different statement types.
        stmt.clearBindings();
 
        Long pk = entity.getPk();
        if (pk != null) {
            stmt.bindLong(1, pk);
        }
 
        Integer tasknum = entity.getTasknum();
        if (tasknum != null) {
            stmt.bindLong(2, tasknum);
        }
 
        Integer who = entity.getWho();
        if (who != null) {
            stmt.bindLong(3, who);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the pk column at the given offset; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HiddenTasks readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, e.g. offset 2 reads pk from 2, tasknum from 3
        // and who from 4.
        HiddenTasks entity = new HiddenTasks( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pk
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // tasknum
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // who
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(HiddenTasks entity, long rowId) {
        // Without this the entity keeps a null pk after insert, and hasKey would still report
        // false.
        entity.setPk(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HiddenTasks entity) {
        if(entity != null) {
            return entity.getPk();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public boolean hasKey(HiddenTasks entity) {
        // Only the pk is checked; tasknum and who may be null.
        return entity.getPk() != null;
    }

    /** Not supported: the entity has no setter for every column, and nothing refreshes it. */
    @Override
    public void readEntity(Cursor cursor, HiddenTasks entity, int offset) {
        throw new UnsupportedOperationException();
    }

}
