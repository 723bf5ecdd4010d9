package com.example.gaga.xingtaifangchan.bean;

import java.util.List;

/**
 * Holds one parsed detail response: an integer code, a message string and one DataBean record.
 * Apart from an Object uid and a list of image strings, every record field is a string, including
 * price, area and floor, so any numeric use needs parsing by the caller. The class only stores
 * fields behind getters and setters and does no validation.
 */
public class IssueRentDetailsBean {

    /**
     * A primitive int defaults to 0 when unset, which cannot be told apart from an explicit zero.
     */
    private int code;
    private String message;
    /**
     * Stays null until set, so read it only after a null check.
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
     * A static nested class, so a record is built independently of any outer response object.
     */
    public static class DataBean {

        private String d_r_hid;
        private String d_r_title;
        /**
         * The capital letter in this name, and in d_r_Decoration, carries into the getter and
         * setter names, which must be used exactly as spelled.
         */
        private String d_r_District;
        private String d_r_address;
        private String d_r_floor;
        private String d_r_Decoration;
        private String d_r_phone;
        /**
         * Price and area below are plain strings, so they may carry units or decimals and must be
         * parsed before comparing or computing.
         */
        private String d_r_price;
        private String d_r_hu_xing;
        private String d_r_area;
        private String d_r_label;
        private String d_r_status;
        private String d_r_house_date;
        private String d_r_cate_id;
        /**
         * Declared as Object, so any assigned value, null included, is kept and handed back
         * uncast; callers must check its type themselves.
         */
        private Object d_r_uid;
        private String d_r_brief;
        /**
         * This list uses the d_s_ prefix, unlike the other d_r_ fields. Its getter returns the
         * stored reference, so edits through it change the bean, and it is null until set.
         */
        private List<String> d_s_images;

        public String getD_r_hid() {
            return d_r_hid;
        }

        public void setD_r_hid(String d_r_hid) {
            this.d_r_hid = d_r_hid;
        }

        public String getD_r_title() {
            return d_r_title;
        }

        public void setD_r_title(String d_r_title) {
            this.d_r_title = d_r_title;
        }

        public String getD_r_District() {
            return d_r_District;
        }

        public void setD_r_District(String d_r_District) {
            this.d_r_District = d_r_District;
        }

        public String getD_r_address() {
            return d_r_address;
        }

        public void setD_r_address(String d_r_address) {
            this.d_r_address = d_r_address;
        }

        public String getD_r_floor() {
            return d_r_floor;
        }

        public void setD_r_floor(String d_r_floor) {
            this.d_r_floor = d_r_floor;
        }

        public String getD_r_Decoration() {
            return d_r_Decoration;
        }

        public void setD_r_Decoration(String d_r_Decoration) {
            this.d_r_Decoration = d_r_Decoration;
        }

        public String getD_r_phone() {
            return d_r_phone;
        }

        public void setD_r_phone(String d_r_phone) {
            this.d_r_phone = d_r_phone;
        }

        public String getD_r_price() {
            return d_r_price;
        }

        public void setD_r_price(String d_r_price) {
            this.d_r_price = d_r_price;
        }

        public String getD_r_hu_xing() {
            return d_r_hu_xing;
        }

        public void setD_r_hu_xing(String d_r_hu_xing) {
            this.d_r_hu_xing = d_r_hu_xing;
        }

        public String getD_r_area() {
            return d_r_area;
        }

        public void setD_r_area(String d_r_area) {
            this.d_r_area = d_r_area;
        }

        public String getD_r_label() {
            return d_r_label;
        }

        public void setD_r_label(String d_r_label) {
            this.d_r_label = d_r_label;
        }

        public String getD_r_status() {
            return d_r_status;
        }

        public void setD_r_status(String d_r_status) {
            this.d_r_status = d_r_status;
        }

        public String getD_r_house_date() {
            return d_r_house_date;
        }

        public void setD_r_house_date(String d_r_house_date) {
            this.d_r_house_date = d_r_house_date;
        }

        public String getD_r_cate_id() {
            return d_r_cate_id;
        }

        public void setD_r_cate_id(String d_r_cate_id) {
            this.d_r_cate_id = d_r_cate_id;
        }

        public Object getD_r_uid() {
            return d_r_uid;
        }

        public void setD_r_uid(Object d_r_uid) {
            this.d_r_uid = d_r_uid;
        }

        public String getD_r_brief() {
            return d_r_brief;
        }

        public void setD_r_brief(String d_r_brief) {
            this.d_r_brief = d_r_brief;
        }

        public List<String> getD_s_images() {
            return d_s_images;
        }

        public void setD_s_images(List<String> d_s_images) {
            this.d_s_images = d_s_images;
        }
    }
}
