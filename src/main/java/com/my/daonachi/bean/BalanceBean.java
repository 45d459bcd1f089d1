/*
 * Maps a reply shaped as data.balance; the balance is kept as text, so it must be parsed before
 * any arithmetic.
 */
package com.my.daonachi.bean;

/**
 * 余额（GET_BALANCE 返回，Gson 解析）
 */
public class BalanceBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String balance;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
