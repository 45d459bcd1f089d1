/*
 * Maps the order-submission reply: an int code plus a data object with the charge id, order
 * number, channel and amount.
 */
package com.my.daonachi.bean;

/**
 * 下单（暂存订单）返回，data 为 Ping++ 的 charge 对象
 */
public class ChargeBean {

    /**
     * This is a primitive int, so a missing code reads as 0 rather than null.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String order_no;
        private String channel;
        /**
         * Amount is an int, so no fractional part is held here, unlike the price strings in the
         * other beans.
         */
        private int amount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
