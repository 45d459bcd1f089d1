/*
 * Callback reporting a product together with its new quantity string.
 */
package com.my.daonachi.interfaces;

import com.my.daonachi.bean.ShopProduct;

public interface onCallBackListener {

    void updateProduct(ShopProduct bean, String num);
}
