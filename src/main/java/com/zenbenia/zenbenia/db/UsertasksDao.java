/*
 * Maps UserProfile objects to rows of the USERTASKS SQLite table through the hooks that greenDAO's
 * AbstractDao calls on insert, update and load. createTable and dropTable manage the table, the
 * two bindValues overloads write an entity's nineteen fields into a prepared statement, and
 * readEntity builds an entity from a cursor row. A field's Property ordinal gives its column
 * position and cursor offset, and its bind index is that ordinal plus one, so all of these must
 * keep the same order. The three Boolean flags are stored as INTEGER 1 or 0, and a null primary
 * key is filled in by SQLite on insert and copied back by updateKeyAfterInsert.
 */
package com.zenbenia.zenbenia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "USERTASKS".
*/
public class UsertasksDao extends org.greenrobot.greendao.AbstractDao<UserProfile, Long> {

    /**
     * Must equal the quoted table name inside createTable and dropTable; the three strings are
     * written separately and are not linked to one another.
     */
    public static final String TABLENAME = "USERTASKS";

    /**
     * Properties of entity UserProfile.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Only pk carries the primary-key flag (true); each ordinal matches the column's place in
         * createTable and its offset in readEntity, so the lists must move together.
         */
        public final static org.greenrobot.greendao.Property pk = new org.greenrobot.greendao.Property(0, Long.class, "pk", true, "PK");
        /**
         * id is an ordinary INTEGER column at ordinal 1, distinct from the pk key; nothing in this
         * class relates the two or requires id to be unique.
         */
        public final static org.greenrobot.greendao.Property id = new org.greenrobot.greendao.Property(1, Integer.class, "id", false, "ID");
        public final static org.greenrobot.greendao.Property who = new org.greenrobot.greendao.Property(2, Integer.class, "who", false, "WHO");
        public final static org.greenrobot.greendao.Property tasknum = new org.greenrobot.greendao.Property(3, Integer.class, "tasknum", false, "TASKNUM");
        /**
         * WHEN is an SQLite keyword, so createTable quotes this column, like every other column
         * name; unquoted, the CREATE statement would not parse.
         */
        public final static org.greenrobot.greendao.Property when = new org.greenrobot.greendao.Property(4, String.class, "when", false, "WHEN");
        public final static org.greenrobot.greendao.Property whenEdited = new org.greenrobot.greendao.Property(5, String.class, "when_edited", false, "WHEN_EDITED");
        public final static org.greenrobot.greendao.Property whenDeleted = new org.greenrobot.greendao.Property(6, String.class, "when_deleted", false, "WHEN_DELETED");
        public final static org.greenrobot.greendao.Property descrip = new org.greenrobot.greendao.Property(7, String.class, "descrip", false, "DESCRIP");
        public final static org.greenrobot.greendao.Property gainedxp = new org.greenrobot.greendao.Property(8, Integer.class, "gainedxp", false, "GAINEDXP");
        public final static org.greenrobot.greendao.Property ski1 = new org.greenrobot.greendao.Property(9, Integer.class, "ski1", false, "SKI1");
        public final static org.greenrobot.greendao.Property ski2 = new org.greenrobot.greendao.Property(10, Integer.class, "ski2", false, "SKI2");
        public final static org.greenrobot.greendao.Property ski3 = new org.greenrobot.greendao.Property(11, Integer.class, "ski3", false, "SKI3");
        public final static org.greenrobot.greendao.Property ski4 = new org.greenrobot.greendao.Property(12, Integer.class, "ski4", false, "SKI4");
        public final static org.greenrobot.greendao.Property ski5 = new org.greenrobot.greendao.Property(13, Integer.class, "ski5", false, "SKI5");
        public final static org.greenrobot.greendao.Property ski6 = new org.greenrobot.greendao.Property(14, Integer.class, "ski6", false, "SKI6");
        public final static org.greenrobot.greendao.Property syncmeImage = new org.greenrobot.greendao.Property(15, String.class, "syncme_image", false, "SYNCME_IMAGE");
        /**
         * The three syncme flags are Boolean fields held in INTEGER columns; bindValues writes 1
         * or 0, and readEntity turns any non-zero value back into true.
         */
        public final static org.greenrobot.greendao.Property syncmeCreated = new org.greenrobot.greendao.Property(16, Boolean.class, "syncme_created", false, "SYNCME_CREATED");
        public final static org.greenrobot.greendao.Property syncmeEdited = new org.greenrobot.greendao.Property(17, Boolean.class, "syncme_edited", false, "SYNCME_EDITED");
        public final static org.greenrobot.greendao.Property syncmeDeleted = new org.greenrobot.greendao.Property(18, Boolean.class, "syncme_deleted", false, "SYNCME_DELETED");
    }


    /**
     * Passes the table configuration and owning session to AbstractDao, which afterwards calls the
     * binding and reading hooks below.
     */
    public UsertasksDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has USERTASKS leaves the table untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PK is INTEGER PRIMARY KEY and so aliases SQLite's rowid, and AUTOINCREMENT keeps keys of
        // deleted rows from being issued again; every other column accepts NULL, which the null
        // checks on both the write and read paths rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"USERTASKS\" (" +
                "\"PK\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pk
                "\"ID\" INTEGER," + // 1: id
                "\"WHO\" INTEGER," + // 2: who
                "\"TASKNUM\" INTEGER," + // 3: tasknum
                "\"WHEN\" TEXT," + // 4: when
                "\"WHEN_EDITED\" TEXT," + // 5: when_edited
                "\"WHEN_DELETED\" TEXT," + // 6: when_deleted
                "\"DESCRIP\" TEXT," + // 7: descrip
                "\"GAINEDXP\" INTEGER," + // 8: gainedxp
                "\"SKI1\" INTEGER," + // 9: ski1
                "\"SKI2\" INTEGER," + // 10: ski2
                "\"SKI3\" INTEGER," + // 11: ski3
                "\"SKI4\" INTEGER," + // 12: ski4
                "\"SKI5\" INTEGER," + // 13: ski5
                "\"SKI6\" INTEGER," + // 14: ski6
                "\"SYNCME_IMAGE\" TEXT," + // 15: syncme_image
                "\"SYNCME_CREATED\" INTEGER," + // 16: syncme_created
                "\"SYNCME_EDITED\" INTEGER," + // 17: syncme_edited
                "\"SYNCME_DELETED\" INTEGER);"); // 18: syncme_deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false a missing table raises an SQLite error, and with true the drop is
        // silent; in both cases all rows of USERTASKS are gone afterwards.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERTASKS\"";
        db.execSQL(sql);
    }

    /** Binds the entity's column values to the statement. */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, UserProfile entity) {
        // Bindings are cleared because the statement serves many entities; a null field is then
        // skipped and reaches SQLite as NULL instead of a value left over from the last entity.
        stmt.clearBindings();
 
        // Leaving a null pk unbound sends NULL, so on insert SQLite picks the next key; a non-null
        // pk is written unchanged.
        Long pk = entity.getPk();
        if (pk != null) {
            stmt.bindLong(1, pk);
        }
 
        // Bind indexes start at 1, one above the Property ordinal: id has ordinal 1 and binds to
        // index 2, and ski6, ordinal 14, binds to 15.
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer who = entity.getWho();
        if (who != null) {
            stmt.bindLong(3, who);
        }
 
        Integer tasknum = entity.getTasknum();
        if (tasknum != null) {
            stmt.bindLong(4, tasknum);
        }
 
        // The when values are stored as TEXT unchanged; this class neither parses nor validates
        // them.
        String when = entity.getWhen();
        if (when != null) {
            stmt.bindString(5, when);
        }
 
        String whenEdited = entity.getWhenEdited();
        if (whenEdited != null) {
            stmt.bindString(6, whenEdited);
        }
 
        String whenDeleted = entity.getWhenDeleted();
        if (whenDeleted != null) {
            stmt.bindString(7, whenDeleted);
        }
 
        String descrip = entity.getDescrip();
        if (descrip != null) {
            stmt.bindString(8, descrip);
        }
 
        Integer gainedxp = entity.getGainedxp();
        if (gainedxp != null) {
            stmt.bindLong(9, gainedxp);
        }
 
        Integer ski1 = entity.getSki1();
        if (ski1 != null) {
            stmt.bindLong(10, ski1);
        }
 
        Integer ski2 = entity.getSki2();
        if (ski2 != null) {
            stmt.bindLong(11, ski2);
        }
 
        Integer ski3 = entity.getSki3();
        if (ski3 != null) {
            stmt.bindLong(12, ski3);
        }
 
        Integer ski4 = entity.getSki4();
        if (ski4 != null) {
            stmt.bindLong(13, ski4);
        }
 
        Integer ski5 = entity.getSki5();
        if (ski5 != null) {
            stmt.bindLong(14, ski5);
        }
 
        Integer ski6 = entity.getSki6();
        if (ski6 != null) {
            stmt.bindLong(15, ski6);
        }
 
        String syncmeImage = entity.getSyncmeImage();
        if (syncmeImage != null) {
            stmt.bindString(16, syncmeImage);
        }
 
        // A Boolean has three states here: true binds 1L, false binds 0L, and null leaves the
        // index unbound so the column holds NULL.
        Boolean syncmeCreated = entity.getSyncmeCreated();
        if (syncmeCreated != null) {
            stmt.bindLong(17, syncmeCreated ? 1L: 0L);
        }
 
        Boolean syncmeEdited = entity.getSyncmeEdited();
        if (syncmeEdited != null) {
            stmt.bindLong(18, syncmeEdited ? 1L: 0L);
        }
 
        Boolean syncmeDeleted = entity.getSyncmeDeleted();
        if (syncmeDeleted != null) {
            stmt.bindLong(19, syncmeDeleted ? 1L: 0L);
        }
    }

    /** Binds the entity's column values to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProfile entity) {
        // Mirrors the DatabaseStatement overload above field for field; the base class picks the
        // overload by statement type, so any column change has to be made in both.
        stmt.clearBindings();
 
        Long pk = entity.getPk();
        if (pk != null) {
            stmt.bindLong(1, pk);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer who = entity.getWho();
        if (who != null) {
            stmt.bindLong(3, who);
        }
 
        Integer tasknum = entity.getTasknum();
        if (tasknum != null) {
            stmt.bindLong(4, tasknum);
        }
 
        String when = entity.getWhen();
        if (when != null) {
            stmt.bindString(5, when);
        }
 
        String whenEdited = entity.getWhenEdited();
        if (whenEdited != null) {
            stmt.bindString(6, whenEdited);
        }
 
        String whenDeleted = entity.getWhenDeleted();
        if (whenDeleted != null) {
            stmt.bindString(7, whenDeleted);
        }
 
        String descrip = entity.getDescrip();
        if (descrip != null) {
            stmt.bindString(8, descrip);
        }
 
        Integer gainedxp = entity.getGainedxp();
        if (gainedxp != null) {
            stmt.bindLong(9, gainedxp);
        }
 
        Integer ski1 = entity.getSki1();
        if (ski1 != null) {
            stmt.bindLong(10, ski1);
        }
 
        Integer ski2 = entity.getSki2();
        if (ski2 != null) {
            stmt.bindLong(11, ski2);
        }
 
        Integer ski3 = entity.getSki3();
        if (ski3 != null) {
            stmt.bindLong(12, ski3);
        }
 
        Integer ski4 = entity.getSki4();
        if (ski4 != null) {
            stmt.bindLong(13, ski4);
        }
 
        Integer ski5 = entity.getSki5();
        if (ski5 != null) {
            stmt.bindLong(14, ski5);
        }
 
        Integer ski6 = entity.getSki6();
        if (ski6 != null) {
            stmt.bindLong(15, ski6);
        }
 
        String syncmeImage = entity.getSyncmeImage();
        if (syncmeImage != null) {
            stmt.bindString(16, syncmeImage);
        }
 
        Boolean syncmeCreated = entity.getSyncmeCreated();
        if (syncmeCreated != null) {
            stmt.bindLong(17, syncmeCreated ? 1L: 0L);
        }
 
        Boolean syncmeEdited = entity.getSyncmeEdited();
        if (syncmeEdited != null) {
            stmt.bindLong(18, syncmeEdited ? 1L: 0L);
        }
 
        Boolean syncmeDeleted = entity.getSyncmeDeleted();
        if (syncmeDeleted != null) {
            stmt.bindLong(19, syncmeDeleted ? 1L: 0L);
        }
    }

    /** Reads the primary key from the cursor. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0 is read, so offset must be the position of the first USERTASKS
        // column in the cursor row; a NULL there returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Builds an entity from the cursor row. */
    @Override
    public UserProfile readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal, and a NULL column becomes null instead of
        // 0 or false; with offset 0, for example, syncmeCreated comes from column 16, where a
        // stored 1 gives true and a stored 0 gives false. Arguments must follow the Property
        // ordinals.
        UserProfile entity = new UserProfile(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pk
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // who
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // tasknum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // when
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // whenEdited
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // whenDeleted
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // descrip
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // gainedxp
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // ski1
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // ski2
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // ski3
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // ski4
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // ski5
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // ski6
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // syncmeImage
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // syncmeCreated
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // syncmeEdited
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0 // syncmeDeleted
        );
        return entity;
    }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(UserProfile entity, long rowId) {
        // rowId comes from SQLite; since PK aliases the rowid it equals the new key, so it is
        // written into the entity and handed back to the base class.
        entity.setPk(rowId);
        return rowId;
    }
    
    /** Returns the entity's primary key, or null for no entity. */
    @Override
    public Long getKey(UserProfile entity) {
        // Returns null both for a null entity and for one not yet inserted, whose pk is still
        // unset, so callers cannot tell the two cases apart from the result.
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
     * This reads entity.getPk() with no null check, so entity must not be null; it becomes true
     * once pk is set, either by the caller or after insert.
     */
    @Override
    public boolean hasKey(UserProfile entity) {
        return entity.getPk() != null;
    }

    /** Not supported: the entity has no setter for every column, and nothing refreshes it. */
    @Override
    public void readEntity(Cursor cursor, UserProfile entity, int offset) {
        // Any call ends in this exception; current values must be obtained by building a new
        // entity through readEntity(Cursor, int).
        throw new UnsupportedOperationException();
    }

}
