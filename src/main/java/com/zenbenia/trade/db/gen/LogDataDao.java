/*
 * greenDAO mapping between LogData and the LOG_DATA table. createTable and dropTable shape the
 * table. The bindValues overloads write an entity into statement parameters 1 to 3. The readKey
 * and readEntity methods read the same three columns from a cursor starting at a given offset. On
 * insert, a null id is left unbound so SQLite picks the AUTOINCREMENT key, and
 * updateKeyAfterInsert copies that row id back into the entity.
 */
package com.zenbenia.trade.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOG_DATA".
 */
public class LogDataDao extends AbstractDao<LogData, Long> {

    public static final String TABLENAME = "LOG_DATA";

    /**
     * Properties of entity LogData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the cursor offsets used by readKey and readEntity; each is one less
         * than its bind index in bindValues. Reordering here means changing both.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
    }

    public LogDataDao(DaoConfig config) {
        super(config);
    }

    public LogDataDao(DaoConfig config, LogDataDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        // IF NOT EXISTS makes a repeated call harmless on an existing table. TIME is NOT NULL to
        // match the primitive long field.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"LOG_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"CONTENT\" TEXT);"); // 2: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"LOG_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogData entity) {
        // Clears first so a null id or content becomes NULL rather than a value still bound from
        // an earlier use of the statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; both overloads must change together if a
     * column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LogData entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row; a NULL there reads as a null id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LogData readEntity(Cursor cursor, int offset) {
        // Time is read without a null check because the column is NOT NULL.
        return new LogData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // time
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // content
        );
    }

    @Override
    public void readEntity(Cursor cursor, LogData entity, int offset) {
        // Refills an existing entity in place, column by column in the same order as the
        // constructor variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(LogData entity, long rowId) {
        // Keeps the entity's id equal to the row id SQLite just assigned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LogData entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LogData entity) {
        // Unlike getKey, this dereferences the entity, so the caller must pass non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
