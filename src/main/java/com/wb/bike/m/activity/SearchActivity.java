/*
 * Turns a typed place name into coordinates with the platform Geocoder and returns them to the
 * calling screen as a result. search() checks the input and asks for at most one match, through
 * the listener form on API 33 and above or the synchronous form below it. A match reaches
 * returnPlace(), which sets RESULT_OK with latitude and longitude extras and finishes.
 */
package com.wb.bike.m.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.ActivityUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.wb.bike.m.R;
import com.wb.bike.m.base.BaseActivity;

import java.io.IOException;
import java.util.List;

// 搜索地点，把找到的经纬度（latitude/longitude）返回给首页
public class SearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.bt_search)
    Button btSearch;
    /**
     * Created in onCreate, so search() depends on onCreate having run first.
     */
    Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        geocoder = new Geocoder(this);

        findViewById(R.id.iv_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.finishActivity(SearchActivity.this);
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title_bar);
        tvTitle.setText("搜索地点");
    }

    @OnClick(R.id.bt_search)
    void search() {
        String place = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(place)) {
            ToastUtils.show("请输入地点");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 起用回调查找，不阻塞界面
            geocoder.getFromLocationName(place, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(final List<Address> addresses) {
                    // The listener may be called off the main thread, so the toast and result
                    // handling are posted with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            returnPlace(addresses);
                        }
                    });
                }

                @Override
                public void onError(String errorMessage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("查找失败，请检查网络");
                        }
                    });
                }
            });
        } else {
            try {
                // Below API 33 the lookup runs on the calling thread and reports failure as an
                // IOException, which shows the same toast as onError.
                returnPlace(geocoder.getFromLocationName(place, 1));
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show("查找失败，请检查网络");
            }
        }
    }

    private void returnPlace(List<Address> addresses) {
        // A null or empty list leaves the screen open with a toast and no result set.
        if (addresses == null || addresses.isEmpty()) {
            ToastUtils.show("没有找到该地点");
            return;
        }
        // Only the first address is used; with maxResults 1 there is at most one.
        Address address = addresses.get(0);
        Intent intent = new Intent();
        intent.putExtra("latitude", address.getLatitude());
        intent.putExtra("longitude", address.getLongitude());
        // If no result is set, the caller receives RESULT_CANCELED when the back icon closes the
        // screen.
        setResult(RESULT_OK, intent);
        ActivityUtils.finishActivity(this);
    }
}
