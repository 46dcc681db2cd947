/*
 * Builds a new Retrofit client and ApiService proxy on every call, passing no context.
 */
package com.pay.richvision.api;

/**
 * Shortcut to the ApiService.
 */
public class Api {

    public static ApiService getService() {
        return ApiClient.getClient(null).create(ApiService.class);
    }
}
