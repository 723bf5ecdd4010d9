/*
 * Supplies FlowTagLayout with one inflated TextView per tag. It keeps its own list, which
 * onlyAddAll replaces as a whole. The notification it sends makes an observing FlowTagLayout
 * rebuild every child view.
 */
package com.example.gaga.xingtaifangchan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowTagLayout 的标签适配器，每项一个 TextView。
 */
public class TagAdapter<T> extends BaseAdapter {

    private final Context mContext;
    /**
     * Filled only through onlyAddAll, which copies the items in, so later changes to the caller's
     * list do not show until the next call.
     */
    private final List<T> mDataList = new ArrayList<>();

    public TagAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across onlyAddAll calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh view is inflated for every call; FlowTagLayout passes
        // null anyway.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag, parent, false);
        TextView textView = view.findViewById(R.id.tv_tag);
        // String.valueOf lets any T be shown through its toString, and a null item shows as
        // "null".
        textView.setText(String.valueOf(mDataList.get(position)));
        return view;
    }

    /**
     * 用 list 替换全部标签并通知 FlowTagLayout 重建。
     */
    public void onlyAddAll(List<T> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }
}
