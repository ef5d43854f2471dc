/*
 * Shows the user's ride history. onCreate sets up the RecyclerView and sends a GET_STROKE request;
 * the reply reaches handler, and handleResponse parses it into a StrokeBean and installs a new
 * StrokeAdapter over its result list. Until a reply passes checkResponse the RecyclerView has no
 * adapter and shows nothing. StrokeAdapter renders each record as date, lock id, minutes and cost.
 */
package com.wb.bike.m.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fitsleep.sunshinelibrary.utils.ActivityUtils;
import com.google.gson.Gson;
import com.wb.bike.m.R;
import com.wb.bike.m.api.HttpMethod;
import com.wb.bike.m.base.BaseActivity;
import com.wb.bike.m.bean.StrokeBean;
import com.wb.bike.m.manager.ApiManager;
import com.wb.bike.m.widget.DividerItemDecoration;

import org.json.JSONObject;

import java.util.List;

// 我的行程：从服务器读取骑行记录
public class StrokeActivity extends BaseActivity {

    @BindView(R.id.recycler_view_stroke)
    RecyclerView recyclerViewStroke;
    /**
     * Handles only what 153, taking json and action from the bundle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 153: {
                    Bundle bundle = msg.getData();
                    String json = bundle.getString("json");
                    HttpMethod method = HttpMethod.valueOfType(bundle.getString("action"));
                    handleResponse(json, method);
                    break;
                }
            }
        }
    };

    private void handleResponse(String json, HttpMethod method) {
        // The method is not compared, because this screen sends only GET_STROKE.
        if (ApiManager.getInstance().checkResponse(json, method.getValue())) {
            StrokeBean bean = new Gson().fromJson(json, StrokeBean.class);
            // A fresh adapter replaces any earlier one, so a repeated reply redraws the whole
            // list.
            recyclerViewStroke.setAdapter(new StrokeAdapter(bean.getResult()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stroke);
        ButterKnife.bind(this);

        findViewById(R.id.iv_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.finishActivity(StrokeActivity.this);
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title_bar);
        tvTitle.setText("我的行程");

        recyclerViewStroke.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewStroke.setHasFixedSize(true);
        recyclerViewStroke.setItemAnimator(new DefaultItemAnimator());
        recyclerViewStroke.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // No extra parameters are added; the request carries only what createRequest builds for
        // GET_STROKE.
        JSONObject jsonObject = ApiManager.getInstance().createRequest(HttpMethod.GET_STROKE.getValue());
        ApiManager.getInstance().sendRequest(HttpMethod.GET_STROKE.getValue(), jsonObject, handler);
    }

    static class StrokeAdapter extends RecyclerView.Adapter<StrokeAdapter.ViewHolder> {

        /**
         * May be null if the reply has no result; getItemCount then reports 0.
         */
        private final List<StrokeBean.ResultEntity> list;

        StrokeAdapter(List<StrokeBean.ResultEntity> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_stroke, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            StrokeBean.ResultEntity entity = list.get(position);
            holder.tvDate.setText(entity.getUsedate());
            // Labels wrap the raw values; for example, minute 12 and money 3 show as 骑行时间：12分钟 and
            // 花费：3元.
            holder.tvLockid.setText("车辆编号：" + entity.getLockid());
            holder.tvMinute.setText("骑行时间：" + entity.getMinute() + "分钟");
            holder.tvMoney.setText("花费：" + entity.getMoney() + "元");
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvDate;
            TextView tvLockid;
            TextView tvMinute;
            TextView tvMoney;

            ViewHolder(View itemView) {
                super(itemView);
                // The views are looked up once per holder and reused on every rebind.
                tvDate = itemView.findViewById(R.id.tv_stroke_date);
                tvLockid = itemView.findViewById(R.id.tv_stroke_lockid);
                tvMinute = itemView.findViewById(R.id.tv_stroke_minute);
                tvMoney = itemView.findViewById(R.id.tv_stroke_money);
            }
        }
    }
}
