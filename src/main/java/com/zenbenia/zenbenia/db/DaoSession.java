/*
 * Builds, for one database, a ready DAO for each of the seven tables and exposes them through
 * getters. The constructor takes the config map collected by DaoMaster, copies each entry, gives
 * the copy the requested identity scope, creates the DAO on it, then registers that DAO under its
 * entity class. Every DAO gets this session passed in, so all seven share the same database and
 * session.
 */
package com.zenbenia.zenbenia.db;

import java.util.Map;

/**
 * Holds one DAO instance per entity, each with its own copy of the DAO configuration.
 */
public class DaoSession extends org.greenrobot.greendao.AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig taskListDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig commentCountDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig goalsDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig hiddenTasksDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig usertasksDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig usertasksNotOwnDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig highscoresDaoConfig;

    private final TaskListDao taskListDao;
    private final CommentCountDao commentCountDao;
    private final GoalsDao goalsDao;
    private final HiddenTasksDao hiddenTasksDao;
    private final UsertasksDao usertasksDao;
    private final Usertasks_notOwnDao usertasksNotOwnDao;
    private final HighscoresDao highscoresDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, org.greenrobot.greendao.identityscope.IdentityScopeType identityScopeType, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning lets initIdentityScope attach a scope to this session's copy rather than to the
        // map entry that other sessions also start from; get returns null for an unregistered DAO
        // class, which would fail here.
        taskListDaoConfig = daoConfigMap.get(TaskListDao.class).clone();
        taskListDaoConfig.initIdentityScope(identityScopeType);

        commentCountDaoConfig = daoConfigMap.get(CommentCountDao.class).clone();
        commentCountDaoConfig.initIdentityScope(identityScopeType);

        goalsDaoConfig = daoConfigMap.get(GoalsDao.class).clone();
        goalsDaoConfig.initIdentityScope(identityScopeType);

        hiddenTasksDaoConfig = daoConfigMap.get(HiddenTasksDao.class).clone();
        hiddenTasksDaoConfig.initIdentityScope(identityScopeType);

        usertasksDaoConfig = daoConfigMap.get(UsertasksDao.class).clone();
        usertasksDaoConfig.initIdentityScope(identityScopeType);

        usertasksNotOwnDaoConfig = daoConfigMap.get(Usertasks_notOwnDao.class).clone();
        usertasksNotOwnDaoConfig.initIdentityScope(identityScopeType);

        highscoresDaoConfig = daoConfigMap.get(HighscoresDao.class).clone();
        highscoresDaoConfig.initIdentityScope(identityScopeType);

        // DAOs are created only after all configs carry their scope, since each DAO is built on
        // its config.
        taskListDao = new TaskListDao(taskListDaoConfig, this);
        commentCountDao = new CommentCountDao(commentCountDaoConfig, this);
        goalsDao = new GoalsDao(goalsDaoConfig, this);
        hiddenTasksDao = new HiddenTasksDao(hiddenTasksDaoConfig, this);
        usertasksDao = new UsertasksDao(usertasksDaoConfig, this);
        usertasksNotOwnDao = new Usertasks_notOwnDao(usertasksNotOwnDaoConfig, this);
        highscoresDao = new HighscoresDao(highscoresDaoConfig, this);

        // registerDao links each entity class to its DAO for the session's generic calls;
        // UserProfile maps to usertasksDao and ActivityRecord to usertasksNotOwnDao, so entity and
        // table names differ.
        registerDao(TaskList.class, taskListDao);
        registerDao(CommentCount.class, commentCountDao);
        registerDao(Goals.class, goalsDao);
        registerDao(HiddenTasks.class, hiddenTasksDao);
        registerDao(UserProfile.class, usertasksDao);
        registerDao(ActivityRecord.class, usertasksNotOwnDao);
        registerDao(Highscores.class, highscoresDao);
    }
    
    /**
     * Each getter returns the same DAO instance for the life of this session.
     */
    public CommentCountDao getCommentCountDao() {
        return commentCountDao;
    }

    public GoalsDao getGoalsDao() {
        return goalsDao;
    }

    public HiddenTasksDao getHiddenTasksDao() {
        return hiddenTasksDao;
    }

    public HighscoresDao getHighscoresDao() {
        return highscoresDao;
    }

    public TaskListDao getTaskListDao() {
        return taskListDao;
    }

    public UsertasksDao getUsertasksDao() {
        return usertasksDao;
    }

    public Usertasks_notOwnDao getUsertasksNotOwnDao() {
        return usertasksNotOwnDao;
    }

}
