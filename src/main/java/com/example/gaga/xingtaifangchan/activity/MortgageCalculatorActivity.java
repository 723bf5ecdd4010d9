/*
 * Hosts the mortgage calculator as three swipeable tabs, one fragment each. A pager adapter
 * supplies the fragments and their titles, and the tab strip is linked to the pager. The back icon
 * finishes the activity, and resume and pause are reported to Umeng analytics.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.adapter.GeRenChuZuViewPagerAdapter;
import com.example.gaga.xingtaifangchan.fragment.CombinationFragment;
import com.example.gaga.xingtaifangchan.fragment.CommercialLoanFragment;
import com.example.gaga.xingtaifangchan.fragment.HAFFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 房贷计算器: 商业贷款、公积金贷款、组合贷款三个标签.
 */
public class MortgageCalculatorActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mortgage_calculator);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TabLayout tbl_calculator = findViewById(R.id.tbl_calculator);
        ViewPager vp_calculator = findViewById(R.id.vp_calculator);

        // List order sets the tab order and must match the title array below: commercial, housing
        // fund, combination.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new CommercialLoanFragment());
        fragmentList.add(new HAFFragment());
        fragmentList.add(new CombinationFragment());
        vp_calculator.setAdapter(new GeRenChuZuViewPagerAdapter(getSupportFragmentManager(), fragmentList,
                new String[]{"商业贷款", "公积金贷款", "组合贷款"}));
        //三页都保留: 页面重建会把期限、方式的文字重置, 而片段里记住的选择不变
        vp_calculator.setOffscreenPageLimit(2);
        // setupWithViewPager reads the tab labels from the adapter's getPageTitle, so it has to
        // run after setAdapter.
        tbl_calculator.setupWithViewPager(vp_calculator);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each MobclickAgent.onResume is paired with the onPause call below, so that the time
        // spent on this page is measured.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
