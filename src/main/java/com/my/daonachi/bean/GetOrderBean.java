/*
 * Maps one page of the user's orders. The data object holds the paging fields current_page and
 * next_page_url, and the orders themselves at data.data. Each order has an int id, and its shop
 * id, shop name, shop image, order number, total and creation time are all strings.
 */
package com.my.daonachi.bean;

import java.util.List;

/**
 * 订单列表（分页）
 */
public class GetOrderBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        /**
         * This is a primitive int, so a missing value reads as 0 rather than null.
         */
        private int current_page;
        /**
         * This is null whenever the reply omits the field or sends JSON null.
         */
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
             * The order's own int id, separate from order_no, which is kept as text.
             */
            private int id;
            /**
             * shop_id is a string here, while CollectionBean and HomeHotShopBean use int ids, so
             * matching orders to shops needs a conversion.
             */
            private String shop_id;
            private String shop_name;
            private String shop_image;
            private String order_no;
            /**
             * The total is kept as a string; parse it before summing or comparing.
             */
            private String total;
            private String created_at;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getShop_id() {
                return shop_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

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

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }
        }
    }
}
