/*
 * Hosts the shop-space screen. Two fragments, one for rent or transfer listings and one for sale
 * listings, are paged in a ViewPager linked to a TabLayout. The selected tab's title is stored
 * through Commend.setClassify, so other code can read which category is active. The back, search
 * and publish buttons finish the screen, open SearchActivity or open IssueMenShiActivity. Umeng
 * page statistics start and pause with the activity.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.adapter.MenShiViewPagerAdapter;
import com.example.gaga.xingtaifangchan.fragment.MenShiShouFragment;
import com.example.gaga.xingtaifangchan.fragment.MenShiZuFragment;
import com.example.gaga.xingtaifangchan.utils.Commend;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MenShiActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView iv_back,iv_search;
    private TabLayout tbl_menshi;
    private ViewPager vp_menshi;
    private List<Fragment> fragmentList;
    private MenShiViewPagerAdapter menShiViewPagerAdapter;
    private MenShiZuFragment menShiZuFragment;
    private MenShiShouFragment menShiShouFragment;
    private String[] mArrTabTitles;
    private TextView tv_issue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menshizhuangrang);
        initView();
        // initTab uses the views found by initView, so these two calls must stay in this order.
        initTab();
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        tv_issue.setOnClickListener(this);
    }
    private void initView(){
        //返回
        iv_back = findViewById(R.id.iv_back);
        //搜索
        iv_search = findViewById(R.id.iv_search);
        //发布
        tv_issue = findViewById(R.id.tv_issue);
        //tab栏
        tbl_menshi = findViewById(R.id.tbl_menshi);
        vp_menshi = findViewById(R.id.vp_menshi);

    }

    // 第一个tab页面，第二个tab页面
    private void initTab() {
        menShiZuFragment = new MenShiZuFragment();
        menShiShouFragment = new MenShiShouFragment();
        // Titles are passed to the adapter in the same order as fragmentList, so index 0 is the
        // rent or transfer page.
        mArrTabTitles = new  String[]{
                "门市旺铺场地租/转","门市旺铺场地出售"};

        // The tab listener is added only after setupWithViewPager, so the first tab's title is
        // stored here directly rather than through onTabSelected.
        Commend.setClassify("门市旺铺场地租/转");

        fragmentList = new ArrayList<>();
        fragmentList.add(menShiZuFragment);
        fragmentList.add(menShiShouFragment);
        menShiViewPagerAdapter = new MenShiViewPagerAdapter(getSupportFragmentManager(),fragmentList,mArrTabTitles);
        vp_menshi.setAdapter(menShiViewPagerAdapter);
        tbl_menshi.setupWithViewPager(vp_menshi);

        tbl_menshi.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stores the tab's visible text as the category, in the same form as the value set
                // directly for the first tab above.
                Commend.setClassify((String) tab.getText());
                Log.i("111111TAG", "onTabSelected: "+tab.getText());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_search:
                // The flag is set to 1 before SearchActivity starts, so that screen can read it
                // when it opens.
                Commend.setSearchFlag(1);
                startActivity(new Intent(MenShiActivity.this,SearchActivity.class));
                break;
            case R.id.tv_issue://发布
                startActivity(new Intent(MenShiActivity.this,IssueMenShiActivity.class));
                break;

        }
    }
    /**
     * 页面开始
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so Umeng records when this page is shown and
        // hidden.
        MobclickAgent.onResume(this);
    }
    /**
     * 页面暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
