/*
 * Lists a fixed set of six menu rows from NAMES and reports taps to an optional listener. The row
 * count and texts come only from the static array, so changing its order changes which position
 * each action receives.
 */
package com.wb.bike.m.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fitsleep.sunshinelibrary.listener.OnItemClickListener;
import com.wb.bike.m.R;

/**
 * The drawer menu: wallet, rides, share, guide, about, sign out (MainActivity switches on these
 * positions). A tap hands the row's name and position to the listener.
 */
public class UseListAdapter extends RecyclerView.Adapter<UseListAdapter.ViewHolder> {

    /**
     * Index order is part of the contract with the listener; for example, position 5 is the
     * sign-out row.
     */
    private static final String[] NAMES = {"我的钱包", "我的行程", "分享给好友", "用户指南", "关于我们", "退出登录"};

    private final LayoutInflater inflater;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public UseListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_use_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvUseName.setText(NAMES[position]);
        // A new listener is set on each bind, replacing the one from the holder's earlier row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, and the name and index passed on both come
                    // from it.
                    int adapterPosition = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(NAMES[adapterPosition], adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return NAMES.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvUseName;

        ViewHolder(View itemView) {
            super(itemView);
            tvUseName = itemView.findViewById(R.id.tv_use_name);
        }
    }
}
