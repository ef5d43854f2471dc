/*
 * Shared base for the app's screens. On creation it records the activity with AppManager,
 * publishes itself as the static network listener, reads the current network state, registers a
 * connectivity broadcast receiver and initializes the push SDK. Network state is an int cached in
 * a field, refreshed either by polling NetUtils or by onNetworkChanged, and read by
 * isNetworkConnected. onDestroy undoes the receiver registration, the AppManager entry and the
 * static listener reference.
 */
package com.wb.bike.m.base;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.fitsleep.sunshinelibrary.utils.ActivityBackUtils;
import com.fitsleep.sunshinelibrary.utils.AppManager;
import com.fitsleep.sunshinelibrary.utils.LogUtils;
import com.fitsleep.sunshinelibrary.utils.MPermissionsActivity;
import com.fitsleep.sunshinelibrary.utils.NetUtils;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;
import com.wb.bike.m.broadcast.NetBroadcastReceiver;
import com.wb.bike.m.service.GTPullIntentService;

public class BaseActivity extends MPermissionsActivity implements NetBroadcastReceiver.NetworkChangeListener {

    /**
     * Holds whichever BaseActivity was most recently created or resumed; onDestroy clears it only
     * when it still points at the activity being destroyed, so a newer screen's reference
     * survives.
     */
    public static NetBroadcastReceiver.NetworkChangeListener netListener;

    private NetBroadcastReceiver netReceiver;
    private int networkState;//当前网络状态

    private static final String TAG = BaseActivity.class.getSimpleName();


    private Class pushServiceClass = PushService.class;

    /**
     * 注册网络链接监听
     */
    private void registerNetReceiver() {
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        //实例化广播监听
        netReceiver = new NetBroadcastReceiver();
        //注册广播
        this.registerReceiver(netReceiver, intentFilter);
    }

    @Override
    public void onNetworkChanged(int networkState) {
        // Stores the reported state so later isNetworkConnected calls reflect it.
        BaseActivity.this.networkState = networkState;
        isNetworkConnected();
    }

    /**
     * 刷新网络状态
     */
    public boolean refreshNetworkState() {
        networkState = NetUtils.getNetworkState(this);
        return isNetworkConnected();
    }

    /**
     * 功能描述:判断网络是否已经连接
     */
    public boolean isNetworkConnected() {
        // Values 1 to 4 count as connected; -1 and any other value, including the initial 0 before
        // refreshNetworkState runs, count as not connected.
        switch (networkState) {
            case 1:
            case 2:
            case 3:
            case 4:
                return true;
            case -1:
                return false;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityBackUtils.onBack(BaseActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getInstance().addActivity(this);
        netListener = this;
        // The state is read before the receiver is registered, so isNetworkConnected has a value
        // from the start.
        refreshNetworkState();
        registerNetReceiver();

        //个推
        //注册使用SDK的应用
        PushManager.getInstance().initialize(this.getApplicationContext(),pushServiceClass);
        //注册第三方的推送任务服务。
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GTPullIntentService.class);
        //获取个推的ClientId
        //cid，各个用户所赋予的不同cid
        String cid = PushManager.getInstance().getClientid(getApplicationContext());
        LogUtils.log(TAG, "cid:" + cid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        netListener = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check and reset make unregisterReceiver run at most once per registration.
        if (netReceiver != null) {
            this.unregisterReceiver(netReceiver);
            netReceiver = null;
        }

        AppManager.getInstance().removeActivity(this);
        if (netListener == this) {
            netListener = null;
        }
    }
}
