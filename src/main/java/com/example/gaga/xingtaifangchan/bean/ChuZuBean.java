package com.example.gaga.xingtaifangchan.bean;

/**
 * houseList 的行与 ZhongJieShouFangBean 相同，所以 ChuZuBean.DataBean 就是 ZhongJieShouFangBean.DataBean。
 */
public class ChuZuBean extends ZhongJieShouFangBean {
}
