/*
 * Shows a news detail page in a WebView and lets the user share that page to QQ, Qzone, WeChat
 * chats or WeChat Moments from a popup at the bottom of the screen. The page comes from an id
 * passed in the launching intent. initView builds the page URL into URL_detail and decodes
 * newsImg, and every share method reads both fields, so they rely on onCreate having run. The
 * share icon opens the popup through popWindow, which dims the window and restores it on dismiss;
 * each popup row calls one share method. onResume and onPause report this page's session to the
 * analytics library.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

public class PushDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private PopupWindow mPopuWindow;
    private LinearLayout popupLayout;
    private LinearLayout ll_wx;
    private LinearLayout ll_wxMoments;
    private LinearLayout ll_Qzone;
    private LinearLayout ll_QQ;
    private ImageView iv_back;
    private WebView webView_detail;
    private String URL_detail;
    private String SHARE_TITLE = "邢台房产";
    private Bitmap newsImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        Log.d("debugtag","onCreate");
        initView();
    }

    private void initView() {
        // Decoded once when the activity is created and attached as image data to every share,
        // whichever platform is picked.
        newsImg = BitmapFactory.decodeResource(getResources(), R.mipmap.app_picture);
        iv_back = findViewById(R.id.iv_back);
        findViewById(R.id.iv_share).setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // The id extra is appended as it is, so a missing "id" extra puts the text "null" into the
        // query.
        URL_detail = "http://203.0.113.10/xthouse/index.php/index/newsDetail?id=" + getIntent().getStringExtra("id");
        webView_detail = findViewById(R.id.webview_detail);
        webView_detail.loadUrl(URL_detail);
        webView_detail.getSettings().setJavaScriptEnabled(true);
        webView_detail.setWebViewClient(new WebViewClient() {
            //作用：目标加载url，使用当前WebView加载，否则使用系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(String.valueOf(request.getUrl()));
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back and share ids get this listener in initView. Share passes the full screen
        // size, but popWindow uses only the width.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                popWindow(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
                break;
        }
    }

    /**
     * Pairs with MobclickAgent.onPause below so the analytics library can time each visible
     * session of this page.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Every tap on share builds a new layout, a new set of row listeners and a new PopupWindow,
     * and replaces the fields from the last tap. The height parameter is not used, because the
     * popup wraps its content.
     */
    private void popWindow(int screenWidth, int height) {
        // Dims the whole activity window to 70% opacity while the popup is open. The dismiss
        // listener below sets it back to 1.
        setBackgroundAlpha(0.7f);
        popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popuplayout_share, null, false);
        ll_wx = popupLayout.findViewById(R.id.ll_wx);
        ll_wxMoments = popupLayout.findViewById(R.id.ll_wxFriends);
        ll_QQ = popupLayout.findViewById(R.id.ll_QQ);
        ll_Qzone = popupLayout.findViewById(R.id.ll_Qzone);
        // The final true makes the popup focusable, so it takes touches and the back key while it
        // is shown.
        mPopuWindow = new PopupWindow(popupLayout, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // On older platform versions a PopupWindow needs a non-null background before a touch
        // outside it will dismiss it.
        mPopuWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopuWindow.showAtLocation(popupLayout, Gravity.BOTTOM, 0, 0);
        mPopuWindow.update();
        mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        ll_QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QQ();
            }
        });
        ll_Qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Qzone();
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WX();
            }
        });
        ll_wxMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatMoments();

            }
        });
    }

    /**
     * A QQ share with the title linked to the detail URL plus the decoded image. No body text is
     * set.
     */
    private void QQ() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(SHARE_TITLE);
        sp.setTitleUrl(URL_detail); // 标题的超链接
        sp.setImageData(newsImg);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.share(sp);
    }

    /**
     * The Qzone share adds body text and site fields to the same title, link and image that the QQ
     * share uses.
     */
    private void Qzone() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("邢台房产");
        sp.setTitleUrl(URL_detail); // 标题的超链接
        sp.setText(SHARE_TITLE);
        sp.setImageData(newsImg);
        sp.setSite("发布分享的网站名称");
        sp.setSiteUrl("发布分享网站的地址");
        Platform qzone = ShareSDK.getPlatform (QZone.NAME);
        qzone.share(sp);
    }

    /**
     * SHARE_WEBPAGE sends a link card. setUrl gives the card's target, and the text and image form
     * its preview.
     */
    private void WX() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setText(SHARE_TITLE);
        sp.setImageData(newsImg);
        sp.setTitle("邢台房产");
        sp.setUrl(URL_detail);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.share(sp);
    }

    /**
     * The same kind of web-page card, sent to the WeChat Moments platform even though the variable
     * is named wxFriend.
     */
    private void wechatMoments() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setImageData(newsImg);
        sp.setText("ss");
        sp.setTitle(SHARE_TITLE);
        sp.setUrl(URL_detail);
        Platform wxFriend = ShareSDK.getPlatform(WechatMoments.NAME);
        wxFriend.share(sp);
    }

    /**
     * Changes the alpha of the whole window, from 0 (transparent) to 1 (opaque). The edited layout
     * params must be passed back through setAttributes before the change takes effect.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

}
