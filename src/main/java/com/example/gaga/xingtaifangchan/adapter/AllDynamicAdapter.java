/*
 * Shows a list of strings, one per row, each in the tv_dynamic view of an item_all_dynamic layout.
 */
package com.example.gaga.xingtaifangchan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;

import java.util.List;

/**
 * 楼盘全部动态：每行一条文字。
 */
public class AllDynamicAdapter extends RecyclerView.Adapter<AllDynamicAdapter.ViewHolder> {

    private List<String> mList;
    private Context mContext;

    public AllDynamicAdapter(List<String> list, Context context) {
        // Keeps the caller's list reference, so changes the caller makes to that list show up once
        // the adapter is notified.
        mList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_all_dynamic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_dynamic.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_dynamic;

        ViewHolder(View itemView) {
            super(itemView);
            // The view is found once per holder, so binding a row only sets text.
            tv_dynamic = itemView.findViewById(R.id.tv_dynamic);
        }
    }
}
