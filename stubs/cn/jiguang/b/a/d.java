// Stand-in for the JPush SDK (cn.jiguang.b.a.d), as called by cn.jiguang.b.d.m: plain, returns 0.
package cn.jiguang.b.a;

import android.content.Context;

public class d {

    public static int i(Context context) {
        return 0;
    }
}
