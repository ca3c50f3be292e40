package com.telrolio.pojo;

/**
 * Reply of userlogin. The whole reply is kept in the session and parsed again from there, so data
 * also describes the signed-in user later on.
 */
public class UserLogin {

    private boolean error;
    private String message;
    private DataBean data;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The signed-in user. country is the country id, password the one used for Basic auth.
     */
    public static class DataBean {

        private String firstname;
        private String lastname;
        private String email;
        private String password;
        private String image;
        private String address;
        private String phone;
        private String country;

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getEmail() {
            return email;
        }

        public String getPassword() {
            return password;
        }

        public String getImage() {
            return image;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getCountry() {
            return country;
        }

        /**
         * The client event a driver sends its location with; the same name the order gives.
         */
        public String getPusherLocationEventName() {
            return new ProductItemDetail.DataBean().getPusherLocationEventName();
        }
    }
}
