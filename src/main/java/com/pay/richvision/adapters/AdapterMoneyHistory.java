/*
 * Binds MoneyHistory.DATum rows with the shared TransactionAdapter layout; DATum adds no fields,
 * so the binding is identical.
 */
package com.pay.richvision.adapters;

import android.content.Context;

import com.pay.richvision.models.MoneyHistory;

import java.util.List;

/**
 * Rows of the money transfer log.
 */
public class AdapterMoneyHistory extends TransactionAdapter {

    public AdapterMoneyHistory(Context context, List<MoneyHistory.DATum> records) {
        super(context, records);
    }
}
