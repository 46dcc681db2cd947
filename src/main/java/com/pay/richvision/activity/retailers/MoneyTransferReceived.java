/*
 * Fills the lytReceived part of its layout from the TransactionRow passed in the "bankit" extra,
 * using the same field binding as the list rows.
 */
package com.pay.richvision.activity.retailers;

import android.os.Bundle;

import com.pay.richvision.R;
import com.pay.richvision.activity.NewBaseActivity;
import com.pay.richvision.adapters.TransactionAdapter;
import com.pay.richvision.models.TransactionRow;

/**
 * Shows one received payment, given as the "bankit" extra.
 */
public class MoneyTransferReceived extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_received);
        // Without the extra, getSerializableExtra returns null and show throws on the first field
        // it reads.
        TransactionAdapter.show(findViewById(R.id.lytReceived), (TransactionRow) getIntent().getSerializableExtra("bankit"));
    }
}
