package com.my.daonachi.bean;

/**
 * 附近店铺（分页），与首页热门店铺同一种店铺列表
 */
public class TypeShopBean extends HomeHotShopBean {
}
