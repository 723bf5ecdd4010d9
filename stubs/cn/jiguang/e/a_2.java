// Stand-in for the JPush SDK (cn.jiguang.e.a_2), as called by cn.jiguang.b.d.m: plain, does nothing.
package cn.jiguang.e;

import android.content.Context;

public class a_2 {

    public static boolean p(Context context) {
        return false;
    }
}
