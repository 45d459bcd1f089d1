/*
 * Callback contract for shop product quantity changes and product removals.
 */
package com.my.daonachi.interfaces;

import com.my.daonachi.bean.ShopProduct;

public interface ShopToDetailListener {

    void onUpdateDetailList(ShopProduct bean,String num);
    void onRemovePriduct(ShopProduct bean);
}
