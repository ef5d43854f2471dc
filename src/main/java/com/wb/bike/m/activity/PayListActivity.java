/*
 * Shows a list of payment records for a chosen date range. On creation the end date defaults to
 * today and the start date to three months earlier, and then find runs once. The two date labels
 * open pickers that rewrite their text as yyyy-MM-dd, and the search button runs find again. find
 * posts a JSON request built from stored user values and the two dates; an accepted reply is
 * parsed into PayListBean and shown through a new PayListAdapter. The labels' text is the only
 * state that carries the range from the pickers to the query.
 */
package com.wb.bike.m.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.ActivityUtils;
import com.fitsleep.sunshinelibrary.utils.DateUtils;
import com.fitsleep.sunshinelibrary.utils.AppInfoUtils;
import com.fitsleep.sunshinelibrary.utils.SpUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.google.gson.Gson;
import com.wb.bike.m.R;
import com.wb.bike.m.adapter.PayListAdapter;
import com.wb.bike.m.api.ApiConfig;
import com.wb.bike.m.api.HttpClient;
import com.wb.bike.m.api.HttpMethod;
import com.wb.bike.m.base.BaseActivity;
import com.wb.bike.m.bean.PayListBean;
import com.wb.bike.m.manager.ApiManager;
import com.wb.bike.m.widget.DividerItemDecoration;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PayListActivity extends BaseActivity {

    @BindView(R.id.recycler_view_pay)
    RecyclerView recyclerViewPay;
    @BindView(R.id.tv_start_pay)
    TextView tvStartPay;
    @BindView(R.id.tv_end_pay)
    TextView tvEndPay;
    @BindView(R.id.bt_find_pay)
    Button btFindPay;
    private PayListAdapter payAdapter;
    /**
     * Shared by the pickers, the defaults and find. Its fixed-width, zero-padded pattern is what
     * lets find compare dates as plain strings.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Opens a picker preset to today, not to the date already in the label. Choosing a date
     * overwrites textView's text, which find later reads back.
     */
    private void showDatePicker(final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this,
                0,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        // The listener's month is zero-based like Calendar.MONTH, so it can be set
                        // without adjustment.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        textView.setText(dateFormat.format(calendar.getTime()));
                    }
                },
                year,
                month,
                day);
        dialog.show();
    }

    /**
     * The response is parsed only when ApiManager accepts it. Each accepted reply replaces the
     * adapter, so earlier results are dropped rather than appended.
     */
    private void handleResponse(String response, HttpMethod httpMethod) {
        Gson gson = new Gson();
        if (ApiManager.getInstance().checkResponse(response, httpMethod.getValue())) {
            PayListBean bean = gson.fromJson(response, PayListBean.class);
            payAdapter = new PayListAdapter(bean.getResult());
            recyclerViewPay.setAdapter(payAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        TextView tvTitle = findViewById(R.id.tv_title_bar);
        tvTitle.setText(getString(R.string.pay_list));

        findViewById(R.id.iv_break).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.finishActivity(PayListActivity.this);
            }
        });

        tvEndPay.setText(dateFormat.format(Calendar.getInstance().getTime()));

        Calendar threeMonthsAgo = Calendar.getInstance();
        threeMonthsAgo.set(Calendar.YEAR, threeMonthsAgo.get(Calendar.YEAR));
        // The lenient Calendar normalizes an out-of-range month. In January (month 0) this sets
        // -3, which becomes October of the previous year. A day missing from the target month
        // rolls forward, so the 31st of May becomes 31 February, which is shown as early March.
        threeMonthsAgo.set(Calendar.MONTH, threeMonthsAgo.get(Calendar.MONTH) - 3);
        threeMonthsAgo.set(Calendar.DAY_OF_MONTH, threeMonthsAgo.get(Calendar.DAY_OF_MONTH));
        tvStartPay.setText(dateFormat.format(threeMonthsAgo.getTime()));

        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip relayout for them.
        recyclerViewPay.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewPay.setHasFixedSize(true);
        recyclerViewPay.setItemAnimator(new DefaultItemAnimator());
        recyclerViewPay.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        //查找
        find();
    }


    @OnClick(R.id.tv_end_pay)
    void end() {
        showDatePicker(tvEndPay);
    }

    @OnClick(R.id.tv_start_pay)
    void start() {
        showDatePicker(tvStartPay);
    }

    @OnClick(R.id.bt_find_pay)
    void find() {
        // String order matches date order because both labels hold yyyy-MM-dd text. For example, a
        // start in month 03 against an end in month 02 of the same year compares greater and is
        // rejected. Equal dates pass as a one-day range.
        if (tvStartPay.getText().toString().trim().compareTo(tvEndPay.getText().toString().trim()) > 0) {
            ToastUtils.show("错误查询");
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("message", HttpMethod.GET_PAY.getValue());
                jsonObject.put("language", AppInfoUtils.getLanguage(getApplicationContext()));
                jsonObject.put("userid", SpUtils.getString(getApplicationContext(), "phone"));
                // The start is taken at 00:00:00 and the end at 23:59:59 so both chosen days are
                // covered in full. toTimestamp declares ParseException, which is caught below.
                jsonObject.put("startdate", DateUtils.toTimestamp(tvStartPay.getText().toString().trim() + " 00:00:00"));
                jsonObject.put("enddate", DateUtils.toTimestamp(tvEndPay.getText().toString().trim() + " 23:59:59"));
                jsonObject.put("appcode", SpUtils.getString(getApplicationContext(), "token"));

                // The reply arrives through the callback. onSuccess hands it to handleResponse,
                // while a network failure only shows a toast and leaves the current list in place.
                HttpClient.post(ApiConfig.SERVER_URL, new HttpClient.HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        handleResponse(data, HttpMethod.GET_PAY);
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        ToastUtils.show("查询失败，请检查网络");
                    }
                }, jsonObject);
            } catch (JSONException e) {
                // A build error is only logged; no request is sent and the user sees nothing.
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }
}
