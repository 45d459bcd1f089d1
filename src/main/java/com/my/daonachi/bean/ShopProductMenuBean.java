/*
 * Maps a shop's menu: an int code and a list of categories, each with an int id, a name and its
 * products. Each product has an int id, and its name, unit, price and image are strings.
 */
package com.my.daonachi.bean;

import java.util.List;

/**
 * 店铺菜单：按分类的菜品（Retrofit GsonConverterFactory 解析）
 */
public class ShopProductMenuBean {

    /**
     * This is a primitive int, so a missing code reads as 0.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String name;
        /**
         * Products in this category; null if the key is absent and empty for an empty array.
         */
        private List<ProductsBean> products;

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

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        public static class ProductsBean {

            /**
             * The int id is the same type as ShopProduct's id.
             */
            private int id;
            private String name;
            private String unit;
            /**
             * A price string; if it is copied into a ShopProduct it must be numeric, since
             * getTotalPrice parses it with BigDecimal.
             */
            private String price;
            private String image;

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

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
