package com.example.gaga.xingtaifangchan.bean;

/**
 * houseList 的行与 ZhongJieShouFangBean 相同，所以 GeRenHeZuBean.DataBean 就是 ZhongJieShouFangBean.DataBean。
 */
public class GeRenHeZuBean extends ZhongJieShouFangBean {
}
