/*
 * Request body for placing an order. shop_id and diner_num are ints; arrival time, remark,
 * product_num, contact, phone, sex and channel are strings; and products holds one ProductsBean
 * per dish. The field names are in snake_case, so Gson writes them out unchanged as the JSON keys.
 */
package com.my.daonachi.bean;

import java.util.List;

/**
 * 下单的请求体，由 Gson 转成 JSON 发送
 */
public class PostOrderBean {

    /**
     * This is an int here, while GetOrderBean receives shop_id back as a string.
     */
    private int shop_id;
    private int diner_num;
    /**
     * The arrival time is sent as whatever string is set; no format is enforced here.
     */
    private String arrive_time;
    private String remark;
    /**
     * An order-level count held apart from each dish's product_num; nothing here checks that the
     * two agree.
     */
    private String product_num;
    private String contact;
    private String telphone;
    private String sex;
    private String channel;
    /**
     * If this is left null, default Gson omits the products key from the JSON entirely.
     */
    private List<ProductsBean> products;

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public int getDiner_num() {
        return diner_num;
    }

    public void setDiner_num(int diner_num) {
        this.diner_num = diner_num;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProduct_num() {
        return product_num;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    /**
     * One dish in the request; it has the same fields as OrderDetailsBean plus product_id, and
     * every value is a string.
     */
    public static class ProductsBean {

        private String product_id;
        private String product_name;
        private String product_unit;
        /**
         * The price is text, so ShopProduct's price string can be copied in without any
         * conversion.
         */
        private String product_price;
        private String product_num;

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getProduct_unit() {
            return product_unit;
        }

        public void setProduct_unit(String product_unit) {
            this.product_unit = product_unit;
        }

        public String getProduct_price() {
            return product_price;
        }

        public void setProduct_price(String product_price) {
            this.product_price = product_price;
        }

        public String getProduct_num() {
            return product_num;
        }

        public void setProduct_num(String product_num) {
            this.product_num = product_num;
        }
    }
}
