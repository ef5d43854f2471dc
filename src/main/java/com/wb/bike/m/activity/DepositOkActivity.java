/*
 * Shows the payment-success screen: it inflates its layout, sets the title text and closes itself
 * when the back icon iv_break is tapped, with no state or requests of its own.
 */
package com.wb.bike.m.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fitsleep.sunshinelibrary.utils.ActivityUtils;
import com.wb.bike.m.R;
import com.wb.bike.m.base.BaseActivity;

// 支付成功
public class DepositOkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_ok);

        findViewById(R.id.iv_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.finishActivity(DepositOkActivity.this);
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title_bar);
        tvTitle.setText("支付成功");
    }
}
