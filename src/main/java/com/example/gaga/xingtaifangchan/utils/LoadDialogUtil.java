/*
 * Builds a loading Dialog that shows the given message in dialog_loading. The caller must show and
 * dismiss it, since the user cannot cancel it.
 */
package com.example.gaga.xingtaifangchan.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;

/**
 * 加载中对话框，由调用方 show() / dismiss()。
 */
public class LoadDialogUtil {

    public static Dialog createLoadingDialog(Context context, String msg) {
        // Inflated without a root because the Dialog supplies the window that holds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView tv_msg = view.findViewById(R.id.tv_loading_msg);
        tv_msg.setText(msg);
        Dialog dialog = new Dialog(context);
        // Back key and outside taps do not close it, so only the caller's dismiss ends it.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        return dialog;
    }
}
