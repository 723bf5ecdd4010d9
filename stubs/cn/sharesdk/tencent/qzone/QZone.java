// Stand-in for ShareSDK (cn.sharesdk.tencent.qzone.QZone): the platform name for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
