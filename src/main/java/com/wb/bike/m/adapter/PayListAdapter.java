/*
 * Adapts a list of payment records to RecyclerView rows, inflating item_pay_list and filling four
 * text views per row from each record; a null list is shown as empty.
 */
package com.wb.bike.m.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.bike.m.R;
import com.wb.bike.m.bean.PayListBean;

import java.util.List;

/**
 * The payment history rows: type and source, date, amount, state.
 */
public class PayListAdapter extends RecyclerView.Adapter<PayListAdapter.ViewHolder> {

    private final List<PayListBean.ResultEntity> list;

    public PayListAdapter(List<PayListBean.ResultEntity> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pay_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PayListBean.ResultEntity entity = list.get(position);
        // Type and source are joined with full-width brackets: type A and source B show as A（B）.
        holder.tvPayType.setText(entity.getType() + "（" + entity.getSource() + "）");
        holder.tvPayDate.setText(entity.getDate());
        // A money value of 5 shows as 5元.
        holder.tvPayMoney.setText(entity.getMoney() + "元");
        holder.tvPayState.setText(entity.getState());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPayType;
        TextView tvPayDate;
        TextView tvPayMoney;
        TextView tvPayState;

        ViewHolder(View itemView) {
            super(itemView);
            tvPayType = itemView.findViewById(R.id.tv_pay_type);
            tvPayDate = itemView.findViewById(R.id.tv_pay_date);
            tvPayMoney = itemView.findViewById(R.id.tv_pay_money);
            tvPayState = itemView.findViewById(R.id.tv_pay_state);
        }
    }
}
