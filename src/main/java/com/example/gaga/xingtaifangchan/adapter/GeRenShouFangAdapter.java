/*
 * Adapter for the 个人售房 list; ZhongJieShouFangAdapter builds the title-and-date rows, since the
 * beans reuse ZhongJieShouFangBean.DataBean.
 */
package com.example.gaga.xingtaifangchan.adapter;

import android.content.Context;

import com.example.gaga.xingtaifangchan.bean.GeRenShouFangBean;

import java.util.List;

/**
 * 个人售房列表，行与中介售房相同（标题 + 日期）。
 */
public class GeRenShouFangAdapter extends ZhongJieShouFangAdapter {

    public GeRenShouFangAdapter(Context context, List<GeRenShouFangBean.DataBean> list, OnItemClickListener onItemClickListener) {
        super(context, list, onItemClickListener);
    }
}
