package com.example.gaga.xingtaifangchan.adapter;

// 首页只声明了这个类型的字段，从未创建或使用，所以是空类。
public class RecommendRecyclerAdapter {
}
