/*
 * Each screen reads the stored profile in onCreate, so a subclass that calls super.onCreate first
 * finds userToken set from DBHandler, or still null when no profile row exists.
 */
package com.pay.richvision.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pay.richvision.helpers.DBHandler;
import com.pay.richvision.models.ProfileModel;

/**
 * Base of the screens. userToken is the stored profile's token, null when nobody is logged in.
 */
public class NewBaseActivity extends AppCompatActivity {
    public String userToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileModel profile = new DBHandler(this).getAllData();
        if (profile != null) {
            userToken = profile.getToken();
        }
    }
}
