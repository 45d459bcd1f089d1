/*
 * Maps paged shop reviews, with the list nested two levels down at data.data. Each review has the
 * reviewer's name and avatar, the text, the creation time as a string, and a list of image entries
 * that each carry a url.
 */
package com.my.daonachi.bean;

import java.util.List;

/**
 * 店铺评价（分页，data.data 为评价列表）
 */
public class CommentBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * This is the middle wrapper for the page; only the review list is mapped, so Gson ignores any
     * other page fields in the JSON.
     */
    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String member_name;
            private String member_avatar;
            private String content;
            /**
             * The timestamp stays a string; no date parsing happens here.
             */
            private String created_at;
            /**
             * This is null when the reply omits the key, so check it before iterating; an empty
             * JSON array gives an empty list instead.
             */
            private List<ImagesBean> images;

            public String getMember_name() {
                return member_name;
            }

            public void setMember_name(String member_name) {
                this.member_name = member_name;
            }

            public String getMember_avatar() {
                return member_avatar;
            }

            public void setMember_avatar(String member_avatar) {
                this.member_avatar = member_avatar;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            /**
             * One attached picture, with only its url mapped.
             */
            public static class ImagesBean {

                private String url;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
