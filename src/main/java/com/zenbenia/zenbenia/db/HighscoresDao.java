/*
 * Stores Highscores objects in the HIGHSCORES table through greenDAO as nine nullable columns: a
 * flag, several integers and two strings. The table has no primary key, and the key type is Void,
 * so readKey, getKey and updateKeyAfterInsert return null and hasKey returns false. Entities are
 * written through the two bindValues overloads and read back by readEntity, which converts the
 * stored flag back into a Boolean. The pk field is an ordinary column here and is never filled in
 * by the database.
 */
package com.zenbenia.zenbenia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "HIGHSCORES".
*/
public class HighscoresDao extends org.greenrobot.greendao.AbstractDao<Highscores, Void> {

    public static final String TABLENAME = "HIGHSCORES";

    /**
     * Properties of entity Highscores.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument false marks pk as a plain column, matching the bare INTEGER in
         * createTable; nothing makes its values unique.
         */
        public final static org.greenrobot.greendao.Property pk = new org.greenrobot.greendao.Property(0, Long.class, "pk", false, "PK");
        /**
         * The Boolean is kept in an INTEGER column, so bindValues and readEntity convert it in
         * both directions.
         */
        public final static org.greenrobot.greendao.Property isFriends = new org.greenrobot.greendao.Property(1, Boolean.class, "isFriends", false, "IS_FRIENDS");
        public final static org.greenrobot.greendao.Property type = new org.greenrobot.greendao.Property(2, Integer.class, "type", false, "TYPE");
        public final static org.greenrobot.greendao.Property userid = new org.greenrobot.greendao.Property(3, Integer.class, "userid", false, "USERID");
        public final static org.greenrobot.greendao.Property fbid = new org.greenrobot.greendao.Property(4, String.class, "fbid", false, "FBID");
        public final static org.greenrobot.greendao.Property username = new org.greenrobot.greendao.Property(5, String.class, "username", false, "USERNAME");
        public final static org.greenrobot.greendao.Property rank = new org.greenrobot.greendao.Property(6, Integer.class, "rank", false, "RANK");
        public final static org.greenrobot.greendao.Property xp = new org.greenrobot.greendao.Property(7, Integer.class, "xp", false, "XP");
        public final static org.greenrobot.greendao.Property lvl = new org.greenrobot.greendao.Property(8, Integer.class, "lvl", false, "LVL");
    }


    public HighscoresDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has PRIMARY KEY or UNIQUE, so inserting the same entity twice leaves two
        // identical rows.
        db.execSQL("CREATE TABLE " + constraint + "\"HIGHSCORES\" (" + //
                "\"PK\" INTEGER," + // 0: pk
                "\"IS_FRIENDS\" INTEGER," + // 1: isFriends
                "\"TYPE\" INTEGER," + // 2: type
                "\"USERID\" INTEGER," + // 3: userid
                "\"FBID\" TEXT," + // 4: fbid
                "\"USERNAME\" TEXT," + // 5: username
                "\"RANK\" INTEGER," + // 6: rank
                "\"XP\" INTEGER," + // 7: xp
                "\"LVL\" INTEGER);"); // 8: lvl
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HIGHSCORES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Highscores entity) {
        // Clearing first leaves each null field unbound, so it is stored as NULL rather than
        // taking an earlier entity's value.
        stmt.clearBindings();
 
        Long pk = entity.getPk();
        if (pk != null) {
            stmt.bindLong(1, pk);
        }
 
        Boolean isFriends = entity.getIsFriends();
        if (isFriends != null) {
            // true is stored as 1 and false as 0; a null flag stays unbound and stored as NULL, so
            // all three states survive a round trip.
            stmt.bindLong(2, isFriends ? 1L: 0L);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        Integer userid = entity.getUserid();
        if (userid != null) {
            stmt.bindLong(4, userid);
        }
 
        String fbid = entity.getFbid();
        if (fbid != null) {
            // Strings use bindString; parameters 5 and 6 must stay FBID then USERNAME, the order
            // createTable gives them.
            stmt.bindString(5, fbid);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(6, username);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(7, rank);
        }
 
        Integer xp = entity.getXp();
        if (xp != null) {
            stmt.bindLong(8, xp);
        }
 
        Integer lvl = entity.getLvl();
        if (lvl != null) {
            stmt.bindLong(9, lvl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Highscores entity) {
        // Must bind the same nine getters to the same indices 1 to 9 as the overload above.
        stmt.clearBindings();
 
        Long pk = entity.getPk();
        if (pk != null) {
            stmt.bindLong(1, pk);
        }
 
        Boolean isFriends = entity.getIsFriends();
        if (isFriends != null) {
            stmt.bindLong(2, isFriends ? 1L: 0L);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        Integer userid = entity.getUserid();
        if (userid != null) {
            stmt.bindLong(4, userid);
        }
 
        String fbid = entity.getFbid();
        if (fbid != null) {
            stmt.bindString(5, fbid);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(6, username);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(7, rank);
        }
 
        Integer xp = entity.getXp();
        if (xp != null) {
            stmt.bindLong(8, xp);
        }
 
        Integer lvl = entity.getLvl();
        if (lvl != null) {
            stmt.bindLong(9, lvl);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null for every row, as the table has no key column to read.
        return null;
    }    

    @Override
    public Highscores readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 8 follow the ordinals; isFriends comes back as getShort != 0, so a stored 1
        // gives true, 0 gives false, NULL gives null, and any other nonzero value also gives true.
        Highscores entity = new Highscores( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pk
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isFriends
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // userid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fbid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // username
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // rank
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // xp
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // lvl
        );
        return entity;
    }
    
    /**
     * The rowId is dropped: pk is not the row id here, so the entity's pk stays whatever the
     * caller set.
     */
    @Override
    protected final Void updateKeyAfterInsert(Highscores entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(Highscores entity) {
        // Returns null even when pk is set, because pk is not the registered key.
        return null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public boolean hasKey(Highscores entity) {
        // Always false, so no Highscores entity ever counts as having a key, whatever its pk
        // holds.
        return false;
    }

    /** Not supported: the entity has no setter for every column, and nothing refreshes it. */
    @Override
    public void readEntity(Cursor cursor, Highscores entity, int offset) {
        throw new UnsupportedOperationException();
    }

}
