/*
 * Holds the home-screen response. Banner images are built by joining the top-level url with each
 * AppendBean path. The response also carries a list of news items, each with its own link, title
 * and image, and a data list whose items carry no fields.
 */
package com.example.gaga.xingtaifangchan.bean;

import java.util.List;

/**
 * 首页 home 的返回：图片前缀 url、轮播图 append、新闻 news、推荐 data。
 */
public class RecommendHomeBean {

    private int code;
    private String message;
    /**
     * A shared prefix, e.g. a url ending in "/" and a path "a.jpg" give the full banner address
     * that GlideImageLoader loads.
     */
    private String url;
    private List<AppendBean> append;
    private List<NewsBean> news;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public List<AppendBean> getAppend() {
        return append;
    }

    public List<NewsBean> getNews() {
        return news;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class AppendBean {

        /**
         * 接在 url 后面的图片路径。
         */
        private String path;

        public String getPath() {
            return path;
        }
    }

    public static class NewsBean {

        /**
         * Each news item's own link, separate from the top-level image prefix.
         */
        private String url;
        private String title;
        private String img;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * 推荐项，代码里没有读取任何字段。
     */
    public static class DataBean {
    }
}
