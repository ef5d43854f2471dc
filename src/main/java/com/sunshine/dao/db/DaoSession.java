/*
 * Gives one unit of work over the database. From the configs DaoMaster registered, it builds one
 * DAO per entity, each with its own identity scope. It registers them so the base session can
 * route calls by entity class. The getters return DAO instances that are fixed at construction.
 */
package com.sunshine.dao.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.wb.bike.m.bean.UseBean;
import com.wb.bike.m.bean.BikeOrderBean;
import com.wb.bike.m.bean.Record;
import com.wb.bike.m.bean.TempRecord;
import com.wb.bike.m.bean.UserRecord;
import com.wb.bike.m.bean.BleState;

/**
 * Session over the app's database: one DAO per entity (written like greenDAO's generated code).
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; each holds this session's identity scope.
     */
    private final DaoConfig useBeanDaoConfig;
    private final DaoConfig bikeOrderBeanDaoConfig;
    private final DaoConfig recordDaoConfig;
    private final DaoConfig tempRecordDaoConfig;
    private final DaoConfig userRecordDaoConfig;
    private final DaoConfig bleStateDaoConfig;

    private final UseBeanDao useBeanDao;
    private final BikeOrderBeanDao bikeOrderBeanDao;
    private final RecordDao recordDao;
    private final TempRecordDao tempRecordDao;
    private final UserRecordDao userRecordDao;
    private final BleStateDao bleStateDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning means initIdentityScope below sets the scope on this session's copy, not on the
        // map entry that other sessions from the same DaoMaster also read. A DAO class missing
        // from the map makes get return null and this line throw.
        useBeanDaoConfig = daoConfigMap.get(UseBeanDao.class).clone();
        useBeanDaoConfig.initIdentityScope(type);

        bikeOrderBeanDaoConfig = daoConfigMap.get(BikeOrderBeanDao.class).clone();
        bikeOrderBeanDaoConfig.initIdentityScope(type);

        recordDaoConfig = daoConfigMap.get(RecordDao.class).clone();
        recordDaoConfig.initIdentityScope(type);

        tempRecordDaoConfig = daoConfigMap.get(TempRecordDao.class).clone();
        tempRecordDaoConfig.initIdentityScope(type);

        userRecordDaoConfig = daoConfigMap.get(UserRecordDao.class).clone();
        userRecordDaoConfig.initIdentityScope(type);

        bleStateDaoConfig = daoConfigMap.get(BleStateDao.class).clone();
        bleStateDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, and each receives this
        // session.
        useBeanDao = new UseBeanDao(useBeanDaoConfig, this);
        bikeOrderBeanDao = new BikeOrderBeanDao(bikeOrderBeanDaoConfig, this);
        recordDao = new RecordDao(recordDaoConfig, this);
        tempRecordDao = new TempRecordDao(tempRecordDaoConfig, this);
        userRecordDao = new UserRecordDao(userRecordDaoConfig, this);
        bleStateDao = new BleStateDao(bleStateDaoConfig, this);

        // Maps each entity class to its DAO, so the base session's generic calls, given an entity,
        // find the right DAO.
        registerDao(UseBean.class, useBeanDao);
        registerDao(BikeOrderBean.class, bikeOrderBeanDao);
        registerDao(Record.class, recordDao);
        registerDao(TempRecord.class, tempRecordDao);
        registerDao(UserRecord.class, userRecordDao);
        registerDao(BleState.class, bleStateDao);
    }

    public UseBeanDao getUseBeanDao() {
        return useBeanDao;
    }

    public BikeOrderBeanDao getBikeOrderBeanDao() {
        return bikeOrderBeanDao;
    }

    public RecordDao getRecordDao() {
        return recordDao;
    }

    public TempRecordDao getTempRecordDao() {
        return tempRecordDao;
    }

    public UserRecordDao getUserRecordDao() {
        return userRecordDao;
    }

    public BleStateDao getBleStateDao() {
        return bleStateDao;
    }
}
