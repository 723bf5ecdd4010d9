package com.example.gaga.xingtaifangchan.bean;

/**
 * 发布房源的返回，与 AddZSZXBean 相同：{code, message}。
 */
public class IssueSucceedBean extends AddZSZXBean {
}
