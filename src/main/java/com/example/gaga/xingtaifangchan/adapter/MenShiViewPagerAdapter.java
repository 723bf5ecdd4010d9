/*
 * Pager adapter for the 门市 rent/sell pages, passing its fragments and tab titles straight to
 * GeRenChuZuViewPagerAdapter.
 */
package com.example.gaga.xingtaifangchan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 门市租/售两页，与 GeRenChuZuViewPagerAdapter 相同。
 */
public class MenShiViewPagerAdapter extends GeRenChuZuViewPagerAdapter {

    public MenShiViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
        super(fm, fragmentList, titles);
    }
}
