/*
 * Maps CommentCount objects to rows of the COMMENT_COUNT table with greenDAO, each row holding an
 * id and a count under a long key that SQLite assigns. createTable and dropTable manage the table.
 * The two bindValues overloads turn an entity into statement parameters, and readEntity and
 * readKey turn a cursor row back into an entity or a key. After an insert, updateKeyAfterInsert
 * copies the new row id into pk, which getKey and hasKey then report.
 */
package com.zenbenia.zenbenia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "COMMENT_COUNT".
*/
public class CommentCountDao extends org.greenrobot.greendao.AbstractDao<CommentCount, Long> {

    public static final String TABLENAME = "COMMENT_COUNT";

    /**
     * Properties of entity CommentCount.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must follow the column order in createTable; bindValues binds each
         * column at its ordinal plus one, and readEntity reads it at offset plus ordinal.
         */
        public final static org.greenrobot.greendao.Property pk = new org.greenrobot.greendao.Property(0, Long.class, "pk", true, "PK");
        public final static org.greenrobot.greendao.Property id = new org.greenrobot.greendao.Property(1, Integer.class, "id", false, "ID");
        public final static org.greenrobot.greendao.Property count = new org.greenrobot.greendao.Property(2, Integer.class, "count", false, "COUNT");
    }


    public CommentCountDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT_COUNT\" (" + //
                "\"PK\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pk
                "\"ID\" INTEGER," + // 1: id
                "\"COUNT\" INTEGER);"); // 2: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT_COUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, CommentCount entity) {
        // Clearing first means a field that is null now stays unbound and is stored as SQL NULL,
        // instead of reusing a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long pk = entity.getPk();
        if (pk != null) {
            // A null pk is left unbound so the AUTOINCREMENT column picks the next key; a set pk
            // is written as given.
            stmt.bindLong(1, pk);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer count = entity.getCommentCount();
        if (count != null) {
            stmt.bindLong(3, count);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentCount entity) {
        stmt.clearBindings();
 
        Long pk = entity.getPk();
        if (pk != null) {
            stmt.bindLong(1, pk);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer count = entity.getCommentCount();
        if (count != null) {
            stmt.bindLong(3, count);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CommentCount readEntity(Cursor cursor, int offset) {
        // With offset 3, pk comes from column 3, id from 4 and count from 5; a NULL column becomes
        // a null field, not 0.
        CommentCount entity = new CommentCount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pk
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // count
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(CommentCount entity, long rowId) {
        // Writes the database-assigned key back into the entity, so rowId 7 sets pk to 7 and
        // returns 7; without it the entity would keep a null pk after insert.
        entity.setPk(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CommentCount entity) {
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
    public boolean hasKey(CommentCount entity) {
        // Throws NullPointerException for a null entity, while getKey returns null for one.
        return entity.getPk() != null;
    }

    /** Not supported: the entity has no setter for every column, and nothing refreshes it. */
    @Override
    public void readEntity(Cursor cursor, CommentCount entity, int offset) {
        throw new UnsupportedOperationException();
    }

}
