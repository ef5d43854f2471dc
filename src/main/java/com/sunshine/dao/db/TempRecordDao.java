/*
 * Persists TempRecord objects to the TEMP_RECORD table, whose sole column is the integer key
 * "_id". The base class pairs these methods: bindValues writes the id into parameter 1, and
 * readEntity and readKey read it from the cursor at offset. updateKeyAfterInsert stores the row id
 * that SQLite returns.
 */
package com.sunshine.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.wb.bike.m.bean.TempRecord;

/**
 * DAO for table "TEMP_RECORD" (written like greenDAO's generated code).
 */
public class TempRecordDao extends AbstractDao<TempRecord, Long> {

    public static final String TABLENAME = "TEMP_RECORD";

    /**
     * Properties of entity TempRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public TempRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table holds only the key, so each row carries nothing beyond its id.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMP_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMP_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TempRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TempRecord entity) {
        // Binds the same way as the DatabaseStatement overload above, for Android's own
        // SQLiteStatement; the two overloads must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL in the cursor gives a null key, not 0, so an unset id stays distinct from a real
        // row id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TempRecord readEntity(Cursor cursor, int offset) {
        TempRecord entity = new TempRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TempRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(TempRecord entity, long rowId) {
        // After an insert the entity carries the row id (7 if SQLite assigned row 7), and the same
        // value is returned to the base class.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TempRecord entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TempRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
