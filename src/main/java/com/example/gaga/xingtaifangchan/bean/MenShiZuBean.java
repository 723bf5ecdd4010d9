package com.example.gaga.xingtaifangchan.bean;

/**
 * houseList 的行与 ZhongJieShouFangBean 相同，所以 MenShiZuBean.DataBean 就是 ZhongJieShouFangBean.DataBean。
 */
public class MenShiZuBean extends ZhongJieShouFangBean {
}
