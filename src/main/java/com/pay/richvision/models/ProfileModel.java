/*
 * A plain holder whose three fields start null; DBHandler writes them to the user_name, token and
 * user_type columns and reads them back in that order.
 */
package com.pay.richvision.models;

/**
 * The logged-in user's profile, as DBHandler stores it.
 */
public class ProfileModel {
    private String userName;
    private String token;
    private String userType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
