// Stand-in for the JPush SDK (cn.jiguang.b.d.n, a task of m), as created by cn.jiguang.b.d.m: plain, does nothing.
package cn.jiguang.b.d;

import android.content.Context;
import android.os.Bundle;

final class n implements Runnable {

    n(m manager, Context context, String action, Bundle bundle, int type) {
    }

    @Override
    public void run() {
    }
}
