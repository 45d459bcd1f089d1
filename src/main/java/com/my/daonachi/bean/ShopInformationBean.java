/*
 * Maps a shop's details under data: name, address, image url, opening and closing times, phone
 * number, activity description and coordinates, all held as strings.
 */
package com.my.daonachi.bean;

/**
 * 商家信息
 */
public class ShopInformationBean {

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
         * address has a getter but no setter; Gson still fills it because it sets fields by
         * reflection.
         */
        private String address;
        private String image_url;
        /**
         * The working hours are strings, so any open-now check has to parse them first.
         */
        private String start_work_time;
        private String end_work_time;
        /**
         * The phone number is kept as text exactly as received.
         */
        private String mobile;
        private String activity_description;
        /**
         * Latitude and longitude are strings; convert them, for example with Double.parseDouble,
         * before using them as coordinates.
         */
        private String lat;
        private String lng;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getStart_work_time() {
            return start_work_time;
        }

        public void setStart_work_time(String start_work_time) {
            this.start_work_time = start_work_time;
        }

        public String getEnd_work_time() {
            return end_work_time;
        }

        public void setEnd_work_time(String end_work_time) {
            this.end_work_time = end_work_time;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getActivity_description() {
            return activity_description;
        }

        public void setActivity_description(String activity_description) {
            this.activity_description = activity_description;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }
}
