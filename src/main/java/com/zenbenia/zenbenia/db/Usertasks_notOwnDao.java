/*
 * Maps ActivityRecord objects to rows of the USERTASKS_NOT_OWN table. Properties lists the 22
 * columns by ordinal; createTable and dropTable issue the DDL; the two bindValues overloads copy
 * an entity's fields into statement parameters for writes; readKey and readEntity rebuild a key or
 * a new entity from a cursor row; updateKeyAfterInsert writes the SQLite row id back into pk. The
 * ordinal, the column's place in CREATE TABLE, the bind index minus one and the cursor offset step
 * must all match, so a column change has to be made in every one of these places.
 */
package com.zenbenia.zenbenia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "USERTASKS_NOT_OWN".
 */
public class Usertasks_notOwnDao extends org.greenrobot.greendao.AbstractDao<ActivityRecord, Long> {

    /**
     * The same table name is written out literally again in createTable and dropTable, so renaming
     * it means changing all three.
     */
    public static final String TABLENAME = "USERTASKS_NOT_OWN";

    /**
     * Properties of entity ActivityRecord.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal; pk is the only property marked as primary key
         * (true), which lets key lookups target the PK column.
         */
        public final static org.greenrobot.greendao.Property pk = new org.greenrobot.greendao.Property(0, Long.class, "pk", true, "PK");
        /**
         * id is a separate Integer column from pk; nothing in this table's DDL makes it unique.
         */
        public final static org.greenrobot.greendao.Property id = new org.greenrobot.greendao.Property(1, Integer.class, "id", false, "ID");
        public final static org.greenrobot.greendao.Property viewtype = new org.greenrobot.greendao.Property(2, String.class, "viewtype", false, "VIEWTYPE");
        public final static org.greenrobot.greendao.Property who = new org.greenrobot.greendao.Property(3, Integer.class, "who", false, "WHO");
        /**
         * The Java fields whoFbid, activityType, taskName and taskCatcode map to the underscored
         * column names given as the last argument.
         */
        public final static org.greenrobot.greendao.Property whoFbid = new org.greenrobot.greendao.Property(4, String.class, "who_fbid", false, "WHO_FBID");
        public final static org.greenrobot.greendao.Property activityType = new org.greenrobot.greendao.Property(5, String.class, "activity_type", false, "ACTIVITY_TYPE");
        public final static org.greenrobot.greendao.Property tasknum = new org.greenrobot.greendao.Property(6, Integer.class, "tasknum", false, "TASKNUM");
        public final static org.greenrobot.greendao.Property taskName = new org.greenrobot.greendao.Property(7, String.class, "task_name", false, "TASK_NAME");
        public final static org.greenrobot.greendao.Property taskCatcode = new org.greenrobot.greendao.Property(8, String.class, "task_catcode", false, "TASK_CATCODE");
        /**
         * WHEN is an SQL keyword, so the column name only works because the DDL wraps every column
         * name in double quotes.
         */
        public final static org.greenrobot.greendao.Property when = new org.greenrobot.greendao.Property(9, String.class, "when", false, "WHEN");
        public final static org.greenrobot.greendao.Property descrip = new org.greenrobot.greendao.Property(10, String.class, "descrip", false, "DESCRIP");
        public final static org.greenrobot.greendao.Property gainedxp = new org.greenrobot.greendao.Property(11, Integer.class, "gainedxp", false, "GAINEDXP");
        public final static org.greenrobot.greendao.Property ski1 = new org.greenrobot.greendao.Property(12, Integer.class, "ski1", false, "SKI1");
        public final static org.greenrobot.greendao.Property ski2 = new org.greenrobot.greendao.Property(13, Integer.class, "ski2", false, "SKI2");
        public final static org.greenrobot.greendao.Property ski3 = new org.greenrobot.greendao.Property(14, Integer.class, "ski3", false, "SKI3");
        public final static org.greenrobot.greendao.Property ski4 = new org.greenrobot.greendao.Property(15, Integer.class, "ski4", false, "SKI4");
        public final static org.greenrobot.greendao.Property ski5 = new org.greenrobot.greendao.Property(16, Integer.class, "ski5", false, "SKI5");
        public final static org.greenrobot.greendao.Property ski6 = new org.greenrobot.greendao.Property(17, Integer.class, "ski6", false, "SKI6");
        /**
         * The property name here is commentcount while the getter is getCommentCount; the column
         * is COMMENTCOUNT.
         */
        public final static org.greenrobot.greendao.Property commentCount = new org.greenrobot.greendao.Property(18, Integer.class, "commentcount", false, "COMMENTCOUNT");
        /**
         * Stored as INTEGER: bindValues writes 1 or 0, and readEntity turns any nonzero value back
         * into true.
         */
        public final static org.greenrobot.greendao.Property commentsBlocked = new org.greenrobot.greendao.Property(19, Boolean.class, "comments_blocked", false, "COMMENTS_BLOCKED");
        public final static org.greenrobot.greendao.Property usersLevel = new org.greenrobot.greendao.Property(20, Integer.class, "usersLevel", false, "USERS_LEVEL");
        public final static org.greenrobot.greendao.Property username = new org.greenrobot.greendao.Property(21, String.class, "username", false, "USERNAME");
    }

    /**
     * The config comes from DaoSession, which has already set its identity scope.
     */
    public Usertasks_notOwnDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // A true ifNotExists yields CREATE TABLE IF NOT EXISTS, so calling this against an
        // existing table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PK is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with no pk bound gets a new row id
        // from SQLite that is not reused for a deleted row; the other 21 columns have no NOT NULL,
        // so any of them may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"USERTASKS_NOT_OWN\" (" +
                "\"PK\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pk
                "\"ID\" INTEGER," + // 1: id
                "\"VIEWTYPE\" TEXT," + // 2: viewtype
                "\"WHO\" INTEGER," + // 3: who
                "\"WHO_FBID\" TEXT," + // 4: who_fbid
                "\"ACTIVITY_TYPE\" TEXT," + // 5: activity_type
                "\"TASKNUM\" INTEGER," + // 6: tasknum
                "\"TASK_NAME\" TEXT," + // 7: task_name
                "\"TASK_CATCODE\" TEXT," + // 8: task_catcode
                "\"WHEN\" TEXT," + // 9: when
                "\"DESCRIP\" TEXT," + // 10: descrip
                "\"GAINEDXP\" INTEGER," + // 11: gainedxp
                "\"SKI1\" INTEGER," + // 12: ski1
                "\"SKI2\" INTEGER," + // 13: ski2
                "\"SKI3\" INTEGER," + // 14: ski3
                "\"SKI4\" INTEGER," + // 15: ski4
                "\"SKI5\" INTEGER," + // 16: ski5
                "\"SKI6\" INTEGER," + // 17: ski6
                "\"COMMENTCOUNT\" INTEGER," + // 18: commentcount
                "\"COMMENTS_BLOCKED\" INTEGER," + // 19: comments_blocked
                "\"USERS_LEVEL\" INTEGER," + // 20: usersLevel
                "\"USERNAME\" TEXT);"); // 21: username
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false the statement fails if the table is absent; DevOpenHelper passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERTASKS_NOT_OWN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, ActivityRecord entity) {
        // The statement object is reused across entities, and a null field skips its bind, so
        // without clearing first a null field would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        // When pk is null nothing is bound at index 1, so the column receives NULL and SQLite
        // assigns the next row id on insert.
        Long pk = entity.getPk();
        if (pk != null) {
            stmt.bindLong(1, pk);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            // Bind indices start at 1, one past the property ordinal: id has ordinal 1 and goes to
            // index 2, username has ordinal 21 and goes to index 22.
            stmt.bindLong(2, id);
        }
 
        String viewtype = entity.getViewtype();
        if (viewtype != null) {
            stmt.bindString(3, viewtype);
        }
 
        Integer who = entity.getWho();
        if (who != null) {
            // Integer values widen to long for bindLong, so the full int range is stored
            // unchanged.
            stmt.bindLong(4, who);
        }
 
        String whoFbid = entity.getWhoFbid();
        if (whoFbid != null) {
            stmt.bindString(5, whoFbid);
        }
 
        String activityType = entity.getActivityType();
        if (activityType != null) {
            stmt.bindString(6, activityType);
        }
 
        Integer tasknum = entity.getTasknum();
        if (tasknum != null) {
            stmt.bindLong(7, tasknum);
        }
 
        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(8, taskName);
        }
 
        String taskCatcode = entity.getTaskCatcode();
        if (taskCatcode != null) {
            stmt.bindString(9, taskCatcode);
        }
 
        String when = entity.getWhen();
        if (when != null) {
            stmt.bindString(10, when);
        }
 
        String descrip = entity.getDescrip();
        if (descrip != null) {
            stmt.bindString(11, descrip);
        }
 
        Integer gainedxp = entity.getGainedxp();
        if (gainedxp != null) {
            stmt.bindLong(12, gainedxp);
        }
 
        Integer ski1 = entity.getSki1();
        if (ski1 != null) {
            stmt.bindLong(13, ski1);
        }
 
        Integer ski2 = entity.getSki2();
        if (ski2 != null) {
            stmt.bindLong(14, ski2);
        }
 
        Integer ski3 = entity.getSki3();
        if (ski3 != null) {
            stmt.bindLong(15, ski3);
        }
 
        Integer ski4 = entity.getSki4();
        if (ski4 != null) {
            stmt.bindLong(16, ski4);
        }
 
        Integer ski5 = entity.getSki5();
        if (ski5 != null) {
            stmt.bindLong(17, ski5);
        }
 
        Integer ski6 = entity.getSki6();
        if (ski6 != null) {
            stmt.bindLong(18, ski6);
        }
 
        Integer commentCount = entity.getCommentCount();
        if (commentCount != null) {
            stmt.bindLong(19, commentCount);
        }
 
        Boolean commentsBlocked = entity.getCommentsBlocked();
        if (commentsBlocked != null) {
            // SQLite has no boolean type, so true is bound as 1 and false as 0; a null Boolean
            // leaves the column NULL.
            stmt.bindLong(20, commentsBlocked ? 1L: 0L);
        }
 
        Integer usersLevel = entity.getUsersLevel();
        if (usersLevel != null) {
            stmt.bindLong(21, usersLevel);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(22, username);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ActivityRecord entity) {
        // Same binding as the DatabaseStatement overload above, but on Android's SQLiteStatement;
        // the two must list the same fields at the same indices or writes through the two paths
        // would store different columns.
        stmt.clearBindings();
 
        Long pk = entity.getPk();
        if (pk != null) {
            stmt.bindLong(1, pk);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String viewtype = entity.getViewtype();
        if (viewtype != null) {
            stmt.bindString(3, viewtype);
        }
 
        Integer who = entity.getWho();
        if (who != null) {
            stmt.bindLong(4, who);
        }
 
        String whoFbid = entity.getWhoFbid();
        if (whoFbid != null) {
            stmt.bindString(5, whoFbid);
        }
 
        String activityType = entity.getActivityType();
        if (activityType != null) {
            stmt.bindString(6, activityType);
        }
 
        Integer tasknum = entity.getTasknum();
        if (tasknum != null) {
            stmt.bindLong(7, tasknum);
        }
 
        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(8, taskName);
        }
 
        String taskCatcode = entity.getTaskCatcode();
        if (taskCatcode != null) {
            stmt.bindString(9, taskCatcode);
        }
 
        String when = entity.getWhen();
        if (when != null) {
            stmt.bindString(10, when);
        }
 
        String descrip = entity.getDescrip();
        if (descrip != null) {
            stmt.bindString(11, descrip);
        }
 
        Integer gainedxp = entity.getGainedxp();
        if (gainedxp != null) {
            stmt.bindLong(12, gainedxp);
        }
 
        Integer ski1 = entity.getSki1();
        if (ski1 != null) {
            stmt.bindLong(13, ski1);
        }
 
        Integer ski2 = entity.getSki2();
        if (ski2 != null) {
            stmt.bindLong(14, ski2);
        }
 
        Integer ski3 = entity.getSki3();
        if (ski3 != null) {
            stmt.bindLong(15, ski3);
        }
 
        Integer ski4 = entity.getSki4();
        if (ski4 != null) {
            stmt.bindLong(16, ski4);
        }
 
        Integer ski5 = entity.getSki5();
        if (ski5 != null) {
            stmt.bindLong(17, ski5);
        }
 
        Integer ski6 = entity.getSki6();
        if (ski6 != null) {
            stmt.bindLong(18, ski6);
        }
 
        Integer commentCount = entity.getCommentCount();
        if (commentCount != null) {
            stmt.bindLong(19, commentCount);
        }
 
        Boolean commentsBlocked = entity.getCommentsBlocked();
        if (commentsBlocked != null) {
            stmt.bindLong(20, commentsBlocked ? 1L: 0L);
        }
 
        Integer usersLevel = entity.getUsersLevel();
        if (usersLevel != null) {
            stmt.bindLong(21, usersLevel);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(22, username);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's segment of the row; a NULL PK reads as null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public ActivityRecord readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so each field is read at
        // offset plus its ordinal; with offset 0, commentsBlocked comes from column 19 and
        // username from 21. Every NULL column becomes a null argument instead of 0.
        ActivityRecord entity = new ActivityRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pk
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // viewtype
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // who
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // who_fbid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // activity_type
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // tasknum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // task_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // task_catcode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // when
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // descrip
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // gainedxp
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // ski1
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // ski2
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // ski3
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // ski4
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // ski5
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // ski6
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // commentCount
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // commentsBlocked
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // usersLevel
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // username
        );
        // Each call returns a new object built from the row.
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ActivityRecord entity, long rowId) {
        // After an insert the SQLite row id is written into pk, so an entity inserted with a null
        // pk holds its assigned key afterwards.
        entity.setPk(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ActivityRecord entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getPk();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true lets update calls rewrite an existing row found by its pk.
        return true;
    }

    @Override
    public boolean hasKey(ActivityRecord entity) {
        // Unlike getKey, a null entity here throws NullPointerException from getPk.
        return entity.getPk() != null;
    }

    /** Not supported: the entity has no setter for every column, and nothing refreshes it. */
    @Override
    public void readEntity(Cursor cursor, ActivityRecord entity, int offset) {
        throw new UnsupportedOperationException();
    }

}
