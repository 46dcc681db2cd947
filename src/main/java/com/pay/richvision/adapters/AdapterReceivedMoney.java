/*
 * Binds the received-money list from a RecevidBankit reply with the shared TransactionAdapter item
 * layout and click listener.
 */
package com.pay.richvision.adapters;

import android.content.Context;

import com.pay.richvision.models.TransactionRow;

import java.util.List;

/**
 * Rows of the received-money history.
 */
public class AdapterReceivedMoney extends TransactionAdapter {

    public AdapterReceivedMoney(Context context, List<TransactionRow> received) {
        super(context, received);
    }
}
