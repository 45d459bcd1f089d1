/*
 * Maps a login reply with token and user at the top level, unlike the other beans, which wrap
 * their payload in data. TokenBean holds token_type and access_token; UserBean holds an int id
 * plus name, sex, mobile, avatar and invent_code as strings. SocialiteLoginBean reuses both nested
 * types.
 */
package com.my.daonachi.bean;

/**
 * 登录返回（Retrofit GsonConverterFactory 解析）
 */
public class UserInformationBean {

    private TokenBean token;
    private UserBean user;

    public TokenBean getToken() {
        return token;
    }

    public void setToken(TokenBean token) {
        this.token = token;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * The token's type and value are kept as two separate strings.
     */
    public static class TokenBean {

        private String token_type;
        /**
         * Neither this nor token_type is validated here; both are stored exactly as received.
         */
        private String access_token;

        public String getToken_type() {
            return token_type;
        }

        public void setToken_type(String token_type) {
            this.token_type = token_type;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }
    }

    public static class UserBean {

        /**
         * The only int field in UserBean; it reads as 0 when absent.
         */
        private int id;
        private String name;
        private String sex;
        private String mobile;
        private String avatar;
        /**
         * The field name has to match the JSON key exactly; renaming it breaks Gson mapping unless
         * it is annotated with the original name.
         */
        private String invent_code;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getInvent_code() {
            return invent_code;
        }

        public void setInvent_code(String invent_code) {
            this.invent_code = invent_code;
        }
    }
}
