/*
 * Holds process-wide app state: a static handle to itself set in onCreate, a BLE controller, a
 * WeChat API handle and a greenDAO session on the "notes-db" database. It also keeps plain fields
 * that other classes read and write: location, order status, timestamp, battery power and the
 * current UseBean. onCreate must run first, since getInstance returns null until then and
 * initServices builds the session that getDaoSession returns.
 */
package com.wb.bike.m.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.amap.api.location.AMapLocation;
import com.fitsleep.sunshinelibrary.utils.AppManager;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.sunshine.dao.db.DaoMaster;
import com.sunshine.dao.db.DaoSession;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wb.bike.m.activity.LoginActivity;
import com.wb.bike.m.api.ApiConfig;
import com.wb.bike.m.bean.UseBean;
import com.wb.bike.m.common.UserAccount;
import com.wb.blelibrary.controller.BleController;
import com.wb.blelibrary.impl.BleControllerImpl;

public class App extends Application {

    public AMapLocation location;
    private static App instance;
    public static int unlockStage  = -1;
    private IWXAPI wxApi;

    /**
     * Returns null before onCreate has run; the presenter dereferences it directly.
     */
    public static App getInstance() {
        return instance;
    }

    private BleController bleController;
    public BleController getBleController() {
        // Created on demand only if nothing has set it yet; after onCreate, initServices has
        // already stored one.
        if(bleController == null) {
            bleController = new BleControllerImpl(getApplicationContext());
        }
        return bleController;
    }

    private int orderStatus = 0;
    private long lastTimestamp = 0;

    private UseBean useBean;
    private DaoSession daoSession;

    private DaoMaster.DevOpenHelper dbHelper;
    private SQLiteDatabase database;
    private DaoMaster daoMaster;

    private int power = 0;

    private void initServices() {
        // Replaces any controller getBleController may have created earlier, so startup always
        // installs a controller built from the application context.
        bleController =  new BleControllerImpl(getApplicationContext());
        //账户加初始化
        UserAccount.init(this);
        ToastUtils.init(this);
        // The WeChat handle is registered with the same WX_APP_ID it was created with, so later
        // WeChat calls share that registration.
        wxApi = WXAPIFactory.createWXAPI(this,ApiConfig.WX_APP_ID);
        wxApi.registerApp(ApiConfig.WX_APP_ID);
        // Runs last, so getDaoSession stays null until the services above have been initialised.
        initDatabase();
    }

    public void setOrderStatus(int status) {
        orderStatus = status;
    }

    public void setLastTimestamp(long timestamp) {
        lastTimestamp = timestamp;
    }

    public void setUseBean(UseBean useBean) {
        this.useBean = useBean;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    private void initDatabase() {
        dbHelper = new DaoMaster.DevOpenHelper(this, "notes-db", null);
        // Opens the database for writing here, during startup, rather than on the first query.
        database = dbHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public void setPower(int power) {
        this.power = power;
    }

    public UseBean getUseBean() {
        return useBean;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public int getPower() {
        return power;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initServices();
        //需要重新登录时跳转到登录页
        AppManager.getInstance().setOnLoginRequiredListener(new AppManager.OnLoginRequiredListener() {
            @Override
            public void onLoginRequired(Activity activity) {
                // A null activity is ignored; otherwise the login screen is opened and the current
                // screen is finished so that back does not return to it.
                if(activity != null) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();
                }
            }
        });
    }
}
