package com.pay.richvision.utils;

/**
 * Settings of the app.
 */
public class AppConfig {
    /**
     * Sent as "login" with the login and reset requests.
     */
    public static final String SOURCE = "APP";
    /**
     * The portal API's address. Tests and the start point it at their own server.
     */
    public static String BASE_URL = "http://localhost:8080/";
}
