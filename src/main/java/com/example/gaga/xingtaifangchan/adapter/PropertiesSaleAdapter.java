/*
 * RecyclerView adapter for property listings. It binds one PropertiesSaleBean per row: a
 * Glide-loaded cover, title, price per square metre, address and sales status. It reads the
 * caller's list directly, so the caller or a subclass such as HomePageAdapter changes that list
 * and then notifies. A row click goes to OnSaleClickListener with the row view, not a position.
 */
package com.example.gaga.xingtaifangchan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.bean.PropertiesSaleBean;

import java.util.List;

/**
 * 楼盘列表：封面、名称、均价、地址、销售状态。持有调用方的同一个 list。
 */
public class PropertiesSaleAdapter extends RecyclerView.Adapter<PropertiesSaleAdapter.ViewHolder> {

    /**
     * Protected so that HomePageAdapter can refill it in place; it is the same object the caller
     * passed in.
     */
    protected List<PropertiesSaleBean> mList;
    protected Context mContext;
    private OnSaleClickListener mListener;

    public PropertiesSaleAdapter(List<PropertiesSaleBean> list, Context context, OnSaleClickListener listener) {
        mList = list;
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached (false); the
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_properties_sale, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // 把整行交给监听，调用方用 getChildLayoutPosition(view) 取位置
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set once per holder, so a recycled row still reports its own
                // itemView, and the caller looks up the position when the click happens.
                mListener.onDetailClick(holder.itemView);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PropertiesSaleBean bean = mList.get(position);
        // Each bind starts a Glide load into this holder's ImageView, and Glide replaces any
        // earlier request on that view, so a recycled row does not keep the previous cover.
        Glide.with(mContext).load(bean.getFront_cover()).into(holder.iv_cover);
        holder.tv_title.setText(bean.getTitle());
        // The price gets the unit appended, e.g. a price of 8500 shows as "8500元/平".
        holder.tv_price.setText(bean.getSelling_price() + "元/平");
        holder.tv_address.setText(bean.getAddress());
        holder.tv_status.setText(bean.getSales_status());
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so after changing it the caller must notify this adapter before
        // the next layout.
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_cover;
        private TextView tv_title, tv_price, tv_address, tv_status;

        ViewHolder(View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }
}
