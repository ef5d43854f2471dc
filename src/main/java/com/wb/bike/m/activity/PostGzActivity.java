/*
 * Lets a user report a faulty device with a scanned QR code, a camera photo and a text
 * description. Scanning starts a QR activity whose result fills barcode and the code field. The
 * camera icons request camera permission, and once it is granted, openCamera has the capture
 * written to a new file whose Uri is kept in photoUri. onActivityResult turns the capture into
 * picture and sets hasPhoto, which decides whether the camera icon or the retake icon responds.
 * postGz checks these values and posts them as JSON with the image encoded as a string;
 * handleResponse closes the screen on an ok status.
 */
package com.wb.bike.m.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.ActivityUtils;
import com.fitsleep.sunshinelibrary.utils.ImageUtils;
import com.fitsleep.sunshinelibrary.utils.FileNameUtils;
import com.fitsleep.sunshinelibrary.utils.AppInfoUtils;
import com.fitsleep.sunshinelibrary.utils.LogUtils;
import com.fitsleep.sunshinelibrary.utils.SpUtils;
import com.fitsleep.sunshinelibrary.utils.SdCardUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.google.gson.Gson;
import com.wb.bike.m.R;
import com.wb.bike.m.api.ApiConfig;
import com.wb.bike.m.api.HttpClient;
import com.wb.bike.m.api.HttpMethod;
import com.wb.bike.m.base.BaseActivity;
import com.wb.bike.m.bean.BaseBean;
import com.wb.bike.m.manager.ApiManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import zxing.android.view.QrCodeActivity;

