/*
 * Maps the user's favourite shops as a list under data. Each entry has an int id plus name,
 * address, average and image url as strings.
 */
package com.my.daonachi.bean;

import java.util.List;

/**
 * 收藏的店铺
 */
public class CollectionBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The shop id is an int here, while GetOrderBean keeps shop_id as a string, so comparing
         * across the two needs a conversion.
         */
        private int id;
        private String name;
        private String address;
        /**
         * avg is held as text; parse it before doing any arithmetic.
         */
        private String avg;
        private String image_url;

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
    }
}
