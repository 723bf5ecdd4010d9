package com.example.gaga.xingtaifangchan.bean;

/**
 * houseList 的行与 ZhongJieShouFangBean 相同，所以 MenShiShouBean.DataBean 就是 ZhongJieShouFangBean.DataBean。
 */
public class MenShiShouBean extends ZhongJieShouFangBean {
}
