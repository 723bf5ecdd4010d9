// Stand-in for the JPush SDK (cn.jiguang.b.d.b), as called by cn.jiguang.b.d.m: plain, does nothing.
package cn.jiguang.b.d;

import android.content.Context;
import android.os.Bundle;

public class b {

    public static void a() {
    }

    public static void a(Context context, String extra, long id, Bundle bundle, int value) {
    }
}
