/*
 * Maps one page of shops: data carries current_page, next_page_url and the shop list at data.data.
 * Each shop has an int id and an int mark, and its name, address, average, image url, distance and
 * is_hot are strings. TypeShopBean extends this class and SearchBean extends TypeShopBean, so
 * nearby and search replies share this structure and this nested DataBean type, which
 * SearchAdapter reads.
 */
package com.my.daonachi.bean;

import java.util.List;

/**
 * 首页热门店铺（分页）
 */
public class HomeHotShopBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        /**
         * This is a primitive int, so it reads as 0 when absent.
         */
        private int current_page;
        private String next_page_url;
        private List<DataBean> data;

        public int getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public String getNext_page_url() {
            return next_page_url;
        }

        public void setNext_page_url(String next_page_url) {
            this.next_page_url = next_page_url;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            /**
             * SearchAdapter reads this id and passes it as the "shop_id" extra when opening
             * ShopDetailActivity.
             */
            private int id;
            private String name;
            private String address;
            private String avg;
            private String image_url;
            /**
             * Distance arrives as text; no parsing or unit handling is done here.
             */
            private String distance;
            /**
             * This is a primitive int, so a missing mark reads as 0.
             */
            private int mark;
            /**
             * is_hot is a string, not a boolean, so any check on it compares text.
             */
            private String is_hot;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getAvg() {
                return avg;
            }

            public void setAvg(String avg) {
                this.avg = avg;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public int getMark() {
                return mark;
            }

            public void setMark(int mark) {
                this.mark = mark;
            }

            public String getIs_hot() {
                return is_hot;
            }

            public void setIs_hot(String is_hot) {
                this.is_hot = is_hot;
            }
        }
    }
}
