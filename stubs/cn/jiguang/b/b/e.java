// Stand-in for the JPush SDK (cn.jiguang.b.b.e), as called by cn.jiguang.b.d.m: plain, does nothing.
package cn.jiguang.b.b;

import android.content.Context;
import android.os.Bundle;

public class e {

    private static final e INSTANCE = new e();

    public static e a() {
        return INSTANCE;
    }

    public static void a(byte[] data, String extra, int value) {
    }

    public void a(Context context) {
    }

    public void a(Bundle bundle) {
    }

    public void a(String extra, Bundle bundle) {
    }

    public void a(String extra, Bundle bundle, int value) {
    }

    public int b() {
        return 0;
    }

    public void b(Bundle bundle) {
    }

    public void f() {
    }
}
