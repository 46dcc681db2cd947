/*
 * Gson fills the private fields by reflection; the JSON key "list" fills receivedList, which stays
 * null when absent, and a missing status reads as 0.
 */
package com.pay.richvision.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Received-money history: status 1 with the list, or another status.
 */
public class RecevidBankit {
    private int status;
    @SerializedName("list")
    private List<TransactionRow> receivedList;

    public int getStatus() {
        return status;
    }

    public List<TransactionRow> getReceivedList() {
        return receivedList;
    }
}
