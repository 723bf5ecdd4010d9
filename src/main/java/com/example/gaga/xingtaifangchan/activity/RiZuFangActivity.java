/*
 * Reuses the agency rental list with the category "日租" and swaps in the daily-rent detail and
 * issue screens.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.content.Intent;

/**
 * 日租房页面: 与中介出租同一套列表, 只换分类和跳转.
 */
public class RiZuFangActivity extends ZhongJieChuZuActivity {

    @Override
    protected String getCate() {
        // This value goes out as the list request's cate parameter and also picks the title "日租房"
        // in the parent's initView.
        return "日租";
    }

    //详情页自己在非200时提示并关闭, 不用预先检查
    @Override
    protected void openDetail(String id) {
        Intent intent = new Intent(this, IssueRizuDetailsActivity.class);
        // The detail page receives the id under "d_id", not the "f_r_id" that the parent's helper
        // uses.
        intent.putExtra("d_id", id);
        startActivity(intent);
    }

    //IssueRizuActivity 自带分类"日租"
    @Override
    protected void openIssue() {
        startActivity(new Intent(this, IssueRizuActivity.class));
    }
}
