/*
 * A cart entry holds the dish id, its name in goods, the unit, the price as a decimal string, the
 * image and the chosen number. The static getTotalPrice sums price times number over a list with
 * BigDecimal and returns the result as text.
 */
package com.my.daonachi.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 点菜页与确认订单之间传递的菜品（购物车条目）
 */
public class ShopProduct {

    private int id;
    private String goods;
    private String product_unit;
    /**
     * This must parse as a BigDecimal for getTotalPrice; a null or non-numeric string makes that
     * method throw.
     */
    private String price;
    private String image;
    /**
     * The chosen quantity; entries at 0 or below are left out of the total.
     */
    private int number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getProduct_unit() {
        return product_unit;
    }

    public void setProduct_unit(String product_unit) {
        this.product_unit = product_unit;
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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * 合计：单价乘数量之和，保留两位小数（点菜页和两个确认订单页共用）
     */
    public static String getTotalPrice(List<ShopProduct> products) {
        // Starting from zero means an empty list, or one where every number is 0, returns "0.00".
        BigDecimal total = BigDecimal.ZERO;
        for (ShopProduct shopProduct : products) {
            // Skips zero and negative quantities, so they never reduce the sum.
            if (shopProduct.getNumber() > 0) {
                // BigDecimal keeps prices exact: a price of "12.5" with number 3 adds exactly
                // 37.5, with none of the drift a double could show.
                total = total.add(new BigDecimal(shopProduct.getPrice()).multiply(new BigDecimal(shopProduct.getNumber())));
            }
        }
        // Rounds half-up to two places and prints without an exponent; for example, 37.5 plus
        // 4.333 is 41.833, which is returned as "41.83".
        return total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
