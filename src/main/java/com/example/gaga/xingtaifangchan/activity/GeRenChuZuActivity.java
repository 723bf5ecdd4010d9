/*
 * Hosts two fragments in a ViewPager linked to a TabLayout, one for renting and one for sharing a
 * rental. The selected tab's title is written to Commend.setClassify as shared state, starting
 * with the first title. The back, search and issue controls go through onClick. Search sets a flag
 * before it opens SearchActivity, and issue opens IssueRentActivity. onResume and onPause report
 * the screen's session to Umeng analytics.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.adapter.GeRenChuZuViewPagerAdapter;
import com.example.gaga.xingtaifangchan.fragment.ChuZuFragment;
import com.example.gaga.xingtaifangchan.fragment.HeZuFragment;
import com.example.gaga.xingtaifangchan.utils.Commend;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人出租页面
 */

public class GeRenChuZuActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView iv_back,iv_search;
    private TextView tv_issue;
    private TabLayout tbl_GeRenChuZu;
    private ViewPager vp_GeRenChuZu;
    private List<Fragment> fragmentList;
    private GeRenChuZuViewPagerAdapter geRenChuZuVpAdapter;
    private String[] mArrTabTitles;

    private ChuZuFragment chuZuFragment;
    private HeZuFragment heZuFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gerenchuzu);
        initView();
        initTab();
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        tv_issue.setOnClickListener(this);

    }

    private void initView(){
        iv_back = findViewById(R.id.iv_back);
        iv_search = findViewById(R.id.iv_search);
        tv_issue = findViewById(R.id.tv_issue);
        tbl_GeRenChuZu = findViewById(R.id.tbl_GeRenChuZu);
        vp_GeRenChuZu = findViewById(R.id.vp_GeRenChuZu);
    }

    private void initTab(){

        chuZuFragment = new ChuZuFragment();
        heZuFragment = new HeZuFragment();

        // The titles line up by index with fragmentList: index 0 pairs with chuZuFragment and
        // index 1 with heZuFragment.
        mArrTabTitles = new String[]{"出租","合租"};
        // The listener is added after setup, so it does not fire for the tab already selected;
        // this call seeds the classify value for that first tab.
        Commend.setClassify("出租");
        fragmentList = new ArrayList<>();
        fragmentList.add(chuZuFragment);
        fragmentList.add(heZuFragment);

        geRenChuZuVpAdapter = new GeRenChuZuViewPagerAdapter(
                getSupportFragmentManager(),fragmentList,mArrTabTitles);
        vp_GeRenChuZu.setAdapter(geRenChuZuVpAdapter);
        // Links the tabs with the pager, so selecting a tab or swiping a page moves the other.
        tbl_GeRenChuZu.setupWithViewPager(vp_GeRenChuZu);

        tbl_GeRenChuZu.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab text comes from mArrTabTitles, so classify always holds one of the two
                // titles.
                Commend.setClassify((String) tab.getText());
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
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_search:
                // The flag is set before the launch, so it is already in place when SearchActivity
                // starts.
                Commend.setSearchFlag(1);
                startActivity(new Intent(this,SearchActivity.class));

                break;

            case R.id.tv_issue:
                startActivity(new Intent(this,IssueRentActivity.class));
                break;

        }
    }

    //友盟统计
    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause below, so each visible period of this screen is counted
        // as a session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
