// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out a Platform that shares through the
// system share intent. The app never initialises the SDK, so the application context is looked up
// (android.app.ActivityThread.currentApplication(), by reflection) each time a platform is asked for.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name, currentApplication());
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
