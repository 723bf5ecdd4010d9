// Stand-in for the JPush SDK (cn.jiguang.b.f.d, a task runner), as called by cn.jiguang.b.d.m: plain, does nothing.
package cn.jiguang.b.f;

public class d {

    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    public void a(Runnable runnable) {
    }
}
