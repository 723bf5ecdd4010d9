/*
 * Holds the 装饰装修 list response, where each item has a title, a date-time and a phone number; the
 * class exposes only getters.
 */
package com.example.gaga.xingtaifangchan.bean;

import java.util.List;

/**
 * 装饰装修列表：{data:[{j_title, j_date, j_phone}]}。
 */
public class ZSZXBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String j_title;
        /**
         * "日期 时间"，列表只显示空格前的日期。
         */
        private String j_date;
        /**
         * A phone number, which in other parts of this code can be shown through MyURLSpanUtils to
         * open the dialer.
         */
        private String j_phone;

        public String getJ_title() {
            return j_title;
        }

        public String getJ_date() {
            return j_date;
        }

        public String getJ_phone() {
            return j_phone;
        }
    }
}
