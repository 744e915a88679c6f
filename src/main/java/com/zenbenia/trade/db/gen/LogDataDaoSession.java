/*
 * Builds the session's single LogDataDao. It clones the config the map holds for LogDataDao, gives
 * the clone an identity scope of the requested type, and registers the DAO so that session calls
 * on LogData reach it.
 */
package com.zenbenia.trade.db.gen;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of LogDataDaoMaster: holds the LogDataDao and its identity scope.
 */
public class LogDataDaoSession extends AbstractDaoSession {

    private final LogDataDao logDataDao;

    public LogDataDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for LogDataDao.class, or the clone call throws. Cloning lets
        // this session set its own identity scope without touching the shared config.
        DaoConfig logDataDaoConfig = daoConfigMap.get(LogDataDao.class).clone();
        logDataDaoConfig.initIdentityScope(type);

        logDataDao = new LogDataDao(logDataDaoConfig, this);

        registerDao(LogData.class, logDataDao);
    }

    public LogDataDao getLogDataDao() {
        return logDataDao;
    }
}
