/*
 * Binds the dispute list from a Dispute reply with the shared TransactionAdapter item layout and
 * click listener.
 */
package com.pay.richvision.adapters;

import android.content.Context;

import com.pay.richvision.models.TransactionRow;

import java.util.List;

/**
 * Rows of the user's disputes.
 */
public class AdapterMyDispute extends TransactionAdapter {

    public AdapterMyDispute(Context context, List<TransactionRow> disputes) {
        super(context, disputes);
    }
}
