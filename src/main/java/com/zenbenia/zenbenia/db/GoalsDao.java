/*
 * Stores Goals objects in the GOALS table through greenDAO, each row a tasknum and a who number
 * under an auto-assigned long key. createTable builds the table, the two bindValues overloads bind
 * an entity's fields as statement parameters, and readEntity rebuilds an entity from a cursor row.
 * updateKeyAfterInsert copies each insert's new row id into pk. The columns match HiddenTasksDao,
 * but the rows go to a separate table.
 */
package com.zenbenia.zenbenia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public class GoalsDao extends org.greenrobot.greendao.AbstractDao<Goals, Long> {

    public static final String TABLENAME = "GOALS";

    /**
     * Properties of entity Goals.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal fixes the column's place for every method: bindValues uses ordinal plus one
         * as the parameter index, readEntity uses offset plus ordinal as the cursor column.
         */
        public final static org.greenrobot.greendao.Property pk = new org.greenrobot.greendao.Property(0, Long.class, "pk", true, "PK");
        public final static org.greenrobot.greendao.Property tasknum = new org.greenrobot.greendao.Property(1, Integer.class, "tasknum", false, "TASKNUM");
        public final static org.greenrobot.greendao.Property who = new org.greenrobot.greendao.Property(2, Integer.class, "who", false, "WHO");
    }


    public GoalsDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists false the statement carries no guard and fails if GOALS already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GOALS\" (" + //
                "\"PK\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pk
                "\"TASKNUM\" INTEGER," + // 1: tasknum
                "\"WHO\" INTEGER);"); // 2: who
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOALS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Goals entity) {
        // Every field that is null after this stays unbound and goes into the row as SQL NULL.
        stmt.clearBindings();
 
        Long pk = entity.getPk();
        if (pk != null) {
            // Leaving a null pk unbound lets SQLite's AUTOINCREMENT assign it.
            stmt.bindLong(1, pk);
        }
 
        // The constructor below takes the columns back in the order pk, tasknum, who.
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
    protected final void bindValues(SQLiteStatement stmt, Goals entity) {
        // Keep in step with the overload above: same getters and the same parameter indices 1 to
        // 3, or the two statement types would store different rows.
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Goals readEntity(Cursor cursor, int offset) {
        // With offset 0 the three columns are 0, 1 and 2; a NULL tasknum or who gives a null
        // Integer rather than 0.
        Goals entity = new Goals( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pk
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // tasknum
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // who
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(Goals entity, long rowId) {
        // Sets pk to the new row id, e.g. 12, and returns it; hasKey is true for the entity from
        // then on.
        entity.setPk(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Goals entity) {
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
    public boolean hasKey(Goals entity) {
        // A null entity throws here, while getKey returns null for one.
        return entity.getPk() != null;
    }

    /** Not supported: the entity has no setter for every column, and nothing refreshes it. */
    @Override
    public void readEntity(Cursor cursor, Goals entity, int offset) {
        throw new UnsupportedOperationException();
    }

}
