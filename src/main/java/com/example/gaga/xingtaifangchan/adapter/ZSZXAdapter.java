package com.example.gaga.xingtaifangchan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.bean.ZSZXBean;
import com.example.gaga.xingtaifangchan.helper.RecyclerViewAdapterHelper;
import com.example.gaga.xingtaifangchan.utils.MyURLSpanUtils;

import java.util.List;
import java.util.regex.Pattern;

/*
在线征税报名咨询
*/

public class ZSZXAdapter extends RecyclerViewAdapterHelper<ZSZXBean.DataBean> {
    public ZSZXAdapter(Context context, List<ZSZXBean.DataBean> list) {
        super(context, list);
    }

    public List<ZSZXBean.DataBean> getList() {
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_recycler_zszx, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindMyViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_title.setText(mList.get(position).getJ_title());
        String j_date = mList.get(position).getJ_date();
        // Keeps only the text before the first space, e.g. "a b" gives "a". A null j_date throws a
        // NullPointerException. A value with no space makes indexOf return -1, and substring then
        // throws.
        String date = j_date.substring(0, j_date.indexOf(" "));
        viewHolder.tv_date.setText(date);
        viewHolder.tv_phone.setText(mList.get(position).getJ_phone(), TextView.BufferType.SPANNABLE);

        // pat1 matches 11 digits that start with 1 followed by 2 to 9. pat2 matches a run of exactly
        // 7 digits, not the start of a longer number.
        Pattern pat1 = Pattern.compile("[1][23456789]\\d{9}");
        Pattern pat2 = Pattern.compile("(?<!\\d)\\d{7}(?!\\d)");
        // The empty scheme makes each link's URL just the matched digits.
        Linkify.addLinks(viewHolder.tv_phone, pat1, ""); // 将手机号 与系统连接
        Linkify.addLinks(viewHolder.tv_phone, pat2, "");

        CharSequence text = viewHolder.tv_phone.getText(); // 将已经存在的文字获取出来
        int end = text.length(); // 获取文字的 长度
        // The text is read again here because addLinks may have replaced it with a linked copy; it
        // was set Spannable, so the cast holds even when no link was added.
        Spannable spannable = (Spannable) viewHolder.tv_phone.getText();
        URLSpan[] spans = spannable.getSpans(0, end, URLSpan.class);  // 通过Spannable 获取 需要修改的span
        // The copy keeps the same characters, so span offsets from the old text stay valid in it.
        SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text); // 新建 spannableBuilder
        // Only the replacement spans added below should remain on the copy.
        stylesBuilder.clearSpans(); // 清除原来的span样式
        for (URLSpan span : spans) {
            MyURLSpanUtils myURLSpan = new MyURLSpanUtils(span.getURL(), mContext);  // 更改span样式
            // Start and end come from the old spannable, since the URLSpan objects belong to it.
            stylesBuilder.setSpan(myURLSpan, spannable.getSpanStart(span), // 添加新的样式
                    spannable.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        viewHolder.tv_phone.setText(stylesBuilder);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title, tv_date, tv_phone;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.zszx_item_tv_title);
            tv_date = itemView.findViewById(R.id.zszx_item_tv_date);
            tv_phone = itemView.findViewById(R.id.zszx_item_phone);
        }
    }
}
