/*
 * Base RecyclerView adapter that turns the framework's create and bind calls into two abstract
 * hooks. It keeps the caller's list, a Context and a LayoutInflater for subclasses.
 * reloadRecyclerView changes that same list in place and then refreshes every row, so the caller's
 * reference stays current.
 */
package com.example.gaga.xingtaifangchan.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：持有调用方传入的同一个 list，子类只写 onCreateMyViewHolder / onBindMyViewHolder。
 */
public abstract class RecyclerViewAdapterHelper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mInflater;

    public RecyclerViewAdapterHelper(Context context, List<T> list) {
        mContext = context;
        // The list is not copied, so changes made by the caller and by reloadRecyclerView are seen
        // by both.
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public abstract RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateMyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindMyViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * isClear 为 true 时替换全部数据（第一页），false 时追加（加载更多）。
     */
    public void reloadRecyclerView(List<T> list, boolean isClear) {
        // 传入的可能就是 mList 本身，先复制，免得 clear 把它清空
        List<T> copy = new ArrayList<>(list);
        // Example: with 10 items, a load-more call of 10 more and isClear false gives 20, while
        // isClear true leaves only the new 10.
        if (isClear) {
            mList.clear();
        }
        mList.addAll(copy);
        // A full refresh is sent even when only items were added at the end.
        notifyDataSetChanged();
    }
}
