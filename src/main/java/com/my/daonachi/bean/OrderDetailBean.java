/*
 * Maps one order's details. data.order holds the summary (shop name and image, total, num, remark
 * and update time), and data.order_details lists each dish with its name, unit, price and
 * quantity. Every value is a string, so any sums or counts have to be parsed by the caller.
 * TemporaryMenuDetailAdapter binds the order_details list.
 */
package com.my.daonachi.bean;

import java.util.List;

/**
 * 订单详情：订单与菜品明细
 */
public class OrderDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Summary fields for the order as a whole.
         */
        private OrderBean order;
        /**
         * This list is handed to TemporaryMenuDetailAdapter, which treats null as an empty list.
         */
        private List<OrderDetailsBean> order_details;

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public List<OrderDetailsBean> getOrder_details() {
            return order_details;
        }

        public void setOrder_details(List<OrderDetailsBean> order_details) {
            this.order_details = order_details;
        }

        public static class OrderBean {

            private String shop_name;
            private String shop_image;
            /**
             * The total as the server sends it; it is not recomputed from the line items here.
             */
            private String total;
            private String num;
            private String remark;
            /**
             * The update time is kept as an unparsed string.
             */
            private String updated_at;

            public String getShop_name() {
                return shop_name;
            }

            public void setShop_name(String shop_name) {
                this.shop_name = shop_name;
            }

            public String getShop_image() {
                return shop_image;
            }

            public void setShop_image(String shop_image) {
                this.shop_image = shop_image;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }
        }

        /**
         * One dish line, of which TemporaryMenuDetailAdapter shows the name, quantity and price.
         */
        public static class OrderDetailsBean {

            private String product_name;
            /**
             * The unit is mapped, but TemporaryMenuDetailAdapter does not display it.
             */
            private String product_unit;
            private String product_price;
            /**
             * The adapter shows this with an "x" prefix, so "3" is displayed as "x3".
             */
            private String product_num;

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
}
