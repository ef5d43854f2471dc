/*
 * Maps UseBean objects to the USE_BEAN table: an integer key "_id" plus seventeen TEXT columns,
 * from USERNAME to IDCARD. One column order runs through the whole file. It sets the Properties
 * ordinal, the position in CREATE TABLE and the cursor offset in readEntity; the bind position is
 * the ordinal plus one. greenDAO's base class calls bindValues on insert and update, readEntity
 * and readKey on load, and updateKeyAfterInsert after an insert. Adding or moving a field means
 * changing all of these places together. The helpers in DaoMaster create tables only on create or
 * upgrade, so an existing database sees a new column only after an upgrade.
 */
package com.sunshine.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.wb.bike.m.bean.UseBean;

/**
 * DAO for table "USE_BEAN" (written like greenDAO's generated code).
 */
public class UseBeanDao extends AbstractDao<UseBean, Long> {

    public static final String TABLENAME = "USE_BEAN";

    /**
     * Properties of entity UseBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is the primary key, a Long stored as "_id"; every other property is a String
         * stored under an upper-case column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each ordinal here is the read offset and one less than the bind position: Username,
         * ordinal 1, is bound at 2 and read at offset + 1.
         */
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        /**
         * Balance, Deposit, DepositDefault and Money are Strings held as TEXT, so queries compare
         * them as text and "10" sorts before "9".
         */
        public final static Property Balance = new Property(2, String.class, "balance", false, "BALANCE");
        public final static Property Deposit = new Property(3, String.class, "deposit", false, "DEPOSIT");
        public final static Property DepositDefault = new Property(4, String.class, "depositDefault", false, "DEPOSIT_DEFAULT");
        public final static Property Money = new Property(5, String.class, "money", false, "MONEY");
        public final static Property State = new Property(6, String.class, "state", false, "STATE");
        public final static Property Userstate = new Property(7, String.class, "userstate", false, "USERSTATE");
        /**
         * Start and end times are also plain Strings, kept in whatever form the entity holds them.
         */
        public final static Property Starttime = new Property(8, String.class, "starttime", false, "STARTTIME");
        public final static Property Endtime = new Property(9, String.class, "endtime", false, "ENDTIME");
        public final static Property Lockid = new Property(10, String.class, "lockid", false, "LOCKID");
        /**
         * Lockmac, ordinal 11, maps to column LOCKMAC, bind position 12 and cursor offset + 11.
         */
        public final static Property Lockmac = new Property(11, String.class, "lockmac", false, "LOCKMAC");
        public final static Property Locktype = new Property(12, String.class, "locktype", false, "LOCKTYPE");
        public final static Property Ordernum = new Property(13, String.class, "ordernum", false, "ORDERNUM");
        public final static Property Data = new Property(14, String.class, "data", false, "DATA");
        public final static Property Picurl = new Property(15, String.class, "picurl", false, "PICURL");
        public final static Property Nickname = new Property(16, String.class, "nickname", false, "NICKNAME");
        public final static Property Idcard = new Property(17, String.class, "idcard", false, "IDCARD");
    }

    public UseBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order in this statement must match the ordinals, because readEntity reads by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"USE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERNAME\" TEXT," + // 1: username
                "\"BALANCE\" TEXT," + // 2: balance
                "\"DEPOSIT\" TEXT," + // 3: deposit
                "\"DEPOSIT_DEFAULT\" TEXT," + // 4: depositDefault
                "\"MONEY\" TEXT," + // 5: money
                "\"STATE\" TEXT," + // 6: state
                "\"USERSTATE\" TEXT," + // 7: userstate
                "\"STARTTIME\" TEXT," + // 8: starttime
                "\"ENDTIME\" TEXT," + // 9: endtime
                "\"LOCKID\" TEXT," + // 10: lockid
                "\"LOCKMAC\" TEXT," + // 11: lockmac
                "\"LOCKTYPE\" TEXT," + // 12: locktype
                "\"ORDERNUM\" TEXT," + // 13: ordernum
                "\"DATA\" TEXT," + // 14: data
                "\"PICURL\" TEXT," + // 15: picurl
                "\"NICKNAME\" TEXT," + // 16: nickname
                "\"IDCARD\" TEXT);"); // 17: idcard
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UseBean entity) {
        // Clearing matters because the statement is reused: a UseBean with a null nickname would
        // otherwise be written with the previous bean's nickname still bound at 17.
        stmt.clearBindings();

        // Each field below is bound only when non-null; a skipped field stays NULL after the
        // clear.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String username = entity.getUsername();
        if (username != null) {
            // Username's bind index 2 is its ordinal 1 plus one, since SQLite parameters count
            // from 1.
            stmt.bindString(2, username);
        }

        String balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(3, balance);
        }

        String deposit = entity.getDeposit();
        if (deposit != null) {
            stmt.bindString(4, deposit);
        }

        String depositDefault = entity.getDepositDefault();
        if (depositDefault != null) {
            stmt.bindString(5, depositDefault);
        }

        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(6, money);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(7, state);
        }

        String userstate = entity.getUserstate();
        if (userstate != null) {
            stmt.bindString(8, userstate);
        }

        String starttime = entity.getStarttime();
        if (starttime != null) {
            stmt.bindString(9, starttime);
        }

        String endtime = entity.getEndtime();
        if (endtime != null) {
            stmt.bindString(10, endtime);
        }

        String lockid = entity.getLockid();
        if (lockid != null) {
            stmt.bindString(11, lockid);
        }

        String lockmac = entity.getLockmac();
        if (lockmac != null) {
            stmt.bindString(12, lockmac);
        }

        String locktype = entity.getLocktype();
        if (locktype != null) {
            stmt.bindString(13, locktype);
        }

        String ordernum = entity.getOrdernum();
        if (ordernum != null) {
            stmt.bindString(14, ordernum);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(15, data);
        }

        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(16, picurl);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(17, nickname);
        }

        String idcard = entity.getIdcard();
        if (idcard != null) {
            // Idcard, ordinal 17, fills the last parameter, 18, matching the eighteen columns of
            // the table.
            stmt.bindString(18, idcard);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UseBean entity) {
        // Mirrors the DatabaseStatement version field for field, for Android's SQLiteStatement; a
        // change to one must be made in the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }

        String balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(3, balance);
        }

        String deposit = entity.getDeposit();
        if (deposit != null) {
            stmt.bindString(4, deposit);
        }

        String depositDefault = entity.getDepositDefault();
        if (depositDefault != null) {
            stmt.bindString(5, depositDefault);
        }

        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(6, money);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(7, state);
        }

        String userstate = entity.getUserstate();
        if (userstate != null) {
            stmt.bindString(8, userstate);
        }

        String starttime = entity.getStarttime();
        if (starttime != null) {
            stmt.bindString(9, starttime);
        }

        String endtime = entity.getEndtime();
        if (endtime != null) {
            stmt.bindString(10, endtime);
        }

        String lockid = entity.getLockid();
        if (lockid != null) {
            stmt.bindString(11, lockid);
        }

        String lockmac = entity.getLockmac();
        if (lockmac != null) {
            stmt.bindString(12, lockmac);
        }

        String locktype = entity.getLocktype();
        if (locktype != null) {
            stmt.bindString(13, locktype);
        }

        String ordernum = entity.getOrdernum();
        if (ordernum != null) {
            stmt.bindString(14, ordernum);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(15, data);
        }

        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(16, picurl);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(17, nickname);
        }

        String idcard = entity.getIdcard();
        if (idcard != null) {
            stmt.bindString(18, idcard);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this bean's columns begin in the cursor; the key is at offset + 0, and
        // NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UseBean readEntity(Cursor cursor, int offset) {
        // Builds an empty bean and fills it through the overload below, so both load paths read
        // the columns the same way.
        UseBean entity = new UseBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UseBean entity, int offset) {
        // Each setter takes the value at offset plus its ordinal; a NULL column becomes null
        // rather than 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBalance(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeposit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDepositDefault(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMoney(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserstate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStarttime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEndtime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLockid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLockmac(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocktype(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOrdernum(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setData(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPicurl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNickname(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Idcard at offset + 17 is the last read, so the cursor must supply eighteen columns
        // starting at offset.
        entity.setIdcard(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(UseBean entity, long rowId) {
        // The id SQLite chose is written back, so the bean now carries the key of the row just
        // inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UseBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UseBean entity) {
        // Only the id counts: a bean with all seventeen text fields set but no id has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells the base class that this entity can be updated in place through its key.
        return true;
    }

}
