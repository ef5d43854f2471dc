/*
 * Main map screen of a bike-rental app: it shows the user's position and nearby bikes on an AMap
 * map, lets a logged-in user scan a lock's QR code to start a ride, and tracks the ride's state. A
 * non-empty "phone" preference is treated throughout as being logged in. Clicks and activity
 * results call BikePresenter, whose answers come back through the BikeDataListener callbacks
 * (onMacLoaded, onUseLoaded, onCarListLoaded and the order callbacks), while CommandService
 * broadcasts report lock events. One Handler carries location fixes (message 3) and the 200 ms
 * unlock-progress loop (message 4), and App.unlockStage tells that loop how far unlocking has
 * reached.
 */
package com.wb.bike.m.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.fitsleep.sunshinelibrary.listener.OnDialogClickListener;
import com.fitsleep.sunshinelibrary.listener.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.ActivityUtils;
import com.fitsleep.sunshinelibrary.utils.AnimUtils;
import com.fitsleep.sunshinelibrary.utils.ImageUtils;
import com.fitsleep.sunshinelibrary.utils.LocationUtils;
import com.fitsleep.sunshinelibrary.utils.LogUtils;
import com.fitsleep.sunshinelibrary.utils.NetUtils;
import com.fitsleep.sunshinelibrary.utils.PhoneUtils;
import com.fitsleep.sunshinelibrary.utils.SpUtils;
import com.fitsleep.sunshinelibrary.utils.TimeUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.wb.bike.m.R;
import com.wb.bike.m.adapter.UseListAdapter;
import com.wb.bike.m.api.ApiConfig;
import com.wb.bike.m.api.HttpClient;
import com.wb.bike.m.api.HttpMethod;
import com.wb.bike.m.application.App;
import com.wb.bike.m.base.BaseActivity;
import com.wb.bike.m.base.BaseH5Activity;
import com.wb.bike.m.bean.BikeOrderBean;
import com.wb.bike.m.bean.CarListBean;
import com.wb.bike.m.bean.MacBean;
import com.wb.bike.m.bean.UseBean;
import com.wb.bike.m.presenter.BikePresenter;
import com.wb.bike.ride.callback.BikeDataListener;
import com.wb.bike.m.service.CommandService;
import com.wb.bike.m.util.CoordinateChecker;
import com.wb.bike.m.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import zxing.android.view.QrCodeActivity;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity
        implements AMapLocationListener, AMap.OnCameraChangeListener,
        AMap.OnMarkerClickListener,
        LocationSource, BikeDataListener {

    @BindView(R.id.tv_user)
    ImageView tvUser;
    @BindView(R.id.tv_search)
    ImageView tvSearch;
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.tv_scan_qr)
    TextView tvScanQr;
    @BindView(R.id.iv_post)
    ImageView ivPost;
    @BindView(R.id.rl_title_main)
    RelativeLayout rlTitleMain;
    @BindView(R.id.tv_net)
    TextView tvNet;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.drawer_layout)
    DrawerLayout dragLayout;
    @BindView(R.id.iv_head_icon)
    ImageView ivHeadIcon;
    @BindView(R.id.tv_nice_name)
    TextView tvNiceName;
    @BindView(R.id.use_list_recycler)
    RecyclerView useListRecycler;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    /**
     * These three text views belong to the order popup layout, not the activity layout; they are
     * found in initOrderPopup and stay null until it runs.
     */
    private TextView carIdText;// 正在使用中的车辆编号
    private TextView startTimeText;// 开始使用时间
    private TextView moneyText;// 花费的金额

    /**
     * Camera zoom used for the user's position, for search results and when no order is active;
     * during an order the camera uses the map's maximum zoom minus 2 instead.
     */
    private float zoomLevel = 17;
    /**
     * Non-cancellable spinner used around ending a ride; onOrderEnded and the lock-failure
     * broadcasts dismiss it.
     */
    private ProgressDialog progressDialog;
    private Intent commandServiceIntent;
    private BikePresenter presenter;
    /**
     * Set by the map in activate and used on the first successful fix to pass that fix to the
     * map's location layer.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private AMap aMap;
    /**
     * Created in init; every delayed task and message in this class runs on it, and onDestroy
     * clears all of them.
     */
    private Handler handler;

    /**
     * Ride-status popup that updateOrderState shows under the title bar during an order and
     * dismisses when there is none.
     */
    private PopupWindow orderPopup;
    /**
     * Unlock-progress dialog; updateProgress advances its progressBar.
     */
    private Dialog spinnerDialog;
    private ProgressBar progressBar;
    private Dialog shareDialog;


    /**
     * Time of the last back press that showed the exit hint. Starting at zero means the first
     * press always shows the hint, because the current time minus 0 is far above 2000 ms.
     */
    private long lastBackPressTime = 0;

    /**
     * Marker pinned to the camera centre; showLocationMarker creates it on first use.
     */
    private Marker positionMarker;// 屏幕中心地图位置显示


    /**
     * Bike markers currently on the map, kept so the next car list can destroy them before drawing
     * its own.
     */
    private List<Marker> bikeMarkers = new ArrayList<>();

    /**
     * True while an order is preparing or in use; it stops camera moves and search results from
     * reloading nearby bikes.
     */
    private boolean inOrder = false;// 是否在订单中
    /**
     * Set when a search starts or returns, and cleared by each successful location fix in the
     * handler.
     */
    private boolean searchPending = false; // 是搜索之后的定位
    /**
     * Ensures only the first successful fix moves the camera and feeds the location layer, so
     * later fixes do not pull the map away from where the user panned.
     */
    private boolean locatedOnce = false;// 是否是第一次定位完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draglayout);
        ButterKnife.bind(this);
        // The MapView must receive onCreate with the saved state before initMap calls getMap.
        mMapView.onCreate(savedInstanceState);
        // init must run first: it creates the handler, presenter and dialogs that initDrawerMenu,
        // the receiver and the delayed task below all use.
        init();
        initDrawerMenu();
        initOrderPopup();
        initMap();
        initCommandService();
        // The receiver stays registered until onDestroy unregisters it.
        registerReceiver(commandReceiver, ApiConfig.getActionFilter());// 注册广播接收器
        // After 2 s, a logged-in user gets home data loaded, and the cached base64 head image, if
        // it decodes to a bitmap, is shown round in the title button.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(SpUtils.getString(getApplicationContext(), "phone"))) {
                    presenter.loadHomeData();
                    Bitmap bitmap = ImageUtils.base64ToBitmap(SpUtils.getString(getApplicationContext(), "head"));
                    if (null != bitmap) {
                        tvUser.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
                    }
                }
            }
        }, 2000);
    }

    @Override
    public void onNetworkChanged(int networkState) {
        super.onNetworkChanged(networkState);
        // A network state of -1 shows the offline banner; any other value hides it.
        if (networkState == -1) {
            tvNet.setVisibility(View.VISIBLE);
        } else {
            tvNet.setVisibility(View.GONE);
        }
    }

    /**
     * Logged-out users are sent to login; logged-in users toggle the start drawer open or closed.
     */
    @OnClick(R.id.tv_user)
    void user() {
        if (TextUtils.isEmpty(SpUtils.getString(getApplicationContext(), "phone"))) {
            ActivityUtils.start(this, LoginActivity.class);
        } else {
            if (dragLayout.isDrawerOpen(GravityCompat.START)) {
                dragLayout.closeDrawer(GravityCompat.START);
            } else {
                dragLayout.openDrawer(GravityCompat.START);
            }
        }
    }

    @OnClick(R.id.tv_search)
    void search() {
        if (TextUtils.isEmpty(SpUtils.getString(getApplicationContext(), "phone"))) {
            ToastUtils.show("请先登录");
            ActivityUtils.start(this, LoginActivity.class);
        } else {
            // The flag is set before launching, so it is already true while the search screen is
            // open; 5869 is the request code that onActivityResult matches.
            searchPending = true;
            ActivityUtils.startForResult(this, SearchActivity.class, 5869);
        }
    }

    @OnClick(R.id.iv_head_icon)
    void headIcon() {
        ActivityUtils.start(this, UserInfoActivity.class);
    }

    @OnClick(R.id.iv_location)
    void location() {
        if (TextUtils.isEmpty(SpUtils.getString(getApplicationContext(), "phone"))) {
            ToastUtils.show("请先登录");
            ActivityUtils.start(this, LoginActivity.class);
        } else {
            // Does nothing until onLocationChanged has stored a first successful fix in
            // App.location.
            if (App.getInstance().location != null) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(App.getInstance()
                                .location.getLatitude(),
                        App.getInstance()
                                .location.getLongitude()), zoomLevel));
            }
        }

    }

    /**
     * Checks run in this order: a stored UseBean (logged in), identity verified ("no" userstate
     * fails), deposit above zero, balance not negative, no order already "using", and Bluetooth
     * on. Only then does the scanner open, with request code 3638. Example: deposit "0" opens the
     * deposit screen with cz false; deposit "99" with balance "-1" opens it with cz true.
     */
    @OnClick(R.id.tv_scan_qr)
    void scanQr() {// 扫描二维码去骑车
        if (App.getInstance().getUseBean() != null) {
            if ("no".equals(App.getInstance().getUseBean().getUserstate())) {
                ActivityUtils.start(this, UserInfoActivity.class);
                ToastUtils.show("您还没有实名认证");
            } else {
                Bundle bundle = new Bundle();
                // Double.parseDouble throws on a null or non-numeric deposit or balance string.
                if (Double.parseDouble(App.getInstance().getUseBean().getDeposit()) <= 0) {
                    ToastUtils.show("押金不足，请充值");
                    bundle.putBoolean("cz", false);
                    ActivityUtils.startWithExtras(this, DepositActivity.class, bundle);
                } else if (Double.parseDouble(App.getInstance().getUseBean().getBalance()) < 0) {
                    ToastUtils.show("余额不足");
                    bundle.putBoolean("cz", true);
                    ActivityUtils.startWithExtras(this, DepositActivity.class, bundle);
                } else if ("using".equals(App.getInstance().getUseBean().getState())) {
                    ToastUtils.show("已有订单在进行中");
                } else {
                    // With Bluetooth off the scanner is not started. Choosing the only button
                    // (position 0) enables the adapter, and the user must then tap scan again.
                    if (!App.getInstance().getBleController().isEnabled()) {
                        new AlertView("提示", "请开启蓝牙", null,
                                new String[]{"确定"},
                                null, this,
                                AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 0) {
                                    App.getInstance().getBleController().enable();
                                }
                            }
                        }).show();
                    } else {
                        startActivityForResult(new Intent(this, QrCodeActivity.class), 3638);
                    }
                }
            }
        } else {
            ToastUtils.show("请先登录");
            ActivityUtils.start(this, LoginActivity.class);
        }
    }

    @OnClick(R.id.iv_post)
    void post() {
        if (TextUtils.isEmpty(SpUtils.getString(getApplicationContext(), "phone"))) {
            ToastUtils.show("请先登录");
            ActivityUtils.start(this, LoginActivity.class);
        } else {
            // Item 0 opens fault reporting and item 1 the help page; the cancel button maps to
            // neither position.
            String[] items = {"故障上报", "用户指南"};
            new AlertView(null, null,
                    "取消",
                    null, items, this,
                    AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", getString(R.string.usehelp));
                        bundle.putString("url", "help.html");
                        ActivityUtils.startWithExtras(MainActivity.this, BaseH5Activity.class, bundle);
                    } else if (position == 0) {
                        ActivityUtils.start(MainActivity.this, PostGzActivity.class);
                    }
                }
            }).setCancelable(true).show();
        }
    }

    @OnClick(R.id.iv_refresh)
    void refresh() {
        if (TextUtils.isEmpty(SpUtils.getString(getApplicationContext(), "phone"))) {
            ToastUtils.show("请先登录");
            ActivityUtils.start(this, LoginActivity.class);
        } else {
            // The spin started here is stopped in onUseLoaded when the refreshed user info
            // arrives.
            ivRefresh.startAnimation(AnimUtils.rotateAnimation());
            presenter.refreshUseInfo();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled scan or search, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3638:
                    String result = data.getStringExtra("code");
                    LogUtils.i(MainActivity.class.getSimpleName(), result);
                    // Carriage returns and line feeds are stripped only from codes that contain
                    // "tag".
                    if (result.contains("tag")) {
                        result = result.replace("\r", "")
                                .replace("\n", "");
                        LogUtils.i(MainActivity.class.getSimpleName(), result);
                    }
                    // Rebuilt only if missing; init normally creates it already.
                    if (spinnerDialog == null) {
                        spinnerDialog = DialogHelper.createDialog(this, R.layout.dialog_progress_spinner, 0);
                        progressBar = spinnerDialog.findViewById(R.id.pb_progressbar);
                    }
                    spinnerDialog.show();

                    // The timestamp starts both updateProgress timeouts, and stage 0 restarts the
                    // bar's ceiling at 25. The first updateProgress call then re-posts itself
                    // every 200 ms.
                    App.getInstance().setLastTimestamp(System.currentTimeMillis());
                    App.unlockStage = 0;
                    updateProgress();
                    presenter.requestMac(result);
                    break;
                case 5869:
                    // If the result lacks the coordinate extras, they default to 0,0.
                    searchPending = true;
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    LogUtils.i(MainActivity.class.getSimpleName(), "latitude:" + latitude + "\nlongitude:"
                            + longitude);
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel));
                    // During an order the camera still moves to the result, but no bikes are
                    // loaded.
                    if(!inOrder){
                        presenter.loadCarList(latitude, longitude);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (dragLayout.isDrawerOpen(GravityCompat.START)) {
            dragLayout.closeDrawer(GravityCompat.START);
        } else {
            // Example: presses at 0 ms and 1500 ms exit the app; presses at 0 ms and 2500 ms only
            // show the hint twice.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtils.show("再按一次退出");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ActivityUtils.exitApp(this);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Called repeatedly while the camera moves, keeping the centre marker on the new target.
        showLocationMarker(cameraPosition.target);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Bikes are loaded only once movement stops, and only for a logged-in user with no active
        // order.
        if(!TextUtils.isEmpty(SpUtils.getString(getApplicationContext(), "phone")) && !inOrder){
            LatLng latLng = cameraPosition.target;
        presenter.loadCarList(latLng.latitude, latLng.longitude);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (orderPopup != null && orderPopup.isShowing()) {
            orderPopup.dismiss();
            orderPopup = null;
        }
        stopService(commandServiceIntent);
        if (commandReceiver != null) {
            unregisterReceiver(commandReceiver);
            commandReceiver = null;
        }
        // Drops the pending start-up task, progress ticks and retry posts, so none of them runs
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 is AMap's success value; other codes are only logged. The fix is
            // stored globally and message 3 does the UI work on the handler.
            if (amapLocation.getErrorCode() == 0) {
                App.getInstance().location = amapLocation;
                handler.sendEmptyMessage(3);
            } else {
                LogUtils.i(MainActivity.class.getSimpleName(), "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Returning true consumes the click, so the map's default marker behaviour does not run.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // The drawer lock is refreshed on each resume because login or logout may have happened on
        // another screen.
        if (!TextUtils.isEmpty(SpUtils.getString(getApplicationContext(), "phone"))) {
            dragLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
        } else {
            dragLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /*
    * 以下方法是地图view的封装
    * */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map calls this once the location layer is enabled. The client is built only once; it
        // asks for a high-accuracy fix every 1000 ms and reports to onLocationChanged.
        mListener = listener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            // 设置定位监听
            mLocationClient.setLocationListener(this);
            // 设置定位间隔
            locationOption.setInterval(1000);
            // 设置为高精度定位模式
            locationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mLocationClient.setLocationOption(locationOption);

            mLocationClient.startLocation();
        }
    }

    /**
     * Stops and destroys the client and nulls the field, so a later activate builds a new client.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * Stage 3 marks unlocking as done. Removing message 4 ends the progress loop, the spinner
     * closes, and the refreshed user info then moves the screen into order mode.
     */
    @Override
    public void onOrderStarted(String json) {
        App.unlockStage = 3;
        presenter.uploadLog("订单执行成功", "1009");

        handler.removeMessages(4);
        presenter.refreshUseInfo();
        spinnerDialog.dismiss();
    }

    /**
     * Shows the summary in a result dialog and closes the progress spinner; message 4 is removed
     * so no progress tick fires after the ride has ended.
     */
    @Override
    public void onOrderEnded(String summary) {
        final Dialog dialog = DialogHelper.createDialog(MainActivity.this, R.layout.dialog_result, 1);
        TextView messageText = dialog.findViewById(R.id.tv_result_content);
        messageText.setText(summary);
        progressDialog.setMessage("还车成功，谢谢使用。");
        handler.removeMessages(5);
        dialog.findViewById(R.id.bt_ok_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        handler.removeMessages(4);//结束行程
        progressDialog.dismiss();
        dialog.show();
        dialog.setCancelable(true);
        presenter.refreshUseInfo();
    }

    /**
     * A cancelled order deletes every locally stored order row, then refreshes the user state.
     */
    @Override
    public void onOrderCancelled(String json) {
        handler.removeMessages(5);
        App.getInstance().getDaoSession().getBikeOrderBeanDao().deleteAll();
        presenter.refreshUseInfo();
    }

    @Override
    public void onNotice(String noticeStr) {

    }

    @Override
    public void onPermissionResult(int code) {
        super.onPermissionResult(code);
        boolean isPass = hasPermissions(new String[]{Manifest.permission.CALL_PHONE});
        if (isPass) {
            // Takes the second ':'-separated part of the call_phone string, removes dashes and
            // trims it; for example "Tel:12-34" gives "1234".
            String phoneNumber = getString(R.string.call_phone).split(":")[1].replace("-", "")
                    .trim();
            PhoneUtils.call(this, phoneNumber);
        }
    }

    /*
    *布局管理部分
    * */
    private void initDrawerMenu() {
        // The drawer stays locked closed for logged-out users; logged-in users get a user-info
        // refresh and their phone number shown as the name.
        String phone = SpUtils.getString(getApplicationContext(), "phone");
        if (!TextUtils.isEmpty(phone)) {
            presenter.refreshUseInfo();
            tvNiceName.setText(phone);
            dragLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            dragLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        useListRecycler.setLayoutManager(new LinearLayoutManager(this));
        useListRecycler.setHasFixedSize(true);
        useListRecycler.setItemAnimator(new DefaultItemAnimator());
        UseListAdapter adapter = new UseListAdapter(this);
        useListRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, final int position) {
                // Positions follow the adapter's item order: 0 wallet, 1 StrokeActivity, 2 share
                // dialog, 3 help page, 4 about, 5 logout.
                switch (position) {
                    case 0:
                        ActivityUtils.start(MainActivity.this, WalletActivity.class);
                        break;
                    case 1:
                        ActivityUtils.start(MainActivity.this, StrokeActivity.class);
                        break;
                    case 2:
                        // A new share dialog is built on every tap; its cancel button dismisses it
                        // and clears the field.
                        shareDialog = DialogHelper.createDialog(MainActivity.this,
                                R.layout.dialog_share,
                                1);
                        shareDialog.setCancelable(true);
                        shareDialog.setCanceledOnTouchOutside(true);
                        shareDialog.findViewById(R.id.tv_wx).setOnClickListener(new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The two share buttons differ only in the WeChat scene: a chat
                                // session here, the timeline below.
                                App.getInstance().getWxApi().sendReq(DialogHelper
                                        .createShareRequest
                                                (MainActivity.this,
                                                        SendMessageToWX.Req.WXSceneSession));
                            }
                        });
                        shareDialog.findViewById(R.id.tv_pyq).setOnClickListener(new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                App.getInstance().getWxApi().sendReq(DialogHelper
                                        .createShareRequest
                                                (MainActivity.this, SendMessageToWX.Req.WXSceneTimeline));
                            }
                        });
                        shareDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDialog.dismiss();
                                shareDialog = null;
                            }
                        });
                        shareDialog.show();
                        break;
                    case 3:
                        Bundle bundle = new Bundle();
                        bundle.putString("name", getString(R.string.usehelp));
                        bundle.putString("url", "help.html");
                        ActivityUtils.startWithExtras(MainActivity.this, BaseH5Activity.class, bundle);
                        break;
                    case 4:
                        ActivityUtils.start(MainActivity.this, AboutActivity.class);
                        break;
                    case 5:
                        logout();
                        break;
                }
            }
        });
    }

    /**
     * On confirm it disconnects Bluetooth, blanks the stored login values and cached head image,
     * deletes four local tables and clears the cached UseBean. Blanking "phone" is what makes
     * every login check in this class treat the user as logged out, and finishAll closes the
     * activities tracked by AppManager.
     */
    private void logout() {
        DialogHelper.showConfirmDialog(this, getString(R.string.logout_me), R.layout.dialog_post,
                new OnDialogClickListener() {
                    @Override
                    public void onCancel() {
                        LogUtils.i(RefundsActivity.class.getSimpleName(), "关闭对话框");
                    }

                    @Override
                    public void onConfirm() {//断开蓝牙
                        App.getInstance().getBleController().disconnect();
                        SpUtils.putString(getApplicationContext(), "phone", "");
                        SpUtils.putString(getApplicationContext(), "token", "");
                        SpUtils.putString(getApplicationContext(),
                                HttpMethod.GET_START_PIC.getValue(), "");
                        SpUtils.putString(getApplicationContext(), "head", "");
                        SpUtils.putString(getApplicationContext(), "url", "");
                        App.getInstance().getDaoSession().getUseBeanDao().deleteAll();
                        App.getInstance().getDaoSession().getUserRecordDao().deleteAll();
                        App.getInstance().getDaoSession().getBikeOrderBeanDao().deleteAll();
                        App.getInstance().getDaoSession().getTempRecordDao().deleteAll();
                        App.getInstance().setUseBean(null);
                        dragLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        com.fitsleep.sunshinelibrary.utils.AppManager.getInstance().finishAll();
                        ToastUtils.show("您已退出登录");
                    }
                });
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////


    private void initCommandService() {
        // Restores the first stored UseBean into App before starting CommandService, so scanQr and
        // the order flow see a user before the network refresh returns.
        List<UseBean> userList = App.getInstance().getDaoSession().getUseBeanDao().loadAll();
        if (userList.size() > 0) {
            App.getInstance().setUseBean(userList.get(0));
        }
        commandServiceIntent = new Intent(this, CommandService.class);
        startService(commandServiceIntent);
    }

    /**
     * The null check stops getMap and the listener setup from running twice.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            setupMapUi();
        }
    }


    /**
     * "prepare" and "using" share the order-mode branch and differ only in the label text; "none"
     * leaves order mode. Any other state leaves inOrder and the popup unchanged.
     */
    private void updateOrderState(UseBean useBean) {
        switch (useBean.getState()) {
            case "prepare":
            case "using":
                inOrder = true;
                if ("using".equals(useBean.getState())) {
                    carIdText.setText(Html.fromHtml("车辆(编号<font color='#db2e3a'>" + useBean
                            .getLockid() +
                            "</font>)使用中"));
                } else {
                    carIdText.setText(Html.fromHtml("车辆(编号<font color='#db2e3a'>" + useBean
                            .getLockid() +
                            "</font>)准备中"));
                }
                // starttime must be a numeric string, or Long.parseLong throws.
                startTimeText.setText(TimeUtils.formatTime(Long.parseLong(useBean.getStarttime())));
                moneyText.setText(useBean.getMoney() + "元");
                App.getInstance().getDaoSession().getTempRecordDao().deleteAll();
                if (!orderPopup.isShowing()) {
                    orderPopup.showAsDropDown(rlTitleMain);
                }
                if (App.getInstance().location != null) {
                    // In order mode the camera zooms to the map's maximum zoom minus 2, closer
                    // than zoomLevel.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(App.getInstance().location.getLatitude(), App.getInstance().location.getLongitude()), aMap.getMaxZoomLevel() - 2));
                }
                break;
            case "none":
                inOrder = false;
                // Leaving order mode reloads bikes around the last fix, since onCameraChangeFinish
                // skipped loading while inOrder was true.
                handler.removeMessages(5);
                if (orderPopup.isShowing()) {
                    orderPopup.dismiss();
                }
                if (App.getInstance().location != null) {
                    presenter.loadCarList(App.getInstance().location.getLatitude(), App.getInstance()
                            .location.getLongitude());
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(App.getInstance().location.getLatitude(), App.getInstance().location.getLongitude()), zoomLevel));
                }
                break;
        }
    }

    /**
     * Old markers are destroyed before the new list is checked, so an empty list clears the map
     * and shows the no-bikes toast.
     */
    private void showBikeMarkers(List<CarListBean.ResultEntity> carList) {

        for (Marker oldMarker : bikeMarkers) {// 清除屏幕车辆标识
            oldMarker.destroy();
        }
        bikeMarkers.clear();
        if (carList.size() == 0) {
            ToastUtils.show("附近没有车辆");
        } else {
            for (CarListBean.ResultEntity car : carList) {
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), R.mipmap.bike_icon)));
                // Cars with a missing coordinate, or one that CoordinateChecker rejects, get no
                // marker; the icon bitmap is decoded again for each car.
                if (!TextUtils.isEmpty(car.getLat()) && !TextUtils.isEmpty(car.getLng()) && CoordinateChecker.isValid(Double.parseDouble(car.getLat()), Double.parseDouble(car.getLng()))) {
                    markerOption.position(new LatLng(Double.parseDouble(car.getLat()), Double
                            .parseDouble(car.getLng())));
                    markerOption.title(car.getLng());
                    bikeMarkers.add(aMap.addMarker(markerOption));
                }
            }
        }

    }

    /**
     * 显示屏幕中心地图图标
     *
     * @param centerLatLng
     */
    private void showLocationMarker(LatLng centerLatLng) {
        // Converts the camera target to screen pixels and pins the marker there, so it stays fixed
        // on screen; a null screen point leaves the marker unchanged.
        Point screenPoint = aMap.getProjection().toScreenLocation(centerLatLng);
        if (screenPoint != null) {
            if (positionMarker == null) {// 屏幕中心位置显示
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.location)));
                positionMarker = aMap.addMarker(markerOption);
                positionMarker.setPositionByPixels(screenPoint.x,
                        screenPoint.y);
            } else {
                positionMarker.setPositionByPixels(screenPoint.x, screenPoint.y);
            }
        }
    }

    /**
     * The popup spans the full width and wraps its content's height; updateOrderState shows it
     * later under rlTitleMain.
     */
    private void initOrderPopup() {
        View orderView = View.inflate(this, R.layout.dialog_order, null);
        carIdText = orderView.findViewById(R.id.tv_car_id_order);
        startTimeText = orderView.findViewById(R.id.tv_car_start);
        moneyText = orderView.findViewById(R.id.tv_money_order);
        orderPopup = new PopupWindow(orderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
    }

    private void init() {
        // Disabled location services only trigger a toast and open the settings screen; setup
        // continues either way.
        if (!LocationUtils.isLocationEnabled(this)) {
            ToastUtils.show("需要打开定位服务");
            LocationUtils.openLocationSettings(this);
        }
        NetUtils.init(this);
        // Handler codes: 4 is an unlock-progress tick, 3 a successful location fix, 10 a
        // faulty-bike toast and 9 a one-step bar increment.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 4:
                        updateProgress();
                        break;
                    case 3:// 定位完成
                        searchPending = false;
                        // App.location is non-null here because onLocationChanged stores it before
                        // sending message 3.
                        double longitude = App.getInstance().location.getLongitude();
                        double latitude = App.getInstance().location.getLatitude();
                        LatLng position = new LatLng(latitude, longitude);// 设置初始地图位置
                        // The first fix feeds the map's location layer, centres the camera and
                        // refreshes user info for a logged-in user; later fixes only clear
                        // searchPending.
                        if (!locatedOnce) {// 只有第一次定位成功
                            mListener.onLocationChanged(App.getInstance()
                                    .location); // 显示系统小蓝点
                            aMap.animateCamera(CameraUpdateFactory
                                    .newLatLngZoom(position, zoomLevel));
                            locatedOnce = true;
                            if (!TextUtils.isEmpty(SpUtils.getString(getApplicationContext(),
                                    "phone"))) {
                                presenter.refreshUseInfo();
                            }
                        }
                        break;
                    case 10:
                        ToastUtils.show("车辆异常，请更换车辆使用");
                        break;
                    case 9:
                        int progress = progressBar.getProgress();
                        progressBar.setProgress(progress + 1);
                        break;

                    default:
                        break;
                }
            }
        };
        presenter = new BikePresenter(this);
        // Built here so that progressBar exists before any broadcast or progress tick touches it.
        spinnerDialog = DialogHelper.createDialog(this, R.layout.dialog_progress_spinner,
                0);
        progressBar = spinnerDialog.findViewById(R.id.pb_progressbar);
        // Back presses and outside touches cannot dismiss this spinner; only code can.
        progressDialog = new ProgressDialog(this, ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * 初始化AMap对象
     */
    private void setupMapUi() {
        // The transparent fill and stroke hide the accuracy circle, leaving only the custom icon.
        // Registering this activity as the camera, marker and location-source listener connects
        // onCameraChange, onMarkerClick and activate/deactivate.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked));// 设置小蓝点的图标
        myLocationStyle.anchor(0.5f, 0.5f);// 设置小蓝点的锚点
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 这个方法填充颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setZoomControlsEnabled(false);// 不显示缩放按钮
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false); // 不显示默认定位按钮
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);// 标记点击事件
        aMap.setLocationSource(this);// 设置定位监听
        // Comes after setLocationSource because enabling the layer is what makes the map call
        // activate on that source.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位,false表示隐藏定位层并不可触发定位,默认是false
        // 设置定位的类型为跟随模式
        aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);
        aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
        aMap.getUiSettings().setLogoBottomMargin(-100);
    }

    /**
     * Runs once per 200 ms during an unlock. A ble3 lock still in "prepare" after 20000 ms
     * disconnects Bluetooth and switches to a GPRS unlock; otherwise, after 60000 ms the spinner
     * closes and user info is refreshed. Either timeout ends the loop; before that, the bar
     * advances and the tick is re-posted.
     */
    private void updateProgress() {
        long currentTime = System.currentTimeMillis();
        if (ApiConfig.lockType.equals("ble3")
                && (currentTime - App.getInstance().getLastTimestamp()) >= 20000 && App.getInstance()
                .getUseBean().getState().equals("prepare")) {// 蓝牙开锁超时，改用GPRS开锁
            App.getInstance().getBleController().disconnect();// 断开蓝牙
            presenter.openLockByGprs();
        } else if ((currentTime - App.getInstance().getLastTimestamp()) >= 60000) {
            if (spinnerDialog != null && spinnerDialog.isShowing()) {
                spinnerDialog.dismiss();
            }
            presenter.refreshUseInfo();
        } else {
            int progress = progressBar.getProgress();
            // Each stage first jumps the bar to its floor, then adds one per tick up to a ceiling:
            // stage 0 up to 25, stage 1 from 25 to 75, stage 2 from 75 to 99, and stage 3 straight
            // to 100. Example: in stage 1 a bar at 10 is set to 25, and the next tick gives 26.
            switch (App.unlockStage) {
                case 0:
                    if (progress >= 25) {
                        progressBar.setProgress(25);
                    } else {
                        progress++;
                        progressBar.setProgress(progress);
                    }
                    break;
                case 1:
                    if (progress >= 75) {
                        progressBar.setProgress(75);
                    } else {
                        if (progress < 25) {
                            progressBar.setProgress(25);
                        } else {
                            progress++;
                            progressBar.setProgress(progress);
                        }
                    }
                    break;
                case 2:
                    if (progress >= 99) {
                        progressBar.setProgress(99);
                    } else {
                        if (progress < 75) {
                            progressBar.setProgress(75);
                        } else {
                            progress++;
                            progressBar.setProgress(progress);
                        }
                    }
                    break;
                case 3:
                    progressBar.setProgress(100);

                    break;
            }
            // The loop stops only when a timeout branch is taken or when onOrderStarted or
            // onOrderEnded removes message 4.
            handler.sendEmptyMessageDelayed(4, 200);
        }
    }

    ///////////广播//////////////////////////////////////////////////////////

    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        // Dispatches lock events by action string; only actions listed in ApiConfig's filter reach
        // it.
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.sunshine.notelockbike.api.OPEN_OK":// 蓝牙开锁
                    // An open report while the stored user is already "using" is ignored, so it
                    // cannot start a second order. Otherwise stage 2 lets the bar climb from 75 to
                    // 99 and the order is started.
                    if ((App.getInstance().getUseBean() != null && "using".equals
                            (App.getInstance().getUseBean().getState()))) {// 已有订单进行
                    } else {
                        App.unlockStage = 2;
                        presenter.startOrder();
                    }
                    break;
                case "com.sunshine.notelockbike.api.CLOSE_OK":
                    presenter.uploadLog("锁反馈上锁成功", "1009");
                    // A lock-closed report is logged and the presenter is asked to end the order.
                    presenter.endOrder();
                    break;
                case "com.sunshine.notelockbike.api.PROGRESS_DIALOG":
                    handleLockProgress(intent);
                    break;
                case "com.sunshine.notelockbike.api.BLE_CONNECT":
                    handleBleCommand(intent);
                    break;
                case "com.sunshine.notelockbike.api.STOP_LOCK":
                    ToastUtils.show("没有查询到要结束的车辆，请靠近车辆重启蓝牙再试");
                    // When no bike to stop is found, both dialogs close.
                    progressDialog.dismiss();
                    spinnerDialog.dismiss();
                    break;
                case "com.sunshine.notelockbike.api.GET_INFO":
                    presenter.refreshUseInfo();
                    break;
            }
        }
    };

    /**
     * Maps BLE status codes to log entries. Codes "-1", "5", "6" and "9" are failures that close
     * both dialogs and show a toast; "-3" and "5" also disconnect Bluetooth. Unlisted codes do
     * nothing.
     */
    private void handleBleCommand(Intent intent) {
        String command = intent.getStringExtra("command");
        switch (command) {
            case "-2":
                presenter.uploadLog("开启搜索设备", "1002");
                break;
            case "-1":
                presenter.uploadLog("未搜索到设备", "1002");
                spinnerDialog.dismiss();
                progressDialog.dismiss();
                ToastUtils.show("未搜索到车辆，请靠近重启蓝牙再试");
                break;
            case "0":
                presenter.uploadLog("发起连接", "1002");
                break;
            case "1":
                presenter.uploadLog("连接成功", "1004");
                break;
            case "-3":
                presenter.uploadLog("断开连接", "1004");
                App.getInstance().getBleController().disconnect();
                break;
            case "2":
                presenter.uploadLog("已链接", "1004");
                break;
            case "3":
                presenter.uploadLog("获取token", "1004");
                break;
            case "4":
                presenter.uploadLog("开锁成功", "1006");
                break;
            case "5":
                presenter.uploadLog("开锁失败", "1006");
                App.getInstance().getBleController().disconnect();
                ToastUtils.show("车辆异常，请重试或者更换车辆再试");
                spinnerDialog.dismiss();
                progressDialog.dismiss();
                break;
            case "6":
                presenter.uploadLog("未上锁", "1006");
                ToastUtils.show("请上锁后再进行结束用车");
                spinnerDialog.dismiss();
                progressDialog.dismiss();
                break;
            case "7":
                presenter.uploadLog("锁已关闭", "1006");
                break;
            case "8":
                presenter.uploadLog("搜索信标", "1006");
                break;
            case "9":
                presenter.uploadLog("未搜索到信标", "1006");
                spinnerDialog.dismiss();
                progressDialog.dismiss();
                ToastUtils.show("停车点验证失败，请靠近正确的停车点重试");

                break;
            case "11":
                presenter.uploadLog("搜索不到直接去连接设备", "1002");
                break;
        }
    }

    /**
     * Code "3" is a GPRS unlock failure, which cancels the order and refreshes; "4" shows the
     * end-of-ride result; "5" is a GPRS unlock success, which closes the spinner and refreshes;
     * "-2" cancels the order.
     */
    private void handleLockProgress(Intent intent) {
        String command = intent.getStringExtra("command");

        if ("3".equals(command)) {// 显示开锁失败信息
            presenter.uploadLog("GPS开锁失败", "1006");
            handler.removeMessages(5);
            ToastUtils.show("开锁失败，请换辆车试试");
            spinnerDialog.dismiss();
            presenter.cancelOrder();
            presenter.refreshUseInfo();
        } else if ("4".equals(command)) {
            presenter.uploadLog("订单结束成功", "1009");
            presenter.uploadLog("推送收到上锁成功", "1008");
            showResultDialog(intent.getStringExtra("json"));
        } else if ("5".equals(command)) {
            presenter.uploadLog("GPS开锁成功", "1006");
            spinnerDialog.dismiss();
            presenter.refreshUseInfo();
        } else if ("-2".equals(command)) {
            presenter.uploadLog("待确认状态且锁是关闭状态，取消订单", "1006");
            presenter.cancelOrder();
        }
    }

    /**
     * The refresh is started first, so the order state updates while the dialog shows the raw json
     * text.
     */
    private void showResultDialog(String jsonObjStr) {
        presenter.refreshUseInfo();
        final Dialog dialog = DialogHelper.createDialog(MainActivity.this, R.layout.dialog_result, 1);
        TextView messageText = dialog.findViewById(R.id.tv_result_content);
        messageText.setText(jsonObjStr);

        dialog.findViewById(R.id.bt_ok_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Http错误
     *
     * @param method
     * @param httpCode
     */
    @Override
    public void onHttpResult(HttpMethod method, int httpCode) {
        // Only GET_MAC and UP_BLE_STATE failures are handled; failures of other methods are
        // ignored.
        switch (method) {
            case GET_MAC:
                presenter.uploadLog("扫码失败", "1001");
                spinnerDialog.dismiss();
                break;
            case UP_BLE_STATE:
                // Upload state 1 retries startOrder and state 0 retries endOrder, each after 5000
                // ms on the handler; any other value does nothing.
                int state = presenter.getUploadState();
                if (state == 1) {
                    presenter.uploadLog("订单执行失败", "1007");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.startOrder();
                        }
                    }, 5000);
                } else if (state == 0) {
                    presenter.uploadLog("订单结束失败", "1009");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.endOrder();
                        }
                    }, 5000);
                }
                break;
        }
    }

    /**
     * @param bean 当前订单
     */
    @Override
    public void onMacLoaded(MacBean bean) {

        // The returned data is Base64-decoded and turned into a hex string. Its last 12 characters
        // become the MAC and everything before them the Bluetooth password; an empty data field
        // leaves both null.
        MacBean.ResultEntity macBean = bean.getResult();
        String blePwd = null;
        String mac = null;
        if (!TextUtils.isEmpty(macBean.getData())) {
            byte[] pwdBytes = Base64.decode(macBean.getData(), Base64.DEFAULT);
            String pwdHexStr = com.fitsleep.sunshinelibrary.utils.HexUtils.bytesToHex(pwdBytes);
            // Example: a 28-character hex string gives a password of characters 0–15 and a MAC of
            // characters 16–27. With fewer than 12 characters, substring throws.
            blePwd = pwdHexStr.substring(0, pwdHexStr.length() - 12);
            mac = pwdHexStr.substring(pwdHexStr.length() - 12, pwdHexStr.length());
        }
        // The current time is used twice: in milliseconds as the first argument and in seconds, as
        // a string, as the fifth.
        BikeOrderBean bikeOrderBean = new BikeOrderBean(System.currentTimeMillis(),
                macBean.getOrdernum(),
                macBean.getLockmac(), macBean.getLocktype(), System.currentTimeMillis() / 1000 +
                "", "", macBean
                .getBarcode(), blePwd, mac, macBean.getShebeiid());
        App.getInstance().getDaoSession().getBikeOrderBeanDao().insert(bikeOrderBean);

        // Order mode starts before the server confirms, so camera moves stop reloading bikes;
        // stage 1 lets the progress bar climb past 25.
        inOrder = true;
        App.unlockStage = 1;
        // updateProgress reads this stored lock type to decide on the 20 s GPRS fallback.
        ApiConfig.lockType = bean.getResult().getLocktype();
        presenter.uploadLog("获取设备信息成功", "1001");
        presenter.refreshUseInfo();
        // "gps" locks open by GPRS; "ble3" broadcasts OPEN when Bluetooth is on and falls back to
        // GPRS when it is off; any other type always broadcasts OPEN.
        if ("gps".equals(bean.getResult().getLocktype())) {
            presenter.openLockByGprs();
        } else if ("ble3".equals(bean.getResult().getLocktype())) {
            if (!App.getInstance().getBleController().isEnabled()) {
                presenter.uploadLog("蓝牙未开启,GPRS开锁", "1003");
                presenter.openLockByGprs();
            } else {
                sendBroadcast(new Intent("com.sunshine.notelockbike.api.OPEN"));
            }
        } else {
            sendBroadcast(new Intent("com.sunshine.notelockbike.api.OPEN"));
        }
    }

    /**
     * Stops the refresh spin started in refresh(), then updates the head images and the order
     * state.
     */
    @Override
    public void onUseLoaded(UseBean useBean) {
        ivRefresh.clearAnimation();
        if (useBean != null) {
            if (!TextUtils.isEmpty(useBean.getPicurl())) {
                String url = SpUtils.getString(getApplicationContext(), "url");
                // The cached head bitmap is reused only when the stored "url" equals the new
                // picurl and the cached base64 decodes; otherwise both image views load the
                // picture from the network.
                if (!TextUtils.isEmpty(url) && url.equals(useBean.getPicurl())) {
                    Bitmap bitmap = ImageUtils.base64ToBitmap(SpUtils.getString(getApplicationContext(), "head"));
                    if (bitmap != null) {
                        ivHeadIcon.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
                        tvUser.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
                    } else {
                        HttpClient.loadImage(ivHeadIcon, useBean
                                .getPicurl());
                        HttpClient.loadImage(tvUser, useBean
                                .getPicurl());
                    }
                } else {
                    HttpClient.loadImage(ivHeadIcon, useBean
                            .getPicurl());
                    HttpClient.loadImage(tvUser, useBean
                            .getPicurl());
                }
            }
        }
        updateOrderState(useBean);
    }

    /**
     * Replaces every bike marker with the markers for the returned list.
     */
    @Override
    public void onCarListLoaded(CarListBean listBean) {
        showBikeMarkers(listBean.getResult());
    }


}
