/*
 * Shows the personal rental list with the same rows and click handling as ZhongJieShouFangAdapter
 * by passing its arguments straight to that adapter's constructor.
 */
package com.example.gaga.xingtaifangchan.adapter;

import android.content.Context;

import com.example.gaga.xingtaifangchan.bean.ChuZuBean;

import java.util.List;

/**
 * 个人出租列表，行与中介售房相同（标题 + 日期）。
 */
public class GeRenChuZuAdapter extends ZhongJieShouFangAdapter {

    public GeRenChuZuAdapter(Context context, List<ChuZuBean.DataBean> list, OnItemClickListener onItemClickListener) {
        super(context, list, onItemClickListener);
    }
}
