// Stand-in for the JPush SDK (cn.jiguang.c.d, a logger), as called by cn.jiguang.b.d.m: plain, does nothing.
package cn.jiguang.c;

public class d {

    public static void c(String tag, String msg) {
    }

    public static void g(String tag, String msg) {
    }

    public static void h(String tag, String msg) {
    }
}
