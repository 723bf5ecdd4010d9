/*
 * Adapter for the 门市出租 list that reuses ZhongJieShouFangAdapter rows, since MenShiZuBean.DataBean
 * is ZhongJieShouFangBean.DataBean.
 */
package com.example.gaga.xingtaifangchan.adapter;

import android.content.Context;

import com.example.gaga.xingtaifangchan.bean.MenShiZuBean;

import java.util.List;

/**
 * 门市出租列表，行与中介售房相同（标题 + 日期）。
 */
public class MenShiZuAdapter extends ZhongJieShouFangAdapter {

    public MenShiZuAdapter(Context context, List<MenShiZuBean.DataBean> list, OnItemClickListener onItemClickListener) {
        super(context, list, onItemClickListener);
    }
}
