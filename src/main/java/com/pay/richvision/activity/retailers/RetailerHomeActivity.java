/*
 * Hosts the retailer screens in one frame: each tab button swaps in a new fragment instance, and
 * the two access buttons start ChangeAccessActivity with the matching KEY_TYPE. The history
 * fragment goes in only on a fresh start; after recreation the fragment manager restores whatever
 * was in the frame.
 */
package com.pay.richvision.activity.retailers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pay.richvision.R;
import com.pay.richvision.activity.ChangeAccessActivity;
import com.pay.richvision.activity.NewBaseActivity;
import com.pay.richvision.fragments.retailers.MoneyTransferHistoryFragment;
import com.pay.richvision.fragments.retailers.MyDisputeFragment;
import com.pay.richvision.fragments.retailers.ProductList;
import com.pay.richvision.fragments.retailers.ReceivedMoneyFragment;

/**
 * A retailer's home: its buttons put the retailer screens in the frame, the transfer history
 * first, or open the password and PIN change.
 */
public class RetailerHomeActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * Runs after setContentView, because the buttons are looked up in the inflated layout and
     * findViewById returns null before it exists.
     */
    private void init() {
        findViewById(R.id.btnHistory).setOnClickListener(this);
        findViewById(R.id.btnReceived).setOnClickListener(this);
        findViewById(R.id.btnDisputes).setOnClickListener(this);
        findViewById(R.id.btnProducts).setOnClickListener(this);
        findViewById(R.id.btnChangePassword).setOnClickListener(this);
        findViewById(R.id.btnChangePin).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_home);
        init();
        // A non-null bundle means the activity is being recreated and its earlier fragment is
        // restored, so adding history here would replace it.
        if (savedInstanceState == null) {
            showFragment(new MoneyTransferHistoryFragment());
        }
    }

    void showFragment(Fragment fragment) {
        // replace drops whatever fragment is in the frame, and no back stack entry is added, so
        // Back leaves the activity rather than returning to the earlier tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }

    void openChangeAccess(String type) {
        startActivity(new Intent(this, ChangeAccessActivity.class).putExtra(ChangeAccessActivity.KEY_TYPE, type));
    }

    @Override
    public void onClick(View v) {
        // Each tab click builds a fresh fragment even when that tab is already showing; other ids
        // fall through and do nothing.
        switch (v.getId()) {
            case R.id.btnHistory:
                showFragment(new MoneyTransferHistoryFragment());
                break;
            case R.id.btnReceived:
                showFragment(new ReceivedMoneyFragment());
                break;
            case R.id.btnDisputes:
                showFragment(new MyDisputeFragment());
                break;
            case R.id.btnProducts:
                showFragment(new ProductList());
                break;
            case R.id.btnChangePassword:
                openChangeAccess(ChangeAccessActivity.CHANGE_PASSWORD);
                break;
            case R.id.btnChangePin:
                openChangeAccess(ChangeAccessActivity.CHANGE_PIN);
                break;
        }
    }
}
