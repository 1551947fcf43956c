/*
 * Holds one greenDAO session over a SQLite database, with a DAO for each of the four entities:
 * User, UserHistory, SearchHistory and Extra. The constructor takes the shared per-DAO configs,
 * clones each one, and gives the clone its own identity scope. It then builds each DAO on its
 * clone and registers it under its entity class. Callers then reach the DAOs through the getters.
 * clear empties the four identity scopes and does not touch the database rows.
 */
package pl.calnevia.somfycennik.db_model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones of the shared configs; the identity scope lives here, so it is separate
     * for each session.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig userHistoryDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig extraDaoConfig;

    private final UserDao userDao;
    private final UserHistoryDao userHistoryDao;
    private final SearchHistoryDao searchHistoryDao;
    private final ExtraDao extraDao;

    /**
     * The map must hold an entry for all four DAO classes; a missing one makes get return null and
     * the clone call throw.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the scope attached to this session's copy rather
        // than to the shared config in the map.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userHistoryDaoConfig = daoConfigMap.get(UserHistoryDao.class).clone();
        userHistoryDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        extraDaoConfig = daoConfigMap.get(ExtraDao.class).clone();
        extraDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config has an identity scope, so the DAO uses that
        // scope from the start.
        userDao = new UserDao(userDaoConfig, this);
        userHistoryDao = new UserHistoryDao(userHistoryDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        extraDao = new ExtraDao(extraDaoConfig, this);

        // Registration ties each entity class to its DAO, so the session's generic entity
        // operations can find the right one.
        registerDao(User.class, userDao);
        registerDao(UserHistory.class, userHistoryDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(Extra.class, extraDao);
    }
    
    /**
     * Drops cached entity instances only; later loads read fresh objects from the database.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        userHistoryDaoConfig.getIdentityScope().clear();
        searchHistoryDaoConfig.getIdentityScope().clear();
        extraDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserHistoryDao getUserHistoryDao() {
        return userHistoryDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public ExtraDao getExtraDao() {
        return extraDao;
    }

}
