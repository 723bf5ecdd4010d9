/*
 * Carries a single string, newsDetail, which is set and read through its setter and getter and
 * stays null until set.
 */
package com.example.gaga.xingtaifangchan.bean;

/*
极光推送信息对象
*/

public class JpushMessageBean {

    private String newsDetail;

    public String getNewsDetail() {
        return newsDetail;
    }

    public void setNewsDetail(String newsDetail) {
        this.newsDetail = newsDetail;
    }
}
