/*
 * Callback that the list adapters fire with the clicked row view.
 */
package com.example.gaga.xingtaifangchan.adapter;

import android.view.View;

/**
 * 列表行点击，view 为被点的行。
 */
public interface OnItemClickListener {
    void onItemClick(View view);
}
