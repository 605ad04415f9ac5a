package com.zenbenia.zenbenia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Same layout as HIDDEN_TASKS: a rowid-alias PK followed by two nullable integers, TASKNUM and
 * WHO.
 */
public class GoalsDao extends g.a.a.a_2<Goals, Long> {

    public static final String TABLENAME = "GOALS";

    /**
     * Properties of entity Goals.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static g.a.a.g_2 pk = new g.a.a.g_2(0, Long.class, "pk", true, "PK");
        public final static g.a.a.g_2 tasknum = new g.a.a.g_2(1, Integer.class, "tasknum", false, "TASKNUM");
        public final static g.a.a.g_2 who = new g.a.a.g_2(2, Integer.class, "who", false, "WHO");
    }


    public GoalsDao(g.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(g.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Keep this column order in line with the Properties ordinals, the bind positions and the
        // cursor offsets.
        db.a("CREATE TABLE " + constraint + "\"GOALS\" (" + //
                "\"PK\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pk
                "\"TASKNUM\" INTEGER," + // 1: tasknum
                "\"WHO\" INTEGER);"); // 2: who
    }

    /** Drops the underlying database table. */
    public static void dropTable(g.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOALS\"";
        db.a(sql);
    }

    @Override
    protected final void a(g.a.a.a.c_2 stmt, Goals entity) {
        stmt.a();
 
        Long pk = entity.getPk();
        if (pk != null) {
            stmt.a(1, pk);
        }
 
        // TASKNUM is filled from getId() and WHO from getValue(). The constructor below takes them
        // back in the order pk, tasknum, who.
        Integer tasknum = entity.getId();
        if (tasknum != null) {
            stmt.a(2, tasknum);
        }
 
        Integer who = entity.getValue();
        if (who != null) {
            stmt.a(3, who);
        }
    }

    @Override
    protected final void a(SQLiteStatement stmt, Goals entity) {
        // Clearing first stops a reused statement from carrying over a value from the previous
        // entity when this entity's field is null.
        stmt.clearBindings();
 
        Long pk = entity.getPk();
        if (pk != null) {
            stmt.bindLong(1, pk);
        }
 
        Integer tasknum = entity.getId();
        if (tasknum != null) {
            stmt.bindLong(2, tasknum);
        }
 
        Integer who = entity.getValue();
        if (who != null) {
            stmt.bindLong(3, who);
        }
    }

    @Override
    public Long b(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Goals a(Cursor cursor, int offset) {
        // NULL columns come back as null fields. Offsets are relative to offset, so this works
        // when the row's columns start mid-cursor.
        Goals entity = new Goals( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pk
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // tasknum
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // who
        );
        return entity;
    }
    
    @Override
    protected final Long a(Goals entity, long rowId) {
        // PK is an INTEGER PRIMARY KEY, so the new rowId is the key. Storing it fills in an entity
        // that was inserted with a null pk.
        entity.setPk(rowId);
        return rowId;
    }
    
    @Override
    public Long b(Goals entity) {
        if(entity != null) {
            return entity.getPk();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean g() {
        return true;
    }
    
}
