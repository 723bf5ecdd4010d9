// Stand-in for the JPush SDK (cn.jiguang.b.e.a.a.b), as called by cn.jiguang.b.d.m: plain, returns the data unchanged.
package cn.jiguang.b.e.a.a;

public class b {

    public static byte[] a(byte[] data, int value) {
        return data;
    }
}
