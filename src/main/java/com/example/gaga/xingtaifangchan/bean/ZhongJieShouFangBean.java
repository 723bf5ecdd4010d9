/*
 * Holds the houseList response, a code, a message and rows of id, title and date-time. ChuZuBean,
 * GeRenHeZuBean, GeRenShouFangBean, MenShiShouBean and MenShiZuBean extend it and add nothing, so
 * all of them parse and bind the same DataBean.
 */
package com.example.gaga.xingtaifangchan.bean;

import java.util.List;

/**
 * houseList 的返回：{code, message, data:[{f_r_id, f_title, f_date}]}。
 */
public class ZhongJieShouFangBean {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The row id, kept as a String.
         */
        private String f_r_id;
        private String f_title;
        /**
         * "日期 时间"，列表只显示空格前的日期。
         */
        private String f_date;

        public String getF_r_id() {
            return f_r_id;
        }

        public String getF_title() {
            return f_title;
        }

        public String getF_date() {
            return f_date;
        }
    }
}
