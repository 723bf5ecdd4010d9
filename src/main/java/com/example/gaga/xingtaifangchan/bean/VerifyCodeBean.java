package com.example.gaga.xingtaifangchan.bean;

/**
 * 短信验证码的返回：{code, message, verifyCode}。
 */
public class VerifyCodeBean extends AddZSZXBean {

    private int verifyCode;

    public int getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(int verifyCode) {
        this.verifyCode = verifyCode;
    }
}
