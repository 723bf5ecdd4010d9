/*
 * Static fields hold the selected category and which screen started a search (0 = home, 1 =
 * category page), shared across screens without passing them along. Getters and setters only read
 * and write these values.
 */
package com.example.gaga.xingtaifangchan.utils;

/**
 * 全局状态：当前分类（作为 cate 发送）和搜索入口（0 = 首页，1 = 分类页）。
 */
public class Commend {

    /**
     * Public as well as exposed through accessors; starts as null until setClassify runs.
     */
    public static String classify;
    public static int searchFlag;

    public static void setClassify(String classify) {
        Commend.classify = classify;
    }

    public static String getClassify() {
        return classify;
    }

    public static void setSearchFlag(int searchFlag) {
        Commend.searchFlag = searchFlag;
    }

    public static int getSearchFlag() {
        return searchFlag;
    }
}
