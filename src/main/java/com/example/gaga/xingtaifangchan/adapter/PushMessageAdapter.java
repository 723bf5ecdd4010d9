/*
 * Lists push messages by title and date on top of RecyclerViewAdapterHelper, which holds the
 * caller's list in mList. Tapping a row starts PushDetailActivity with that message's id as the
 * string extra "id". The click handler is bound once per holder and reads the row's position when
 * the tap happens.
 */
package com.example.gaga.xingtaifangchan.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.activity.PushDetailActivity;
import com.example.gaga.xingtaifangchan.bean.PushMessageBean;
import com.example.gaga.xingtaifangchan.helper.RecyclerViewAdapterHelper;

import java.util.List;

/**
 * 推送消息列表：标题、日期，点一行打开 PushDetailActivity（extra "id"）。
 */
public class PushMessageAdapter extends RecyclerViewAdapterHelper<PushMessageBean.DataBean> {

    public PushMessageAdapter(Context context, List<PushMessageBean.DataBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_push_message, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read at click time rather than at bind time, so the
                // right message opens even after items above it were added or removed.
                int position = holder.getAdapterPosition();
                Intent intent = new Intent(mContext, PushDetailActivity.class);
                // The id is passed on as the String that PushMessageBean.DataBean holds, under the
                // key "id".
                intent.putExtra("id", mList.get(position).getId());
                mContext.startActivity(intent);
            }
        });
        return holder;
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateMyViewHolder is the only place holders are made, and it
        // always builds this ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_title.setText(mList.get(position).getTitle());
        viewHolder.tv_date.setText(mList.get(position).getDate());
    }

    /**
     * An inner class, not static, although it only holds the two TextViews of item_push_message.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title, tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_push_title);
            tv_date = itemView.findViewById(R.id.tv_push_date);
        }
    }
}
