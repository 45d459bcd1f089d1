/*
 * Maps team members as three lists under data, named first, second and third. SecondBean and
 * ThirdBean add nothing to FirstBean, so code written against FirstBean can take members from any
 * of the three lists.
 */
package com.my.daonachi.bean;

import java.util.List;

/**
 * 我的团队：一、二、三级成员
 */
public class MyTeamBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Each list is null if its key is missing and empty if the JSON array is empty; check both
         * cases before showing a level.
         */
        private List<FirstBean> first;
        private List<SecondBean> second;
        private List<ThirdBean> third;

        public List<FirstBean> getFirst() {
            return first;
        }

        public void setFirst(List<FirstBean> first) {
            this.first = first;
        }

        public List<SecondBean> getSecond() {
            return second;
        }

        public void setSecond(List<SecondBean> second) {
            this.second = second;
        }

        public List<ThirdBean> getThird() {
            return third;
        }

        public void setThird(List<ThirdBean> third) {
            this.third = third;
        }

        /**
         * Holds one member's name and avatar, both as strings.
         */
        public static class FirstBean {

            private String name;
            private String avatar;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        /**
         * 二级、三级成员与一级成员字段相同
         */
        public static class SecondBean extends FirstBean {
        }

        public static class ThirdBean extends FirstBean {
        }
    }
}
