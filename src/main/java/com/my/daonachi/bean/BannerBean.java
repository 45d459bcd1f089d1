/*
 * Maps a reply whose data field is a list of banner entries, each holding only an image url;
 * getData returns null if the key is absent.
 */
package com.my.daonachi.bean;

import java.util.List;

/**
 * 首页轮播图（Retrofit GsonConverterFactory 解析）
 */
public class BannerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
