// Stand-in for LoopView (com.weigan.loopview.LoopView): a plain picker, a vertical scrolling list of the items;
// tapping an item highlights it and reports onItemSelected(index). The initial position is highlighted
// without a report. The list never loops, so setNotLoop() has nothing to change.
package com.weigan.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

public class LoopView extends ScrollView {

    private final LinearLayout container;
    private OnItemSelectedListener listener;
    private int selected;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setNotLoop() {
    }

    public void setItems(List<String> items) {
        container.removeAllViews();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(items.get(i));
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, padding, 0, padding);
            final int index = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (listener != null) {
                        listener.onItemSelected(index);
                    }
                }
            });
            container.addView(textView);
        }
        select(selected);
    }

    public void setInitPosition(int initPosition) {
        select(initPosition);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Only recolours the rows. The real LoopView wheel draws the chosen item at its centre, while
     * this list does not scroll to bring it into view.
     */
    private void select(int index) {
        selected = index;
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == index ? 0xFF333333 : 0xFFAAAAAA);
        }
    }
}
