package com.zenbenia.zenbenia.db;

import android.content.Context;
import android.util.Log;

/** 
 * Master of DAO (schema version 38): knows all DAOs.
*/
public class DaoMaster extends g.a.a.b_2 {
    /**
     * This value is passed as the version to the helper base. DevOpenHelper's a(db, oldVersion,
     * newVersion) drops all seven tables and recreates them, so any stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 38;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(g.a.a.a.a_2 db, boolean ifNotExists) {
        TaskListDao.createTable(db, ifNotExists);
        CommentCountDao.createTable(db, ifNotExists);
        GoalsDao.createTable(db, ifNotExists);
        HiddenTasksDao.createTable(db, ifNotExists);
        UsertasksDao.createTable(db, ifNotExists);
        Usertasks_notOwnDao.createTable(db, ifNotExists);
        HighscoresDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(g.a.a.a.a_2 db, boolean ifExists) {
        TaskListDao.dropTable(db, ifExists);
        CommentCountDao.dropTable(db, ifExists);
        GoalsDao.dropTable(db, ifExists);
        HiddenTasksDao.dropTable(db, ifExists);
        UsertasksDao.dropTable(db, ifExists);
        Usertasks_notOwnDao.dropTable(db, ifExists);
        HighscoresDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends g.a.a.a.b_2 {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void a(g.a.a.a.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The tables are created without IF NOT EXISTS, so this fails if any of them already
            // exists.
            createAllTables(db, false);
        }
    }
    
    public static class DevOpenHelper extends OpenHelper {
    	
    	public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void a(g.a.a.a.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop uses IF EXISTS so that a missing table does not abort it. The recreate that
            // follows uses no IF NOT EXISTS and relies on this drop having removed all seven
            // tables.
            dropAllTables(db, true);
            a(db);
        }
    }

    /**
     * Keep these seven DAO classes in step with createAllTables, dropAllTables and the DaoSession
     * constructor.
     */
    public DaoMaster(g.a.a.a.a_2 db) {
        super(db, SCHEMA_VERSION);
        a(TaskListDao.class);
        a(CommentCountDao.class);
        a(GoalsDao.class);
        a(HiddenTasksDao.class);
        a(UsertasksDao.class);
        a(Usertasks_notOwnDao.class);
        a(HighscoresDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(a, g.a.a.b.d_2.Session, c);
    }
}
