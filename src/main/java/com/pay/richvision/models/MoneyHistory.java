/*
 * Gson maps the upper-case ERROR_CODE, MESSAGE and DATA keys to these fields; a missing ERROR_CODE
 * reads as 0, the same as an explicit 0.
 */
package com.pay.richvision.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the money transfer log.
 */
public class MoneyHistory {
    @SerializedName("ERROR_CODE")
    private int eRRORCODE;
    @SerializedName("MESSAGE")
    private String mESSAGE;
    /**
     * Null when the reply has no DATA key.
     */
    @SerializedName("DATA")
    private List<DATum> dATA;

    public int getERRORCODE() {
        return eRRORCODE;
    }

    public String getMESSAGE() {
        return mESSAGE;
    }

    public List<DATum> getDATA() {
        return dATA;
    }

    /**
     * One transfer.
     */
    public static class DATum extends TransactionRow {
    }
}
