/*
 * Holds the app's shared configuration: the server base address, read once from a system property
 * when the class loads, and every API endpoint built by appending a fixed path to it. It also
 * holds the mutable login state that SetIntercepter reads for each request, the list image size,
 * and one Glide request option shared by image loaders. The URLs are static final strings
 * concatenated during class initialization, so the property must be set before Constant is first
 * used; setting it later changes nothing.
 */
package com.my.daonachi.config;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.my.daonachi.R;

/**
 * 全局常量：接口地址与登录状态
 */
public class Constant {
    /**
     * 服务器地址，由系统属性 daonachi.server 设置，默认本机
     */
    public static final String BASE_URL = System.getProperty("daonachi.server", "http://127.0.0.1:8080");

    public static final String Login = BASE_URL + "/api/login";
    public static final String Socialite_Login = BASE_URL + "/api/socialite/login";
    public static final String Register = BASE_URL + "/api/register";
    public static final String Send_Sms = BASE_URL + "/api/sms/register";
    public static final String Password_Reset = BASE_URL + "/api/password/reset";
    public static final String Password_Reset_Send_Sms = BASE_URL + "/api/sms/reset";
    public static final String Home_Hot_Shop = BASE_URL + "/api/shops/hot";
    public static final String Get_Type_Shop = BASE_URL + "/api/shops";
    public static final String Get_Banner = BASE_URL + "/api/banner";
    public static final String Get_Shop_Information = BASE_URL + "/api/shop";
    public static final String Get_Shop_Product = BASE_URL + "/api/shop/products";
    public static final String Get_Shop_Comment = BASE_URL + "/api/shop/comments";
    public static final String Get_Collection_Shop = BASE_URL + "/api/collections";
    public static final String Post_Collection = BASE_URL + "/api/collection";
    public static final String Post_Order = BASE_URL + "/api/order";
    public static final String Get_Order = BASE_URL + "/api/orders";
    public static final String Get_Order_Detial = BASE_URL + "/api/order/detail";
    public static final String Get_Charge = BASE_URL + "/api/charge";
    public static final String Post_Content = BASE_URL + "/api/comment";
    public static final String Get_Balance = BASE_URL + "/api/balance";
    public static final String Post_Cash = BASE_URL + "/api/cash";
    public static final String Get_Code = BASE_URL + "/api/qrcode";
    public static final String Post_To_Bottom = BASE_URL + "/api/invite";
    public static final String Get_Team = BASE_URL + "/api/team";
    public static final String Modify_User_Information = BASE_URL + "/api/member";
    public static final String SHARE_URL = BASE_URL + "/download/android";
    public static final String SHARE_IOS_URL = BASE_URL + "/download/ios";

    /**
     * Mutable login state, starting empty and logged out. SetIntercepter sends TOKEN as the
     * Authorization header on every request, so the empty string is sent until something assigns
     * it.
     */
    public static String USER_ID = "";
    public static String TOKEN = "";
    public static boolean IS_LOGIN = false;

    //列表图片尺寸(px)
    public static final int IMAGE_WIDTH = 240;
    public static final int IMAGE_HEIGHT = 180;

    /**
     * Shared by ProductsFragment and MyViewPager. The launcher icon shows while an image loads and
     * when it fails. DiskCacheStrategy.NONE keeps images out of Glide's disk cache, so they are
     * fetched again unless still in memory.
     */
    public static final RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.ic_launcher)
            .error(R.mipmap.ic_launcher)
            .diskCacheStrategy(DiskCacheStrategy.NONE);
}
