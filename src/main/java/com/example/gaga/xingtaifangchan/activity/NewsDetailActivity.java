/*
 * Shows a news article in a WebView and lets the user share it to QQ, Qzone, WeChat or WeChat
 * Moments. The launching intent supplies the page URL, the title and an image file name, which is
 * joined to a fixed server upload path to form the share image URL. The share icon, wired by
 * ButterKnife to buttonClick, opens a bottom popup with four platform buttons while the window is
 * dimmed. Each button builds ShareSDK parameters from the stored URL, title and image and shares
 * through its platform. Back steps through WebView history before closing.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

public class NewsDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_back;//返回
    private WebView webView_detail;
    private String URL_detail; //网页详情
    private String newsTitle/*标题*/,newsImg/*图片*/;
    /**
     * A new popup is built on every share tap, and the layout fields below then point into the
     * newest popup.
     */
    private PopupWindow mPopuWindow;
    private LinearLayout popupLayout;
    private LinearLayout ll_wx;//微信
    private LinearLayout ll_wxMoments;//朋友圈
    private LinearLayout ll_QQ;//QQ
    private LinearLayout ll_Qzone;//QQ空间
    @OnClick(value = { R.id.iv_share})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                popWindow(ScreenUtils.getScreenWidth(NewsDetailActivity.this),ScreenUtils.getScreenHeight(NewsDetailActivity.this));
                break;
        }
    }
    //点击分享按钮，弹出popupwindow窗口
    private void popWindow(int width, int h){
        // Dims the activity window to 70% opacity while the popup is shown; onDismiss below
        // restores it to 1.0.
        setBackgroundAlpha(0.7f);//设置透明度
        popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popuplayout_share, null, false);
        ll_wx = popupLayout.findViewById(R.id.ll_wx);
        ll_wxMoments = popupLayout.findViewById(R.id.ll_wxFriends);
        ll_QQ = popupLayout.findViewById(R.id.ll_QQ);
        ll_Qzone = popupLayout.findViewById(R.id.ll_Qzone);
        // The popup is full screen width and as tall as its content, and it is focusable so it
        // takes key and touch focus.
        mPopuWindow = new PopupWindow(popupLayout, width, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that a touch outside the popup, or back, dismisses it.
        mPopuWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the bottom of the window with no offset.
        mPopuWindow.showAtLocation(popupLayout, Gravity.BOTTOM, 0, 0);
        mPopuWindow.update();
        // Restores full opacity whenever the popup closes, whether by an outside touch or by back.
        mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);//设置透明度
            }
        });
        //提取QQ
        ll_QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QQ();
            }
        });
        //提取Qzone
        ll_Qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Qzone();
            }
        });
        //调用微信
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WX();
            }
        });
        //朋友圈
        ll_wxMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatMoments();
            }
        });
    }
    //QQ分享
    private void QQ(){
        // QQ gets the article title linked to the article URL, plus the image; no body text is
        // set.
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(newsTitle);  //标题信息
        shareParams.setTitleUrl(URL_detail);   //标题链接
        shareParams.setImageUrl(newsImg);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.share(shareParams);
    }
    //QQ空间分享
    private void Qzone(){
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // Qzone gets a fixed app title, with the article title as its text.
        shareParams.setTitle("邢台房产");  //标题信息
        shareParams.setTitleUrl(URL_detail);   //标题链接
        shareParams.setText(newsTitle);//文本
        shareParams.setImageUrl(newsImg);
        shareParams.setSite("发布分享的网站名称");
        shareParams.setSiteUrl("发布分享网站的地址");
        Platform qz = ShareSDK.getPlatform(QZone.NAME);
        qz.share(shareParams);
    }
    //微信分享
    private void WX(){
        Platform.ShareParams sp = new Platform.ShareParams();
        // SHARE_WEBPAGE makes WeChat send a link card that opens URL_detail, with the fixed app
        // title as the card title and the article title as its text.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setText(newsTitle);
        sp.setImageUrl(newsImg);
        sp.setTitle("邢台房产");
        sp.setUrl(URL_detail);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.share(sp);
    }

    //微信朋友圈分享
    private void wechatMoments(){
        // Unlike the WeChat friend share, Moments uses the article title as the card title.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setText("ss");
        sp.setImageUrl(newsImg);
        sp.setTitle(newsTitle);
        sp.setUrl(URL_detail);
        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        moments.share(sp);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        // Binding runs after setContentView so that iv_share exists when its click is wired.
        ButterKnife.bind(this);
        initView();
    }
    private void initView(){
        //返回
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        //接受页面详情
        Intent intent = getIntent();
        URL_detail = intent.getStringExtra("newsDetail");
        newsTitle = intent.getStringExtra("newsTitle");
        // The image extra is a file name joined to the server upload path; the result is used only
        // for sharing.
        newsImg = "http://203.0.113.10//xthouse/upload//"+intent.getStringExtra("newsImg");
        //加载网页数据
        webView_detail = findViewById(R.id.webview_detail);
        webView_detail.loadUrl(URL_detail);
        webView_detail.getSettings().setJavaScriptEnabled(true);//支持js
        // The client keeps link taps inside this WebView, so they add history entries that the
        // back button then walks through.
        webView_detail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(String.valueOf(request.getUrl()));//点击url，仍在当前webView内跳转
                // Returning true tells WebView the navigation is handled here, since it was just
                // loaded in this same view.
                return true;
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // Back pages through WebView history first, and the activity closes only when no
                // history is left.
                if (webView_detail.canGoBack()){
                    webView_detail.goBack();
                }else {
                    finish();
                }
                break;
        }
    }
    public void setBackgroundAlpha(float bgAlpha){
        // Changes the alpha of the whole activity window: 0.7 dims it behind the popup and 1.0
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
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
