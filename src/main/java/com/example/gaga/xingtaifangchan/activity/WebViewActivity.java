/*
 * Shows the bundled privacy-policy HTML from the app's assets in a WebView. It reuses the
 * news-detail layout, replaces the title text and hides the share icon. Back closes the page.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 隐私政策页面: 借用新闻详情的布局, 换标题, 不显示分享.
 */
public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain tv_title, iv_share, iv_back and webview_detail, since each is
        // looked up by id right after.
        setContentView(R.layout.activity_newsdetail);
        ((TextView) findViewById(R.id.tv_title)).setText("隐私政策");
        // GONE removes the share icon from the layout, not only from sight.
        findViewById(R.id.iv_share).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((WebView) findViewById(R.id.webview_detail)).loadUrl("file:///android_asset/privacy.html");
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired analytics calls, as on the other pages.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
