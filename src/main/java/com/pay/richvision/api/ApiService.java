/*
 * Declares every endpoint as a relative form-encoded POST whose fields come from one HashMap;
 * methods returning Single send on subscribe, those returning Call only on execute or enqueue.
 * Gson decodes each reply into a JsonObject or into a model class that carries its own status
 * field.
 */
package com.pay.richvision.api;

import com.google.gson.JsonObject;
import com.pay.richvision.models.Dispute;
import com.pay.richvision.models.MoneyHistory;
import com.pay.richvision.models.RecevidBankit;

import io.reactivex.Single;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The portal's API. Every request is a form-encoded POST.
 */
public interface ApiService {

    /**
     * Retrofit rejects a field map with a null key or value, so every entry must be non-null
     * before the call.
     */
    @FormUrlEncoded
    @POST("checkLoginAccess")
    Single<JsonObject> checkLoginAccess(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("checkUserPin")
    Single<JsonObject> checkUserPin(@FieldMap HashMap<String, String> params);

    /**
     * Sends a reset OTP to the mobile.
     */
    @FormUrlEncoded
    @POST("forgotPassword")
    Single<JsonObject> forgotPassword(@FieldMap HashMap<String, String> params);

    /**
     * Replies status, msg and, once the OTP is right, reset_code.
     */
    @FormUrlEncoded
    @POST("verifyResetOtp")
    Call<JsonObject> verifyResetOtp(@FieldMap HashMap<String, String> params);

    /**
     * Sets a new password or PIN, as reset_type says, with a verified reset_code.
     */
    @FormUrlEncoded
    @POST("resetPassword")
    Single<JsonObject> resetPassword(@FieldMap HashMap<String, String> params);

    /**
     * The change tests send opass, npass and token here, and o_pin, npin and token to changePin.
     */
    @FormUrlEncoded
    @POST("changePass")
    Single<JsonObject> changePass(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("changePin")
    Single<JsonObject> changePin(@FieldMap HashMap<String, String> params);

    /**
     * This log reply reports its outcome in ERROR_CODE, while the received-money and dispute lists
     * use status.
     */
    @FormUrlEncoded
    @POST("getDmtTransferLog")
    Single<MoneyHistory> getDmtTransferLog(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getReceiveMoneyHistory")
    Call<RecevidBankit> getReceiveMoneyHistory(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getDisputeList")
    Call<Dispute> getDisputeList(@FieldMap HashMap<String, String> params);
}
