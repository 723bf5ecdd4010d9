// Stand-in for the JPush SDK (cn.jiguang.api.JCoreInterface), as called by cn.jiguang.b.d.m: plain, does nothing.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    public static boolean init(Context context, boolean b) {
        return false;
    }
}
