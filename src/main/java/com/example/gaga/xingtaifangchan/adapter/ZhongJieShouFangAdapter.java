/*
 * Shows a list of records as rows with a title and a date, using mList and mInflater from the
 * RecyclerViewAdapterHelper base. A tap on a row is passed to the listener given to the
 * constructor, with the clicked row view as the argument rather than a position.
 */
package com.example.gaga.xingtaifangchan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.bean.ZhongJieShouFangBean;
import com.example.gaga.xingtaifangchan.helper.RecyclerViewAdapterHelper;

import java.util.List;

public class ZhongJieShouFangAdapter extends RecyclerViewAdapterHelper<ZhongJieShouFangBean.DataBean> {

    /**
     * Set once in the constructor and read on every row click, so it must not be null when a row
     * is tapped.
     */
    OnItemClickListener onItemClickListener;

    public ZhongJieShouFangAdapter(Context context, List<ZhongJieShouFangBean.DataBean> list, OnItemClickListener onItemClickListener) {
        super(context, list);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_recycler_search, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The click handler is attached once for each holder created, so a recycled holder keeps
        // it when it is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v);
            }
        });
        return holder;
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_title.setText(mList.get(position).getF_title());
        String f_date = mList.get(position).getF_date();
        // The date must contain a space, and only the text before the first space is shown, so "A
        // B" becomes "A". With no space, indexOf returns -1 and substring throws.
        String date = f_date.substring(0, f_date.indexOf(" "));
        viewHolder.tv_date.setText(date);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title, tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }
}
