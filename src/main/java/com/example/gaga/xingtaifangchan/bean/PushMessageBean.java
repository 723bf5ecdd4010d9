/*
 * Holds the push-message list response. DataBean supplies the id, title and date that
 * PushMessageAdapter shows and passes on.
 */
package com.example.gaga.xingtaifangchan.bean;

import java.util.List;

/**
 * 推送消息列表：{code, message, data:[{id, title, date}]}。
 */
public class PushMessageBean {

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
         * Kept as a String, and passed unchanged to PushDetailActivity as the "id" extra.
         */
        private String id;
        private String title;
        private String date;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }
    }
}
