/*
 * Shows the refund screen, where a button sends a refund request through ApiManager after a
 * confirm dialog. The reply comes back to handler as a message with what 153 that carries the JSON
 * and the action name. handleResponse shows the refund dialog when ApiManager accepts the reply
 * for the refund action.
 */
package com.wb.bike.m.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.listener.OnDialogClickListener;
import com.fitsleep.sunshinelibrary.utils.ActivityUtils;
import com.fitsleep.sunshinelibrary.utils.LogUtils;
import com.wb.bike.m.R;
import com.wb.bike.m.api.HttpMethod;
import com.wb.bike.m.base.BaseActivity;
import com.wb.bike.m.manager.ApiManager;
import com.wb.bike.m.util.DialogHelper;

import org.json.JSONObject;

public class RefundsActivity extends BaseActivity {
    @BindView(R.id.bt_refunds)
    Button btRefunds;
    /**
     * Built with the no-argument constructor, so it runs messages on the Looper of the thread that
     * creates the activity. sendRequest is given this handler together with the request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 153: {
                    Bundle bundle = msg.getData();
                    String jsonResponse = bundle.getString("json");
                    // The action string is mapped back to HttpMethod so that handleResponse can
                    // tell which request replied.
                    HttpMethod httpMethod = HttpMethod.valueOfType(bundle.getString("action"));
                    handleResponse(jsonResponse, httpMethod);
                    break;
                }
            }
        }
    };

    private void handleResponse(String jsonResponse, HttpMethod httpMethod) {
        if (ApiManager.getInstance().checkResponse(jsonResponse, httpMethod.getValue())) {
            // Replies for any other action pass the check but show nothing.
            if (HttpMethod.UP_REFUND.getValue().equals(httpMethod.getValue())) {
                DialogHelper.showDialog(this, R.layout.dialog_refunds);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refunds);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        findViewById(R.id.iv_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.finishActivity(RefundsActivity.this);
            }
        });

        TextView tvTitle = findViewById(R.id.tv_title_bar);
        tvTitle.setText(R.string.tui_k);
    }

    @OnClick(R.id.bt_refunds)
    void btRefunds() {
        // Cancel only logs, so the request is sent solely from onConfirm.
        DialogHelper.showConfirmDialog(this, "是否要申请退款？", R.layout.dialog_post, new OnDialogClickListener() {
            @Override
            public void onCancel() {
                LogUtils.i(RefundsActivity.class.getSimpleName(), "关闭对话框");
            }
            @Override
            public void onConfirm() {
                submitRefund();
            }
        });
    }

    private void submitRefund() {
        // ApiManager builds the base request for the refund action; the same action value is
        // passed again to sendRequest so the reply can be matched to it.
        JSONObject jsonObject = ApiManager.getInstance().createRequest(HttpMethod.UP_REFUND.getValue());
        ApiManager.getInstance().sendRequest(HttpMethod.UP_REFUND.getValue(), jsonObject, handler);
    }
}
