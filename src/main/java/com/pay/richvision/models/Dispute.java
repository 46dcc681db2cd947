/*
 * Gson fills the private fields; the JSON key "list" maps to item, and a missing status reads as
 * 0.
 */
package com.pay.richvision.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's disputes: status 1 with the list, or another status.
 */
public class Dispute {
    private int status;
    @SerializedName("list")
    private List<TransactionRow> item;

    public int getStatus() {
        return status;
    }

    public List<TransactionRow> getItem() {
        return item;
    }
}
