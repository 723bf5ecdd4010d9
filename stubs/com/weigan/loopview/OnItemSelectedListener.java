// Stand-in for LoopView (com.weigan.loopview.OnItemSelectedListener): reports the index the user picked.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
