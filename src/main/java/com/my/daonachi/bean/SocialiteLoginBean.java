/*
 * Maps a third-party login reply under data holding token and member. Because both use
 * UserInformationBean's nested types, code that reads a phone login's token and user can read
 * these the same way.
 */
package com.my.daonachi.bean;

/**
 * 第三方登录返回（Retrofit GsonConverterFactory 解析），未绑定账号时 data 中没有 token
 */
public class SocialiteLoginBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 令牌与会员信息与手机号登录返回的相同
     */
    public static class DataBean {

        /**
         * Check this for null before reading access_token.
         */
        private UserInformationBean.TokenBean token;
        /**
         * This field is named member here, while UserInformationBean uses user for the same type.
         */
        private UserInformationBean.UserBean member;

        public UserInformationBean.TokenBean getToken() {
            return token;
        }

        public void setToken(UserInformationBean.TokenBean token) {
            this.token = token;
        }

        public UserInformationBean.UserBean getMember() {
            return member;
        }

        public void setMember(UserInformationBean.UserBean member) {
            this.member = member;
        }
    }
}
