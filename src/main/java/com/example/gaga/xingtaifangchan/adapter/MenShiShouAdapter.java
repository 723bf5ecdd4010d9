/*
 * Adapter for the 门市出售 list; its rows are the inherited ZhongJieShouFangAdapter title-and-date
 * rows over ZhongJieShouFangBean.DataBean.
 */
package com.example.gaga.xingtaifangchan.adapter;

import android.content.Context;

import com.example.gaga.xingtaifangchan.bean.MenShiShouBean;

import java.util.List;

/**
 * 门市出售列表，行与中介售房相同（标题 + 日期）。
 */
public class MenShiShouAdapter extends ZhongJieShouFangAdapter {

    public MenShiShouAdapter(Context context, List<MenShiShouBean.DataBean> list, OnItemClickListener onItemClickListener) {
        super(context, list, onItemClickListener);
    }
}
