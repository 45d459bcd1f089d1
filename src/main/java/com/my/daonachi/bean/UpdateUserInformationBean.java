/*
 * Maps the data object with name, sex and avatar strings. It has the same three fields as
 * UserInformationBean.UserBean but is a separate type, so values have to be copied field by field
 * rather than assigned.
 */
package com.my.daonachi.bean;

/**
 * 修改用户信息后服务器返回的用户信息
 */
public class UpdateUserInformationBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String name;
        /**
         * sex is a string here, as it is in UserBean.
         */
        private String sex;
        private String avatar;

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
