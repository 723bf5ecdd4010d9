package com.example.gaga.xingtaifangchan.adapter;

import android.view.View;

/**
 * 楼盘行点击，view 为被点的行（调用方用 getChildLayoutPosition 取位置）。
 */
public interface OnSaleClickListener {
    void onDetailClick(View view);
}
