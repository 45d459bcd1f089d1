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

    public static class DataBean {

        private TokenBean token;
        private MemberBean member;

        public TokenBean getToken() {
            return token;
        }

        public void setToken(TokenBean token) {
            this.token = token;
        }

        public MemberBean getMember() {
            return member;
        }

        public void setMember(MemberBean member) {
            this.member = member;
        }

        public static class TokenBean {

            private String token_type;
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

        public static class MemberBean {

            private int id;
            private String sex;
            private String avatar;
            private String invent_code;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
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
}
