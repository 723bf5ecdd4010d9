/*
 * Adapter for the 个人合租 list that reuses the ZhongJieShouFangAdapter rows unchanged, because its
 * beans share ZhongJieShouFangBean.DataBean.
 */
package com.example.gaga.xingtaifangchan.adapter;

import android.content.Context;

import com.example.gaga.xingtaifangchan.bean.GeRenHeZuBean;

import java.util.List;

/**
 * 个人合租列表，行与中介售房相同（标题 + 日期）。
 */
public class GeRenHeZuAdapter extends ZhongJieShouFangAdapter {

    public GeRenHeZuAdapter(Context context, List<GeRenHeZuBean.DataBean> list, OnItemClickListener onItemClickListener) {
        super(context, list, onItemClickListener);
    }
}
