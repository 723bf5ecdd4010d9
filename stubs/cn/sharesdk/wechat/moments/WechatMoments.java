// Stand-in for ShareSDK (cn.sharesdk.wechat.moments.WechatMoments): the platform name for ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
