/*
 * Shows the about screen, setting a fixed title and the app's version name once the layout is
 * inflated and its views are bound. Tapping the back icon finishes the screen. Tapping the link
 * text opens it with a view intent. Tapping the phone text asks for the call permission through
 * the base class, and when onPermissionResult reports request code 101, the displayed number is
 * dialed.
 */
package com.wb.bike.m.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.ActivityUtils;
import com.fitsleep.sunshinelibrary.utils.AppInfoUtils;
import com.wb.bike.m.R;
import com.wb.bike.m.base.BaseActivity;

public class AboutActivity extends BaseActivity{
    @BindView(R.id.iv_break)
    ImageView ivBreak;
    @BindView(R.id.tv_title_bar)
    TextView tvTitleBar;
    @BindView(R.id.tv_pay_list)
    TextView tvPayList;
    @BindView(R.id.tv_tui)
    TextView tvTui;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_url)
    TextView tvUrl;
    @BindView(R.id.app_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must come after setContentView, since the views are looked up in the inflated
        // layout, and before initViews, which writes to tvTitleBar and tvVersion.
        ButterKnife.bind(this);
        initViews();

    }

    private void initViews() {
        tvTitleBar.setText("关于我们");
        tvVersion.setText(AppInfoUtils.getVersionName(getApplicationContext()));
    }

    @OnClick(R.id.iv_break)
    void back() {
        ActivityUtils.finishActivity(this);
    }

    @OnClick(R.id.tv_phone)
    void telPhone() {
        // Only the permission is requested here; the call itself is placed in onPermissionResult
        // when code 101 comes back.
        requestPermission(new String[]{Manifest.permission.CALL_PHONE},101);
    }

    @OnClick(R.id.tv_url)
    void openUrl() {
        // The address opened is exactly the link view's displayed text, trimmed.
        String url = tvUrl.getText().toString().trim();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onPermissionResult(int requestCode) {
        super.onPermissionResult(requestCode);
        if(requestCode==101){
            String phone = tvPhone.getText().toString().trim();
            Intent intent = new Intent(Intent.ACTION_CALL);
            // Dashes are removed from the displayed number, so 400-123-4567 becomes
            // tel:4001234567.
            intent.setData(Uri.parse("tel:"+phone.replace("-","")));
            // The check is repeated because onPermissionResult carries only the request code, not
            // a grant result; if the permission is not granted, nothing happens.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    ==PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        }
    }
}
