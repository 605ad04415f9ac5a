/*
 * Ties the seven table DAOs of this package into one schema. Static helpers create or drop every
 * table in a fixed order, and the open helpers run them when the database is first built or its
 * version changes. The constructor registers each DAO class so newSession can build sessions from
 * the collected configs. An app opens the database through a helper, wraps it in a DaoMaster, then
 * asks for a DaoSession.
 */
package com.zenbenia.zenbenia.db;

import android.content.Context;
import android.util.Log;

/** 
 * Master of DAO (schema version 38): knows all DAOs.
*/
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * This value is passed as the version to the helper base. DevOpenHelper's onUpgrade(db, oldVersion,
     * newVersion) drops all seven tables and recreates them, so any stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 38;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The flag is passed unchanged to every DAO; Usertasks_notOwnDao, for one, turns true into
        // IF NOT EXISTS.
        TaskListDao.createTable(db, ifNotExists);
        CommentCountDao.createTable(db, ifNotExists);
        GoalsDao.createTable(db, ifNotExists);
        HiddenTasksDao.createTable(db, ifNotExists);
        UsertasksDao.createTable(db, ifNotExists);
        Usertasks_notOwnDao.createTable(db, ifNotExists);
        HighscoresDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        TaskListDao.dropTable(db, ifExists);
        CommentCountDao.dropTable(db, ifExists);
        GoalsDao.dropTable(db, ifExists);
        HiddenTasksDao.dropTable(db, ifExists);
        UsertasksDao.dropTable(db, ifExists);
        Usertasks_notOwnDao.dropTable(db, ifExists);
        HighscoresDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false asks for CREATE TABLE without IF NOT EXISTS, which fits because onCreate runs
            // on a newly created, empty database.
            createAllTables(db, false);
        }
    }
    
    public static class DevOpenHelper extends OpenHelper {
    	
    	public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so a table missing from the old schema does not make the drop fail
            // before onCreate runs.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class adds a DaoConfig to daoConfigMap; a DAO left out here makes
        // DaoSession's lookup for it return null.
        registerDaoClass(TaskListDao.class);
        registerDaoClass(CommentCountDao.class);
        registerDaoClass(GoalsDao.class);
        registerDaoClass(HiddenTasksDao.class);
        registerDaoClass(UsertasksDao.class);
        registerDaoClass(Usertasks_notOwnDao.class);
        registerDaoClass(HighscoresDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one object per key within the new session; the overload below lets
        // the caller pick another scope type.
        return new DaoSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
