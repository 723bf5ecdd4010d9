package com.example.gaga.xingtaifangchan.bean;

/**
 * 短信验证码的返回：{code, message}。验证码只发到手机上，发布时连同手机号交服务器核对。
 */
public class VerifyCodeBean extends AddZSZXBean {
}
