/*
 * Home-page new-house list that shows PropertiesSaleAdapter rows and adds one refresh method. That
 * method writes into the list the adapter already holds, so the adapter and the home page keep
 * sharing one list object.
 */
package com.example.gaga.xingtaifangchan.adapter;

import android.content.Context;

import com.example.gaga.xingtaifangchan.bean.PropertiesSaleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页新房列表，行与 PropertiesSaleAdapter 相同。
 */
public class HomePageAdapter extends PropertiesSaleAdapter {

    public HomePageAdapter(List<PropertiesSaleBean> list, Context context, OnSaleClickListener listener) {
        super(list, context, listener);
    }

    /**
     * 首页传回的就是构造时给的同一个 list，那时只需刷新；换了 list 才替换内容。
     */
    public void updateData(List<PropertiesSaleBean> list) {
        // When a different list arrives, its items are copied into mList rather than swapping the
        // reference, so the shared list stays the one the adapter reads.
        if (list != mList) {
            List<PropertiesSaleBean> copy = new ArrayList<>(list);
            mList.clear();
            mList.addAll(copy);
        }
        notifyDataSetChanged();
    }
}
