// Stand-in for the JPush SDK (cn.jiguang.b.b.g), as used by cn.jiguang.b.d.m: plain, holds a zero id.
package cn.jiguang.b.b;

import java.util.concurrent.atomic.AtomicLong;

public class g {

    public static final AtomicLong a_4 = new AtomicLong();
}