public class PostGzActivity extends BaseActivity {
    @BindView(R.id.iv_scan_qr)
    ImageView ivScanQr;
    @BindView(R.id.tv_decs)
    EditText tvDecs;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.bt_post_gz)
    Button btPostGz;
    @BindView(R.id.et_scan_code)
    EditText etScanCode;
    @BindView(R.id.iv_camera_open)
    ImageView ivCameraOpen;
    /**
     * Set by openCamera and read when result 3600 returns, because the camera writes the full
     * image to this Uri rather than returning it.
     */
    private Uri photoUri;
    /**
     * Filled only from the scanner result, so text typed by hand into etScanCode never reaches the
     * request.
     */
    private String barcode;
    private Bitmap picture;
    /**
     * Stays false until a full-size capture is decoded. It makes camera() act only before the
     * first photo and retakePhoto() only after it.
     */
    private boolean hasPhoto = false;

    /**
     * The reply must first pass ApiManager's check. Then status "ok" shows a success toast and
     * finishes the screen, and any other status shows the server's result text and keeps the form
     * open.
     */
    private void handleResponse(String data, String action) {
        Gson gson = new Gson();
        if (ApiManager.getInstance().checkResponse(data, action)) {
            BaseBean baseBean = gson.fromJson(data, BaseBean.class);
            if ("ok".equals(baseBean.getStatus())) {
                ToastUtils.show("上报成功");
                ActivityUtils.finishActivity(PostGzActivity.this);
            } else {
                ToastUtils.show("上报失败:" + baseBean.getResult());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_gz);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.iv_break).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.finishActivity(PostGzActivity.this);
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title_bar);
        tvTitle.setText("故障上报");
    }

    @OnClick(R.id.iv_scan_qr)
    void scanQr() {
        Intent intent = new Intent(this, QrCodeActivity.class);
        // Request code 3638 is matched in onActivityResult to read the scanned code.
        startActivityForResult(intent, 3638);
    }

    @OnClick(R.id.iv_camera)
    void camera() {
        if (!hasPhoto) {
            // Request code 120 goes to BaseActivity's permission helper; the camera opens from
            // onPermissionResult, not from here.
            requestPermission(new String[]{Manifest.permission.CAMERA}, 120);
        }
    }

    @OnClick(R.id.iv_camera_open)
    void retakePhoto() {
        if (hasPhoto) {
            requestPermission(new String[]{Manifest.permission.CAMERA}, 120);
        }
    }

    private void openCamera() {
        // Needs external storage; without it a toast is shown and nothing is launched.
        if (!SdCardUtils.isAvailable()) {
            Toast.makeText(this, "sDCard不可用!", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            String sdcardRootPath = SdCardUtils.getRootPath();
            String fileName = FileNameUtils.createFileName();
            File dir = new File(sdcardRootPath + "/NokeLockCach");
            // If the directory cannot be made, createNewFile below throws IOException, which is
            // caught at the end and only logged.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File photoFile = new File(dir, fileName);
            if (!photoFile.exists()) {
                photoFile.createNewFile();
            }

            //7.0之后用这个方法,之前的方法已经不再适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws.
                photoUri = FileProvider.getUriForFile(this, "com.wb.bike.m.fileprovider", photoFile);
            } else {
                photoUri = Uri.fromFile(photoFile);
            }
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera writes the full-size image to photoUri, so the
            // result usually has no "data" extra and the file is decoded instead.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 3600);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionResult(int requestCode) {
        super.onPermissionResult(requestCode);
        // The permission is checked again here instead of matching requestCode, so any permission
        // result with the camera granted opens the camera.
        if (hasPermissions(new String[]{Manifest.permission.CAMERA})) {
            openCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a cancelled capture leaves the previous
        // picture and hasPhoto as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3600:
                    // No "data" extra means the image was written to photoUri. It is decoded from
                    // there, and only this branch shows the retake icon and sets hasPhoto.
                    if (data == null || !data.hasExtra("data")) {
                        if (photoUri != null) {
                            try {
                                picture = ImageUtils.getBitmapFromUri(this, photoUri);
                                ivCamera.setImageBitmap(picture);
                                ivCameraOpen.setVisibility(View.VISIBLE);
                                hasPhoto = true;
                            } catch (IOException e) {
                                e.printStackTrace();
                                picture = null;
                            }
                        }
                    } else {
                        // A thumbnail returned in the extra is shown and kept as picture, but
                        // hasPhoto is left unchanged.
                        picture = data.getParcelableExtra("data");
                        ivCamera.setImageBitmap(picture);
                    }
                    break;
                case 3638:
                    if (data != null) {
                        barcode = data.getStringExtra("code");
                        // An empty scan result leaves the code field's old text in place, even
                        // though barcode itself has already been overwritten.
                        if (!TextUtils.isEmpty(barcode)) {
                            etScanCode.setText(barcode);
                        }
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.bt_post_gz)
    void postGz() {
        try {
            // A missing code or photo blocks submission unless the description is exactly
            // "log666666". With that text both checks are skipped and picdata is left out, so
            // barcode may be unset.
            if ((TextUtils.isEmpty(barcode) || picture == null) && !"log666666".equals(tvDecs.getText().toString().trim())) {
                ToastUtils.show("二维码信息或拍摄的图片信息不能为空");
            } else {
                // This runs after the code and photo test, so an empty description with a valid
                // code and photo still gets its own message.
                if (TextUtils.isEmpty(tvDecs.getText().toString().trim())) {
                    ToastUtils.show("请输入故障信息");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("message", HttpMethod.UP_PIC.getValue());
                    jsonObject.put("language", AppInfoUtils.getLanguage(getApplicationContext()));
                    jsonObject.put("userid", SpUtils.getString(getApplicationContext(), "phone"));
                    jsonObject.put("barcode", barcode);
                    jsonObject.put("event", "failPic");
                    if (!"log666666".equals(tvDecs.getText().toString().trim())) {
                        // ImageUtils encodes the bitmap to a string, which is sent inline in the
                        // JSON body.
                        jsonObject.put("picdata", ImageUtils.bitmapToString(picture));
                    }
                    jsonObject.put("remark", tvDecs.getText().toString().trim());
                    jsonObject.put("appcode", SpUtils.getString(getApplicationContext(), "token"));

                    HttpClient.post(ApiConfig.SERVER_URL, new HttpClient.HttpCallback() {
                        @Override
                        public void onSuccess(String data) {
                            LogUtils.d(PostGzActivity.class.getSimpleName(), data);
                            handleResponse(data, HttpMethod.UP_PIC.getValue());
                        }

                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {
                            ToastUtils.show("上报失败，请检查网络");
                        }
                    }, jsonObject);
                }
            }
        } catch (Exception e) {
            // Any failure while building the request, including JSON or image encoding, is only
            // logged and nothing is sent.
            e.printStackTrace();
        }
    }
}
