/*
 * Pages through a list of fragments supplied by the caller, with page titles taken from a parallel
 * string array.
 */
package com.example.gaga.xingtaifangchan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 出租/合租两页，标题给 TabLayout 用。
 */
public class GeRenChuZuViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private String[] titles;

    public GeRenChuZuViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own fragment instances; FragmentPagerAdapter asks for one only when
        // that page has no fragment yet.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the fragment list, so titles must be at least as long or
        // getPageTitle throws ArrayIndexOutOfBoundsException.
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // 返回 String 本身，调用方把 tab.getText() 强转为 String
        return titles[position];
    }
}
