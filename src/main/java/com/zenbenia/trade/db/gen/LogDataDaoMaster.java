/*
 * greenDAO master for schema version 1 that registers LogDataDao and opens sessions over the
 * database it was built with. The static create and drop helpers act on LogDataDao's table alone;
 * the nested open helpers call them, on first creation and, in DropAllOpenHelper, again on every
 * version upgrade, which deletes stored rows.
 */
package com.zenbenia.trade.db.gen;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/ 
public final class LogDataDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers; raising it makes DropAllOpenHelper drop and recreate the table,
     * losing existing data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db) {
        LogDataDao.createTable(db);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db) {
        LogDataDao.dropTable(db);
    }

    @Override
    public final LogDataDaoSession newSession() {
        // Uses Session identity scope, so within one session the same row key yields the same
        // entity object.
        return new LogDataDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public final AbstractDaoSession newSession(IdentityScopeType type) {
        return new LogDataDaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database)} in {@link #onCreate(Database)}.
     */
    public abstract static class CreateTablesOpenHelper extends DatabaseOpenHelper { 
        public CreateTablesOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade!
     * Calls {@link #dropAllTables(Database)} and {@link #createAllTables(Database)} in {@link #onUpgrade(Database, int, int)}.
     */ 
    public static final class DropAllOpenHelper extends CreateTablesOpenHelper { 
        public DropAllOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public final void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping first and then running onCreate leaves a fresh, empty table in the current
            // layout.
            dropAllTables(db);
            onCreate(db);
        }
    }

    public LogDataDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which newSession hands to every session it creates.
        registerDaoClass(LogDataDao.class);
    }

}
