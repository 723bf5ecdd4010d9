package com.example.gaga.xingtaifangchan.bean;

import java.util.List;

/**
 * Holds one parsed detail response: an integer code, a message string and a single DataBean
 * record. Every record field is a string except an Object uid and a list of image strings, so
 * price, area, floor and date all arrive as text that callers must parse themselves. Getters and
 * setters only store and return values, with no checks.
 */
public class IssueSellDetailsBean {

    /**
     * A primitive int, so it reads 0 until set, and an absent code looks the same as a zero code.
     */
    private int code;
    private String message;
    /**
     * Null until set; callers must check it before touching any record field.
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
     * A static nested class, so a record can be created on its own without an outer response
     * object.
     */
    public static class DataBean {

        private String d_s_hid;
        private String d_s_title;
        /**
         * The capital letters in d_s_District and d_s_Decoration carry into their getter and
         * setter names, which must be called exactly as spelled.
         */
        private String d_s_District;
        private String d_s_floor;
        private String d_s_Decoration;
        private String d_s_phone;
        private String d_s_fang_ben;
        /**
         * Price and area below are strings, so any units or decimal text pass through untouched
         * and must be parsed before arithmetic or sorting.
         */
        private String d_s_price;
        private String d_s_hu_xing;
        private String d_s_area;
        private String d_s_label;
        private String d_s_status;
        /**
         * Kept as raw text; no date format is checked or parsed here.
         */
        private String d_s_house_date;
        private String d_s_cate_id;
        /**
         * Declared as Object, so it keeps any assigned value, null included, and the getter
         * returns it uncast; callers must check its type before using it.
         */
        private Object d_s_uid;
        private String d_s_brief;
        /**
         * The getter returns the same list reference that is stored, so changes made through it
         * alter the bean, and it stays null until set.
         */
        private List<String> d_s_images;

        public String getD_s_hid() {
            return d_s_hid;
        }

        public void setD_s_hid(String d_s_hid) {
            this.d_s_hid = d_s_hid;
        }

        public String getD_s_title() {
            return d_s_title;
        }

        public void setD_s_title(String d_s_title) {
            this.d_s_title = d_s_title;
        }

        public String getD_s_District() {
            return d_s_District;
        }

        public void setD_s_District(String d_s_District) {
            this.d_s_District = d_s_District;
        }

        public String getD_s_floor() {
            return d_s_floor;
        }

        public void setD_s_floor(String d_s_floor) {
            this.d_s_floor = d_s_floor;
        }

        public String getD_s_Decoration() {
            return d_s_Decoration;
        }

        public void setD_s_Decoration(String d_s_Decoration) {
            this.d_s_Decoration = d_s_Decoration;
        }

        public String getD_s_phone() {
            return d_s_phone;
        }

        public void setD_s_phone(String d_s_phone) {
            this.d_s_phone = d_s_phone;
        }

        public String getD_s_fang_ben() {
            return d_s_fang_ben;
        }

        public void setD_s_fang_ben(String d_s_fang_ben) {
            this.d_s_fang_ben = d_s_fang_ben;
        }

        public String getD_s_price() {
            return d_s_price;
        }

        public void setD_s_price(String d_s_price) {
            this.d_s_price = d_s_price;
        }

        public String getD_s_hu_xing() {
            return d_s_hu_xing;
        }

        public void setD_s_hu_xing(String d_s_hu_xing) {
            this.d_s_hu_xing = d_s_hu_xing;
        }

        public String getD_s_area() {
            return d_s_area;
        }

        public void setD_s_area(String d_s_area) {
            this.d_s_area = d_s_area;
        }

        public String getD_s_label() {
            return d_s_label;
        }

        public void setD_s_label(String d_s_label) {
            this.d_s_label = d_s_label;
        }

        public String getD_s_status() {
            return d_s_status;
        }

        public void setD_s_status(String d_s_status) {
            this.d_s_status = d_s_status;
        }

        public String getD_s_house_date() {
            return d_s_house_date;
        }

        public void setD_s_house_date(String d_s_house_date) {
            this.d_s_house_date = d_s_house_date;
        }

        public String getD_s_cate_id() {
            return d_s_cate_id;
        }

        public void setD_s_cate_id(String d_s_cate_id) {
            this.d_s_cate_id = d_s_cate_id;
        }

        public Object getD_s_uid() {
            return d_s_uid;
        }

        public void setD_s_uid(Object d_s_uid) {
            this.d_s_uid = d_s_uid;
        }

        public String getD_s_brief() {
            return d_s_brief;
        }

        public void setD_s_brief(String d_s_brief) {
            this.d_s_brief = d_s_brief;
        }

        public List<String> getD_s_images() {
            return d_s_images;
        }

        public void setD_s_images(List<String> d_s_images) {
            this.d_s_images = d_s_images;
        }
    }
}
