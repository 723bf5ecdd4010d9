/*
 * Triggers paging for a linear RecyclerView backed by the properties-sale adapter: once scrolling
 * comes to rest with the final item in view, it calls the host's load-more callback, or shows a
 * "no more data" toast when the list holds fewer than ten items. Position tracking happens in
 * onScrolled, and the idle check in onScrollStateChanged uses that stored value.
 */
package com.example.gaga.xingtaifangchan.listener;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.gaga.xingtaifangchan.adapter.PropertiesSaleAdapter;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;

public class PropertiesRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private PropertiesSaleAdapter mAdapter;
    //获取最后一个可见的itempositon
    private int mLastVisibleItemPosition = 0;
    LinearLayoutManager linearLayoutManager;
    OnUpLoadMore onUpLoadMore;
    Context mContext;

    public PropertiesRecyclerOnScrollListener(Context context, PropertiesSaleAdapter adapter, LinearLayoutManager lm, OnUpLoadMore onUpLoadMore) {
        mAdapter = adapter;
        linearLayoutManager = lm;
        this.onUpLoadMore = onUpLoadMore;
        mContext = context;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Below 10 items the toast shows once, when scrolling stops on the last item, and
        // load-more never fires.
        if (mAdapter.getItemCount() < 10 && newState == RecyclerView.SCROLL_STATE_IDLE
                && mLastVisibleItemPosition + 1 == mAdapter.getItemCount()){
            ToastUtils.showToast(mContext, "没有更多数据了");
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE //当前滑动停止
                && mLastVisibleItemPosition + 1 == mAdapter.getItemCount()) {
            // Example: with 12 items and row 11 last visible, 11 + 1 equals 12 and 12 is not below
            // 10, so load-more runs.
            onUpLoadMore.onScrollStateChanged();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // findLastVisibleItemPosition also counts a partly shown last row; for an empty list it
        // returns -1, and -1 + 1 matches a count of 0, so the toast branch runs.
        mLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
    }

    public interface OnUpLoadMore {
        void onScrollStateChanged();
    }
}
