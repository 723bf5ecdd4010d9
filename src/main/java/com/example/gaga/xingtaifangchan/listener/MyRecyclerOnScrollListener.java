/*
 * Detects when a linear RecyclerView list has been scrolled to its end, then either asks the host
 * to load more or shows a "no more data" toast. onScrolled records the last visible position on
 * every scroll movement. onScrollStateChanged reads that stored value once scrolling settles to
 * idle and compares it with the adapter's item count, so it relies on onScrolled having run first.
 */
package com.example.gaga.xingtaifangchan.listener;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.gaga.xingtaifangchan.adapter.ZSZXAdapter;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;

public class MyRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private ZSZXAdapter mAdapter;
    //获取最后一个可见的itempositon
    private int mLastVisibleItemPosition = 0;
    LinearLayoutManager linearLayoutManager;
    OnUpLoadMore onUpLoadMore;
    Context mContext;

    public MyRecyclerOnScrollListener(Context context, ZSZXAdapter adapter, LinearLayoutManager lm, OnUpLoadMore onUpLoadMore) {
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
            // Example: with 20 items, last visible position 19 plus 1 equals 20, so the host
            // callback runs, and it runs again on every later stop at the end.
            onUpLoadMore.onScrollStateChanged();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Stored here because onScrollStateChanged receives no position; the field keeps its
        // initial 0 until the first scroll movement.
        mLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
    }

    public interface OnUpLoadMore {
        void onScrollStateChanged();
    }
}
