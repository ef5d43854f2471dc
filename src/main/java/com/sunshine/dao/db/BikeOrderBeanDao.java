/*
 * Maps BikeOrderBean objects to rows of the SQLite table BIKE_ORDER_BEAN through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues copies an entity's fields
 * into insert and update statements, and readKey and readEntity turn cursor rows back into
 * objects. The key is the "_id" row id, which SQLite assigns on insert. Property ordinals, table
 * column order, cursor offsets and bind indexes all follow the same order from 0 to 9, so adding
 * or moving a field means changing each of them together.
 */
package com.sunshine.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.wb.bike.m.bean.BikeOrderBean;

/**
 * DAO for table "BIKE_ORDER_BEAN" (written like greenDAO's generated code).
 */
public class BikeOrderBeanDao extends AbstractDao<BikeOrderBean, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "BIKE_ORDER_BEAN";

    /**
     * Properties of entity BikeOrderBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, whether it is the primary key, and column
         * name; only id is the key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderNumber = new Property(1, String.class, "orderNumber", false, "ORDER_NUMBER");
        public final static Property LockMac = new Property(2, String.class, "lockMac", false, "LOCK_MAC");
        public final static Property LockType = new Property(3, String.class, "lockType", false, "LOCK_TYPE");
        public final static Property StartTime = new Property(4, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, String.class, "endTime", false, "END_TIME");
        public final static Property Barcode = new Property(6, String.class, "barcode", false, "BARCODE");
        public final static Property Token = new Property(7, String.class, "token", false, "TOKEN");
        public final static Property Mac = new Property(8, String.class, "mac", false, "MAC");
        /**
         * The last ordinal, 9, matches the last column in createTable and offset + 9 in
         * readEntity; bind index is ordinal + 1.
         */
        public final static Property Shebeiid = new Property(9, String.class, "shebeiid", false, "SHEBEIID");
    }

    public BikeOrderBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Allows the call on a database that already has the table without an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes the column SQLite's row id, so a row inserted with a
        // NULL id gets a new number; every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"BIKE_ORDER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER_NUMBER\" TEXT," + // 1: orderNumber
                "\"LOCK_MAC\" TEXT," + // 2: lockMac
                "\"LOCK_TYPE\" TEXT," + // 3: lockType
                "\"START_TIME\" TEXT," + // 4: startTime
                "\"END_TIME\" TEXT," + // 5: endTime
                "\"BARCODE\" TEXT," + // 6: barcode
                "\"TOKEN\" TEXT," + // 7: token
                "\"MAC\" TEXT," + // 8: mac
                "\"SHEBEIID\" TEXT);"); // 9: shebeiid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BIKE_ORDER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BikeOrderBean entity) {
        // Statements are reused across entities, and null fields below are skipped; clearing first
        // makes a skipped parameter NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions start at 1, so id goes to 1 and shebeiid to 10; an unset id stays
            // NULL and SQLite picks the row id.
            stmt.bindLong(1, id);
        }

        String orderNumber = entity.getOrderNumber();
        if (orderNumber != null) {
            stmt.bindString(2, orderNumber);
        }

        String lockMac = entity.getLockMac();
        if (lockMac != null) {
            stmt.bindString(3, lockMac);
        }

        String lockType = entity.getLockType();
        if (lockType != null) {
            stmt.bindString(4, lockType);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(5, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(6, endTime);
        }

        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(7, barcode);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(8, token);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(9, mac);
        }

        String shebeiid = entity.getShebeiid();
        if (shebeiid != null) {
            stmt.bindString(10, shebeiid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BikeOrderBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String orderNumber = entity.getOrderNumber();
        if (orderNumber != null) {
            stmt.bindString(2, orderNumber);
        }

        String lockMac = entity.getLockMac();
        if (lockMac != null) {
            stmt.bindString(3, lockMac);
        }

        String lockType = entity.getLockType();
        if (lockType != null) {
            stmt.bindString(4, lockType);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(5, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(6, endTime);
        }

        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(7, barcode);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(8, token);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(9, mac);
        }

        String shebeiid = entity.getShebeiid();
        if (shebeiid != null) {
            stmt.bindString(10, shebeiid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is this entity's first column in the cursor row, so the key can be read when
        // other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BikeOrderBean readEntity(Cursor cursor, int offset) {
        // Argument order must follow BikeOrderBean's constructor; the isNull checks keep SQL NULL
        // as Java null whatever the cursor getters would return for it.
        BikeOrderBean entity = new BikeOrderBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lockMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lockType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // startTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // endTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // barcode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // token
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mac
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // shebeiid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BikeOrderBean entity, int offset) {
        // Fills an existing object from the row, with the same offsets as the constructor read
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLockMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLockType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBarcode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setToken(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMac(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShebeiid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(BikeOrderBean entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so later updates and deletes of
        // this object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BikeOrderBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BikeOrderBean entity) {
        // An entity whose id was never set counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao write into entity objects, as updateKeyAfterInsert and
        // readEntity(cursor, entity, offset) do.
        return true;
    }

}
