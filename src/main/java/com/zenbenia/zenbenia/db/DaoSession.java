package com.zenbenia.zenbenia.db;

import java.util.Map;

/**
 * Holds one DAO instance per entity, each with its own copy of the DAO configuration.
 */
public class DaoSession extends g.a.a.c_2 {

    private final g.a.a.c.a_2 taskListDaoConfig;
    private final g.a.a.c.a_2 commentCountDaoConfig;
    private final g.a.a.c.a_2 goalsDaoConfig;
    private final g.a.a.c.a_2 hiddenTasksDaoConfig;
    private final g.a.a.c.a_2 usertasksDaoConfig;
    private final g.a.a.c.a_2 usertasksNotOwnDaoConfig;
    private final g.a.a.c.a_2 highscoresDaoConfig;

    private final TaskListDao taskListDao;
    private final CommentCountDao commentCountDao;
    private final GoalsDao goalsDao;
    private final HiddenTasksDao hiddenTasksDao;
    private final UsertasksDao usertasksDao;
    private final Usertasks_notOwnDao usertasksNotOwnDao;
    private final HighscoresDao highscoresDao;

    /**
     * Every DAO class must have an entry in daoConfigMap. A missing entry makes get return null,
     * and the clone call then throws NullPointerException.
     */
    public DaoSession(g.a.a.a.a_2 db, g.a.a.b.d_2 identityScopeType, Map<Class<? extends g.a.a.a_2<?, ?>>, g.a.a.c.a_2>
            daoConfigMap) {
        super(db);

        taskListDaoConfig = daoConfigMap.get(TaskListDao.class).clone();
        taskListDaoConfig.a(identityScopeType);

        commentCountDaoConfig = daoConfigMap.get(CommentCountDao.class).clone();
        commentCountDaoConfig.a(identityScopeType);

        goalsDaoConfig = daoConfigMap.get(GoalsDao.class).clone();
        goalsDaoConfig.a(identityScopeType);

        hiddenTasksDaoConfig = daoConfigMap.get(HiddenTasksDao.class).clone();
        hiddenTasksDaoConfig.a(identityScopeType);

        usertasksDaoConfig = daoConfigMap.get(UsertasksDao.class).clone();
        usertasksDaoConfig.a(identityScopeType);

        usertasksNotOwnDaoConfig = daoConfigMap.get(Usertasks_notOwnDao.class).clone();
        usertasksNotOwnDaoConfig.a(identityScopeType);

        highscoresDaoConfig = daoConfigMap.get(HighscoresDao.class).clone();
        highscoresDaoConfig.a(identityScopeType);

        // Each DAO is built only after its config has been cloned and given identityScopeType.
        // Each DAO also receives this session.
        taskListDao = new TaskListDao(taskListDaoConfig, this);
        commentCountDao = new CommentCountDao(commentCountDaoConfig, this);
        goalsDao = new GoalsDao(goalsDaoConfig, this);
        hiddenTasksDao = new HiddenTasksDao(hiddenTasksDaoConfig, this);
        usertasksDao = new UsertasksDao(usertasksDaoConfig, this);
        usertasksNotOwnDao = new Usertasks_notOwnDao(usertasksNotOwnDaoConfig, this);
        highscoresDao = new HighscoresDao(highscoresDaoConfig, this);

        // ActivityRecord is paired with Usertasks_notOwnDao, and UserProfile with UsertasksDao.
        // Entity and DAO names do not match here, so check these pairs when renaming.
        a(TaskList.class, taskListDao);
        a(CommentCount.class, commentCountDao);
        a(Goals.class, goalsDao);
        a(HiddenTasks.class, hiddenTasksDao);
        a(UserProfile.class, usertasksDao);
        a(ActivityRecord.class, usertasksNotOwnDao);
        a(Highscores.class, highscoresDao);
    }
    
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
