// Stand-in for the JPush SDK (cn.jpush.android.service.PushService), as named by cn.jiguang.b.d.m: a plain service that does nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
