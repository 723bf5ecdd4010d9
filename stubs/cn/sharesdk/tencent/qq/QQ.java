// Stand-in for ShareSDK (cn.sharesdk.tencent.qq.QQ): the platform name for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
