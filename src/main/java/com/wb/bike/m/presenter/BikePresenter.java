/*
 * Drives the bike rental flow against one server endpoint: public methods build JSON requests,
 * request posts them, and handleResponse turns each checked reply into database changes, BLE
 * configuration and listener callbacks. The first row of the local BikeOrderBean table is the
 * current order. GET_INFO refills that table, while GET_MAC and order end clear it. The
 * lock-state, log and GPRS requests send nothing when the table is empty. The state field
 * remembers whether the last lock-state upload was a start, an end or a failed unlock, and routes
 * the UP_BLE_STATE reply to match. Transport failures reach the listener as -1 and rejected
 * replies as -2.
 */
package com.wb.bike.m.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.fitsleep.sunshinelibrary.utils.AppInfoUtils;
import com.fitsleep.sunshinelibrary.utils.DeviceUtils;
import com.fitsleep.sunshinelibrary.utils.HexUtils;
import com.fitsleep.sunshinelibrary.utils.ImageUtils;
import com.fitsleep.sunshinelibrary.utils.SdCardUtils;
import com.fitsleep.sunshinelibrary.utils.SpUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.wb.bike.m.api.ApiConfig;
import com.wb.bike.m.api.HttpClient;
import com.wb.bike.m.api.HttpMethod;
import com.wb.bike.m.application.App;
import com.wb.bike.m.bean.BikeOrderBean;
import com.wb.bike.m.bean.CarListBean;
import com.wb.bike.m.bean.MacBean;
import com.wb.bike.m.bean.OrderMoneyBean;
import com.wb.bike.m.bean.StartPage;
import com.wb.bike.m.bean.UseBean;
import com.wb.bike.m.bean.UserInfo;
import com.wb.bike.m.common.UserAccount;
import com.wb.bike.m.manager.ApiManager;
import com.wb.bike.ride.callback.BikeDataListener;
import com.wb.blelibrary.config.BleConfig;
import com.wb.blelibrary.manager.BleManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BikePresenter extends BasePresenter<BikeDataListener> {

    private BikeDataListener listener;
    /**
     * Read when the UP_BLE_STATE reply arrives, not when it was sent, so calling another
     * lock-state method before the reply lands changes which callback that reply reaches.
     */
    private int state = 1;  //状态锁 1 开锁，0 关锁,2开锁失败

    public BikePresenter(BikeDataListener listener) {
        this.listener = listener;
    }

    private void request(final HttpMethod method, JSONObject jsonObject) {
        // Every request posts to the same SERVER_URL and carries its kind inside the JSON; method
        // is used here only to check and dispatch the reply.
        HttpClient.post(ApiConfig.SERVER_URL, new HttpClient.HttpCallback() {

            @Override
            public void onSuccess(String json) {
                // A reply that fails ApiManager's check for this method is reported as -2 without
                // being parsed; a transport failure is reported as -1, so the listener can tell
                // the two apart.
                if (ApiManager.getInstance().checkResponse(json, method.getValue()))
                handleResponse(json, method);
                else {
                    listener.onHttpResult(method, -2);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onHttpResult(method, -1);
            }
        }, jsonObject);
    }

    private void handleResponse(String json, HttpMethod method) {
        Gson gson = new Gson();
        // Kinds with no case here, such as UP_ERROR_MEG, produce no callback after a successful
        // reply.
        switch (method) {
            case GPS_OPEN:
                listener.onNotice(json);
                break;
            case GEt_CAR:
                CarListBean carListBean = gson.fromJson(json, CarListBean.class);
                listener.onCarListLoaded(carListBean);
                break;
            case GET_MAC:
                MacBean macBean = gson.fromJson(json, MacBean.class);
                // Clears any stored order before handing over the new lock address, so uploadLog
                // or endOrder find no row until GET_INFO stores the new order.
                App.getInstance().getDaoSession().getBikeOrderBeanDao().deleteAll();
                listener.onMacLoaded(macBean);
                break;
            case GET_INFO:
                UserInfo userInfo = gson.fromJson(json, UserInfo.class);
                // The local user table is kept to one row: old rows are deleted and the freshly
                // copied bean is inserted, and the same object also becomes the global UseBean.
                App.getInstance().getDaoSession().getUseBeanDao().deleteAll();
                UseBean bean = new UseBean();
                bean.setUsername(userInfo.getResult().getUsername());
                bean.setBalance(userInfo.getResult().getBalance());
                bean.setDeposit(userInfo.getResult().getDeposit());
                bean.setEndtime(userInfo.getResult().getEndtime());
                bean.setLockid(userInfo.getResult().getLockid());
                bean.setMoney(userInfo.getResult().getMoney());
                bean.setDepositDefault(userInfo.getResult().getDepositDefault());
                bean.setPicurl(userInfo.getResult().getPicurl());
                bean.setStarttime(userInfo.getResult().getStarttime());
                bean.setState(userInfo.getResult().getState());
                bean.setUserstate(userInfo.getResult().getUserstate());
                bean.setData(userInfo.getResult().getData());
                bean.setLockmac(userInfo.getResult().getLockmac());
                bean.setLocktype(userInfo.getResult().getLocktype());
                bean.setNickname(userInfo.getResult().getNickname());
                bean.setOrdernum(userInfo.getResult().getOrdernum());
                bean.setState(userInfo.getResult().getState());
                bean.setIdcard(userInfo.getResult().getIdcard());
                App.getInstance().getDaoSession().getUseBeanDao().insert(bean);
                App.getInstance().setUseBean(bean);          //将使用详情保存到全局
                String data = userInfo.getResult().getData();
                // Order and BLE data are refreshed only when the reply carries both the encoded
                // data and a lock MAC; otherwise the stored order rows and BleConfig stay as they
                // were.
                if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(bean.getLockmac())) {
                    App.getInstance().getDaoSession().getBikeOrderBeanDao().deleteAll();
                    // The Base64 data is turned into a hex string whose last 12 hex digits (6
                    // bytes) are the lock MAC and whose remaining digits are the token. For 22
                    // decoded bytes the hex has 44 digits: digits 0-31 give a 16-byte token and
                    // digits 32-43 the 6-byte MAC. Fewer than 6 decoded bytes makes substring
                    // throw.
                    String hex = HexUtils.bytesToHex(Base64.decode(data, Base64.DEFAULT));
                    BleConfig.token = HexUtils.hexToBytes(hex.substring(0, hex.length() - 12));
                    BleConfig.mac = HexUtils.hexToBytes(hex.substring(hex.length() - 12, hex.length()));     //更改蓝牙配置信息
                    // The row stores the token and MAC as hex strings alongside the order fields,
                    // with the current time in milliseconds as its first value.
                    BikeOrderBean bikeOrderBean = new BikeOrderBean(System.currentTimeMillis(), userInfo.getResult().getOrdernum(), userInfo.getResult().getLockmac(), userInfo.getResult().getLocktype(), userInfo.getResult().getStarttime(), userInfo.getResult().getEndtime(), userInfo.getResult().getBarcode(), hex.substring(0, hex.length() - 12), hex.substring(hex.length() - 12, hex.length()), userInfo.getResult().getShebeiid());
                    App.getInstance().getDaoSession().getBikeOrderBeanDao().insert(bikeOrderBean); //保存至本地数据库
                    // The refresh broadcast is sent only when BLE is not connected; a live
                    // connection is left alone.
                    if (!App.getInstance().getBleController().isConnected()) { //如果蓝牙未连接，则发送刷新广播
                        BleManager.getInstance().broadcast("com.sunshine.notelockbike.api.REFRESH", "");
                    }
                }
                listener.onUseLoaded(bean);
                break;
            case UP_BLE_STATE:
                // Stored BLE state rows are cleared on every accepted lock-state reply before
                // routing by state. A state of 2 goes to onOrderCancelled and 0 ends the order.
                // Anything else, including the initial 1, goes to onOrderStarted.
                App.getInstance().getDaoSession().getBleStateDao().deleteAll();
                if (state == 2) {
                    listener.onOrderCancelled(json);
                } else if(state == 0) {
                    handleOrderEnd(json, gson);
                } else {
                    listener.onOrderStarted(json);
                }
                break;
            case UP_CID:
                break;
            case GET_START_PIC:
                saveStartPic(json, gson);
                break;
            case UP_PIC:
                ToastUtils.show("上传照片成功");
                break;
        }
    }

    private void saveStartPic(String json, Gson gson) {
        StartPage startPage = gson.fromJson(json, StartPage.class);
        final String url = startPage.getResult().getUrl();
        // An empty URL clears the remembered URL, so the next non-empty URL differs from it and is
        // downloaded.
        if (TextUtils.isEmpty(url)) {
            SpUtils.putString(UserAccount.getContext(), HttpMethod.GET_START_PIC.getValue(), "");
        } else {
            String old  = SpUtils.getString(UserAccount.getContext(), HttpMethod.GET_START_PIC.getValue());
            // The download is skipped when the URL matches the one remembered from the last
            // successful save.
            if (!old.equals(url)) {
                File cacheDir = new File(SdCardUtils.getRootPath() + "/NokeLockCach");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // The file is named after the last path segment of the URL, so ".../img/a.jpg"
                // becomes NokeLockCach/a.jpg; an older file of that name is removed first.
                File dest = new File(cacheDir, url.substring(url.lastIndexOf("/") + 1));
                if (dest.exists()) {
                    dest.delete();
                }
                // Fetching runs on its own thread, so this method returns at once; nothing waits
                // for the thread or reports its outcome to the listener.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = ImageUtils.getBitmapFromUrl(url);
                        if(bitmap != null) {
                            // Both preferences are written only after the JPEG is saved, so a
                            // failed download leaves the old URL in place and the next reply with
                            // this URL tries again.
                            if(ImageUtils.saveBitmap(bitmap, dest, Bitmap.CompressFormat.JPEG)) {
                                SpUtils.putString(UserAccount.getContext(), HttpMethod.GET_START_PIC.getValue(), url);
                                SpUtils.putString(UserAccount.getContext(), "startPage", dest.getAbsolutePath());
                            }
                        }
                    }
                });
                thread.start();
            }
        }
    }

    private void handleOrderEnd(String json, Gson gson) {
        try {
            // Must run before the order rows are deleted below: uploadLog sends only while an
            // order row still exists.
            uploadLog("订单结束成功", "1009");
            App.getInstance().getBleController().disconnect();
            App.getInstance().getDaoSession().getBikeOrderBeanDao().deleteAll();
            // Parsing comes after the disconnect and delete. A malformed reply therefore still
            // leaves BLE disconnected and the order cleared, but the catch below then skips the
            // status change, the release and onOrderEnded.
            OrderMoneyBean orderMoneyBean = gson.fromJson(json, OrderMoneyBean.class);
            StringBuffer stringBuffer = new StringBuffer();
            // Builds the two-line summary for the user: ride time from endtime in minutes and cost
            // from money in yuan.
            stringBuffer.append("骑行总时长:" + orderMoneyBean.getResult().getEndtime() + "分钟\n");
            stringBuffer.append("行程花费:" + orderMoneyBean.getResult().getMoney() + "元\n");
            App.getInstance().setOrderStatus(1);
            App.getInstance().getBleController().release();
            listener.onOrderEnded(stringBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposes the last lock-state mode: 1 for start (also the initial value), 0 for end, 2 for a
     * failed unlock.
     */
    public int getUploadState() {
        return state;
    }

    /**
     * 抢车列表
     */
    public void loadCarList(Double lat, Double lng) {

        try {
            // Coordinates are put in as given; unlike the other requests, this one does not fall
            // back to an empty string when location is missing.
            JSONObject jsonObject = ApiManager.getInstance().createRequest(HttpMethod.GEt_CAR.getValue());
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            request(HttpMethod.GEt_CAR, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestMac(String barcode) {
        try {
            JSONObject jsonObject = ApiManager.getInstance().createRequest(HttpMethod.GET_MAC.getValue());
            jsonObject.put("barcode", barcode);
            // With no location fix yet, lat and lng are sent as empty strings rather than omitted.
            jsonObject.put("lat", App.getInstance().location == null ? "" : App.getInstance().location.getLatitude() );
            jsonObject.put("lng", App.getInstance().location == null ? "" : App.getInstance().location.getLongitude() );
            request(HttpMethod.GET_MAC, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void uploadLog(String msg, String code) {
        try {
            // Logs are tied to the current order: with no stored order row, nothing is sent and no
            // callback fires.
            List<BikeOrderBean> beans = App.getInstance().getDaoSession().getBikeOrderBeanDao().loadAll();
            if (beans.size() > 0) {
                JSONObject jsonObject = ApiManager.getInstance().createRequest(HttpMethod.UP_ERROR_MEG.getValue());
                jsonObject.put("barcode", beans.get(0).getBarcode());
                jsonObject.put("ordernum", beans.get(0).getOrderNumber());
                jsonObject.put("shebeiid", beans.get(0).getShebeiid());
                // apptype packs the platform, phone model, OS version and app version into one
                // comma-separated string.
                jsonObject.put("apptype", "android," + DeviceUtils.getPhoneModel() + "," + DeviceUtils.getSystemVersion() + "," + AppInfoUtils.getVersionName(UserAccount.getContext()));
                jsonObject.put("data", msg);
                jsonObject.put("code", code);
                request(HttpMethod.UP_ERROR_MEG, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void refreshUseInfo() {
        try {
            JSONObject jsonObject = ApiManager.getInstance().createRequest(HttpMethod.GET_INFO.getValue());
            jsonObject.put("lat", App.getInstance().location == null ? "" : App.getInstance().location.getLatitude() );
            jsonObject.put("lng", App.getInstance().location == null ? "" : App.getInstance().location.getLongitude() );
            request(HttpMethod.GET_INFO, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传锁的状态
     */
    public void endOrder() {
        // state is set before the empty-table check, so even when nothing is sent, the next
        // UP_BLE_STATE reply is routed as an order end.
        state = 0;
        try {
            List<BikeOrderBean> beans = App.getInstance().getDaoSession().getBikeOrderBeanDao().loadAll();
            if (beans.size() > 0) {
                JSONObject jsonObject = ApiManager.getInstance().createRequest(HttpMethod.UP_BLE_STATE.getValue());
                jsonObject.put("barcode", beans.get(0).getBarcode());
                jsonObject.put("ordernum", beans.get(0).getOrderNumber());
                jsonObject.put("lat", App.getInstance().location == null ? "" : App.getInstance().location.getLatitude() );
                jsonObject.put("lng", App.getInstance().location == null ? "" : App.getInstance().location.getLongitude() );
                jsonObject.put("lockstate", "close");
                jsonObject.put("power", App.getInstance().getPower());
                jsonObject.put("result", "ok");
                jsonObject.put("locktype", beans.get(0).getLockType());
                jsonObject.put("mac", beans.get(0).getMac());
                // Timestamp is in whole seconds: 12,345,678 ms is sent as 12345.
                jsonObject.put("timestamp", System.currentTimeMillis() / 1000);
                jsonObject.put("shebeiid", beans.get(0).getShebeiid());
                request(HttpMethod.UP_BLE_STATE, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传锁的状态
     */
    public void startOrder() {
        // Same request as endOrder except that lockstate is open; state 1 routes the reply to
        // onOrderStarted.
        state = 1;
        try {
            List<BikeOrderBean> beans = App.getInstance().getDaoSession().getBikeOrderBeanDao().loadAll();
            if (beans.size() > 0) {
                JSONObject jsonObject = ApiManager.getInstance().createRequest(HttpMethod.UP_BLE_STATE.getValue());
                jsonObject.put("barcode", beans.get(0).getBarcode());
                jsonObject.put("ordernum", beans.get(0).getOrderNumber());
                jsonObject.put("lat", App.getInstance().location == null ? "" : App.getInstance().location.getLatitude() );
                jsonObject.put("lng", App.getInstance().location == null ? "" : App.getInstance().location.getLongitude() );
                jsonObject.put("lockstate", "open");
                jsonObject.put("power", App.getInstance().getPower());
                jsonObject.put("result", "ok");
                jsonObject.put("locktype", beans.get(0).getLockType());
                jsonObject.put("mac", beans.get(0).getMac());
                jsonObject.put("timestamp", System.currentTimeMillis() / 1000);
                jsonObject.put("shebeiid", beans.get(0).getShebeiid());
                request(HttpMethod.UP_BLE_STATE, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传开锁失败的状态
     */
    public void cancelOrder() {
        // The request says lockstate "open" with result "fail"; state 2 makes the reply go to
        // onOrderCancelled.
        state = 2;
        try {
            List<BikeOrderBean> beans = App.getInstance().getDaoSession().getBikeOrderBeanDao().loadAll();
            // As in the other lock-state uploads, nothing is sent without a stored order, yet
            // state has already become 2.
            if (beans.size() > 0) {
                JSONObject jsonObject = ApiManager.getInstance().createRequest(HttpMethod.UP_BLE_STATE.getValue());
                jsonObject.put("barcode", beans.get(0).getBarcode());
                jsonObject.put("ordernum", beans.get(0).getOrderNumber());
                jsonObject.put("lat", App.getInstance().location == null ? "" : App.getInstance().location.getLatitude() );
                jsonObject.put("lng", App.getInstance().location == null ? "" : App.getInstance().location.getLongitude() );
                jsonObject.put("lockstate", "open");
                jsonObject.put("power", App.getInstance().getPower());
                jsonObject.put("result", "fail");
                jsonObject.put("locktype", beans.get(0).getLockType());
                jsonObject.put("mac", beans.get(0).getMac());
                jsonObject.put("timestamp", System.currentTimeMillis() / 1000);
                jsonObject.put("shebeiid", beans.get(0).getShebeiid());
                request(HttpMethod.UP_BLE_STATE, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 上传cid
     */
    public void uploadCid() {
        try {
            JSONObject jsonObject = ApiManager.getInstance().createRequest(HttpMethod.UP_CID.getValue());
            // The push client id is read at call time; the reply is accepted but produces no
            // callback.
            jsonObject.put("cid", PushManager.getInstance().getClientid(UserAccount.getContext()));
            request(HttpMethod.UP_CID, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送GPS_OPEN请求
     */
    public void openLockByGprs() {
        try {
            List<BikeOrderBean> beans = App.getInstance().getDaoSession().getBikeOrderBeanDao().loadAll();
            if (beans.size() > 0) {
                // Asks the server to open the lock for the stored order; the raw reply JSON is
                // passed to onNotice.
                JSONObject jsonObject = ApiManager.getInstance().createRequest(HttpMethod.GPS_OPEN.getValue());
                jsonObject.put("barcode", beans.get(0).getBarcode());
                jsonObject.put("ordernum", beans.get(0).getOrderNumber());
                jsonObject.put("shebeiid", beans.get(0).getShebeiid());
                request(HttpMethod.GPS_OPEN, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestStartPic() {
        try {
            // Built by hand instead of through createRequest. userid is the value stored under the
            // "phone" preference, and picsize asks for a 720 by 1280 image.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message", HttpMethod.GET_START_PIC.getValue());
            jsonObject.put("language", AppInfoUtils.getLanguage(UserAccount.getContext()));
            jsonObject.put("userid", SpUtils.getString(UserAccount.getContext(), "phone"));
            jsonObject.put("apptype", "android");
            jsonObject.put("picsize", "720*1280");
            request(HttpMethod.GET_START_PIC, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动后的数据：上传cid，获取启动图
     */
    public void loadHomeData() {
        // The two requests are independent, so their replies can arrive in either order.
        uploadCid();
        requestStartPic();
    }

}
