package com.my.daonachi.bean;

/**
 * 搜索店铺（分页），与附近店铺同一接口、同一结构
 */
public class SearchBean extends TypeShopBean {
}
