// Stand-in for the JPush SDK (cn.jiguang.b.b.b), as called by cn.jiguang.b.d.m: plain, does nothing.
package cn.jiguang.b.b;

import android.content.Context;

public class b {

    public static int a;

    public static String b(Context context) {
        return null;
    }

    public static boolean c() {
        return false;
    }
}
