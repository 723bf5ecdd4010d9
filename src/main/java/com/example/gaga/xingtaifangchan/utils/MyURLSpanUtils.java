/*
 * Clickable text span that opens the dialer with the stored number, e.g. "123" becomes the Uri
 * "tel:123". It draws in the link colour without an underline.
 */
package com.example.gaga.xingtaifangchan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 电话号码链接：点击打开拨号界面。
 */
public class MyURLSpanUtils extends ClickableSpan {

    private String mUrl;
    private Context mContext;

    public MyURLSpanUtils(String url, Context context) {
        mUrl = url;
        mContext = context;
    }

    @Override
    public void onClick(View widget) {
        // ACTION_DIAL only fills in the dialer, it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mUrl));
        if (!(mContext instanceof Activity)) {
            // Starting an activity from a non-Activity Context requires NEW_TASK; an Activity
            // context starts it in the current task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // 链接颜色，不要下划线
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
