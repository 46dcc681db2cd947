/*
 * Shows the distributor layout and sends both buttons to ChangeAccessActivity, passing which
 * change to make as the KEY_TYPE extra.
 */
package com.pay.richvision.activity.distributer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pay.richvision.R;
import com.pay.richvision.activity.ChangeAccessActivity;
import com.pay.richvision.activity.NewBaseActivity;

/**
 * A distributor's home: it opens the password and PIN change.
 */
public class DistributorHomeActivity extends NewBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_home);
        findViewById(R.id.btnChangePassword).setOnClickListener(this);
        findViewById(R.id.btnChangePin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than btnChangePin counts as the password button, so only these two ids
        // should use this listener.
        String type = v.getId() == R.id.btnChangePin ? ChangeAccessActivity.CHANGE_PIN : ChangeAccessActivity.CHANGE_PASSWORD;
        startActivity(new Intent(this, ChangeAccessActivity.class).putExtra(ChangeAccessActivity.KEY_TYPE, type));
    }
}
