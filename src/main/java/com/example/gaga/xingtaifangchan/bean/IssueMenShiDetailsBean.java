package com.example.gaga.xingtaifangchan.bean;

import java.util.List;

/**
 * Holds one parsed detail response: an integer code, a message string and a single DataBean
 * record. The record keeps its values as strings, apart from an untyped uid field and a list of
 * image strings. Getters and setters only store and return fields, with no checks or conversion.
 */
public class IssueMenShiDetailsBean {

    /**
     * A primitive int, so it reads 0 until set, and callers cannot tell a missing code from a zero
     * code.
     */
    private int code;
    private String message;
    /**
     * Null until set, so callers must check it before reading the record's fields.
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
     * Static nested, so a record can be created and used without an outer response instance.
     */
    public static class DataBean {

        private String d_site_id;
        private String d_site_title;
        private String d_site_area;
        private String d_site_price;
        private String d_site_phone;
        private String d_site_brief;
        private String d_site_address;
        /**
         * The date is kept as raw text; no format is enforced or parsed here.
         */
        private String d_site_date;
        private String d_site_status;
        private String d_site_cate_id;
        /**
         * Typed as Object, so it holds whatever value is assigned, null included, and the getter
         * returns it without a cast.
         */
        private Object d_d_uid;
        /**
         * The getter returns this same list reference, so changes made through it show up in the
         * bean; it is null until set.
         */
        private List<String> d_s_images;

        public String getD_site_id() {
            return d_site_id;
        }

        public void setD_site_id(String d_site_id) {
            this.d_site_id = d_site_id;
        }

        public String getD_site_title() {
            return d_site_title;
        }

        public void setD_site_title(String d_site_title) {
            this.d_site_title = d_site_title;
        }

        public String getD_site_area() {
            return d_site_area;
        }

        public void setD_site_area(String d_site_area) {
            this.d_site_area = d_site_area;
        }

        public String getD_site_price() {
            return d_site_price;
        }

        public void setD_site_price(String d_site_price) {
            this.d_site_price = d_site_price;
        }

        public String getD_site_phone() {
            return d_site_phone;
        }

        public void setD_site_phone(String d_site_phone) {
            this.d_site_phone = d_site_phone;
        }

        public String getD_site_brief() {
            return d_site_brief;
        }

        public void setD_site_brief(String d_site_brief) {
            this.d_site_brief = d_site_brief;
        }

        public String getD_site_address() {
            return d_site_address;
        }

        public void setD_site_address(String d_site_address) {
            this.d_site_address = d_site_address;
        }

        public String getD_site_date() {
            return d_site_date;
        }

        public void setD_site_date(String d_site_date) {
            this.d_site_date = d_site_date;
        }

        public String getD_site_status() {
            return d_site_status;
        }

        public void setD_site_status(String d_site_status) {
            this.d_site_status = d_site_status;
        }

        public String getD_site_cate_id() {
            return d_site_cate_id;
        }

        public void setD_site_cate_id(String d_site_cate_id) {
            this.d_site_cate_id = d_site_cate_id;
        }

        public Object getD_d_uid() {
            return d_d_uid;
        }

        public void setD_d_uid(Object d_d_uid) {
            this.d_d_uid = d_d_uid;
        }

        public List<String> getD_s_images() {
            return d_s_images;
        }

        public void setD_s_images(List<String> d_s_images) {
            this.d_s_images = d_s_images;
        }
    }
}
