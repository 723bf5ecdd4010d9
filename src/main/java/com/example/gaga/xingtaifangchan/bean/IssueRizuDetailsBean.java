package com.example.gaga.xingtaifangchan.bean;

import java.util.List;

/**
 * Holds one parsed detail response: an integer code, a message and one DataBean record. The
 * record's fields are strings, apart from an Object uid and a list of image strings. Fields are
 * only stored and returned through getters and setters, with no validation or conversion.
 */
public class IssueRizuDetailsBean {

    /**
     * An int that reads 0 until set, so a missing code cannot be told apart from zero.
     */
    private int code;
    private String message;
    /**
     * Null until set, so check it before reading any record field.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so records can exist without an outer response instance.
     */
    public static class DataBean {

        private String d_d_hid;
        private String d_d_title;
        private String d_d_shop;
        private String d_d_Introduction;
        private String d_d_address;
        /**
         * Held as text, so any numeric comparison requires the caller to parse it first.
         */
        private String d_d_price;
        private String d_d_phone;
        private String d_d_label;
        private String d_d_date;
        /**
         * Typed Object, so it keeps whatever was assigned, null included, and is returned without
         * a cast.
         */
        private Object d_d_uid;
        private String d_d_cate_id;
        private String d_d_status;
        /**
         * The getter hands back the stored list itself, not a copy, so changes made through it
         * alter the bean; it is null until set.
         */
        private List<String> d_s_images;

        public String getD_d_hid() {
            return d_d_hid;
        }

        public void setD_d_hid(String d_d_hid) {
            this.d_d_hid = d_d_hid;
        }

        public String getD_d_title() {
            return d_d_title;
        }

        public void setD_d_title(String d_d_title) {
            this.d_d_title = d_d_title;
        }

        public String getD_d_shop() {
            return d_d_shop;
        }

        public void setD_d_shop(String d_d_shop) {
            this.d_d_shop = d_d_shop;
        }

        public String getD_d_Introduction() {
            return d_d_Introduction;
        }

        public void setD_d_Introduction(String d_d_Introduction) {
            this.d_d_Introduction = d_d_Introduction;
        }

        public String getD_d_address() {
            return d_d_address;
        }

        public void setD_d_address(String d_d_address) {
            this.d_d_address = d_d_address;
        }

        public String getD_d_price() {
            return d_d_price;
        }

        public void setD_d_price(String d_d_price) {
            this.d_d_price = d_d_price;
        }

        public String getD_d_phone() {
            return d_d_phone;
        }

        public void setD_d_phone(String d_d_phone) {
            this.d_d_phone = d_d_phone;
        }

        public String getD_d_label() {
            return d_d_label;
        }

        public void setD_d_label(String d_d_label) {
            this.d_d_label = d_d_label;
        }

        public String getD_d_date() {
            return d_d_date;
        }

        public void setD_d_date(String d_d_date) {
            this.d_d_date = d_d_date;
        }

        public Object getD_d_uid() {
            return d_d_uid;
        }

        public void setD_d_uid(Object d_d_uid) {
            this.d_d_uid = d_d_uid;
        }

        public String getD_d_cate_id() {
            return d_d_cate_id;
        }

        public void setD_d_cate_id(String d_d_cate_id) {
            this.d_d_cate_id = d_d_cate_id;
        }

        public String getD_d_status() {
            return d_d_status;
        }

        public void setD_d_status(String d_d_status) {
            this.d_d_status = d_d_status;
        }

        public List<String> getD_s_images() {
            return d_s_images;
        }

        public void setD_s_images(List<String> d_s_images) {
            this.d_s_images = d_s_images;
        }
    }
}
