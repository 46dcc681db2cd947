/*
 * Each test stores a profile, opens a home screen, clicks a change button, then starts
 * ChangeAccessActivity with the intent that click produced and checks the posted form and the
 * alert shown.
 */
package com.pay.richvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pay.richvision.activity.ChangeAccessActivity;
import com.pay.richvision.activity.distributer.DistributorHomeActivity;
import com.pay.richvision.activity.retailers.RetailerHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Jobs 5 and 6: changing the password and the PIN, opened from the homes.
 */
public class ChangeAccessActivityTest extends ApiTest {

    private ChangeAccessActivity openFrom(Class<? extends Activity> home, int button, String type) {
        Activity activity = Robolectric.buildActivity(home).setup().get();
        activity.findViewById(button).performClick();
        // Null if the click started nothing, which fails on the next line; the extra must equal
        // the type string passed in.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type, intent.getStringExtra(ChangeAccessActivity.KEY_TYPE));
        // Starting the screen with the captured intent carries the KEY_TYPE extra exactly as the
        // home set it.
        return Robolectric.buildActivity(ChangeAccessActivity.class, intent).setup().get();
    }

    @Test
    public void changePasswordFromRetailerHome() throws Exception {
        storeProfile("RETAILER");
        // The retailer home shows the transfer history first, so the log path gets an empty reply
        // with ERROR_CODE 0.
        replies.put("getDmtTransferLog", "{\"ERROR_CODE\":0,\"DATA\":[]}");
        replies.put("changePass", "{\"ERROR_CODE\":0,\"MESSAGE\":\"Password changed\"}");
        ChangeAccessActivity screen = openFrom(RetailerHomeActivity.class, R.id.btnChangePassword, "password");
        type(screen, R.id.edtOld, "oldpass123");
        type(screen, R.id.edtNew, "newpass123");
        screen.findViewById(R.id.btnChange).performClick();
        String form = form("changePass");
        // token=tok1 comes from storeProfile, so the screen must read the stored profile.
        assertTrue(form, form.contains("opass=oldpass123") && form.contains("npass=newpass123") && form.contains("token=tok1"));
        assertEquals("Password changed", alert());
    }

    @Test
    public void changePinFromDistributorHomeAndEmptyNewPinSendsNothing() throws Exception {
        storeProfile("DISTRIBUTOR");
        replies.put("changePin", "{\"ERROR_CODE\":1,\"MESSAGE\":\"Old PIN is wrong\"}");
        ChangeAccessActivity screen = openFrom(DistributorHomeActivity.class, R.id.btnChangePin, "pin");
        type(screen, R.id.edtOld, "1234");
        screen.findViewById(R.id.btnChange).performClick();
        assertEquals("Please Enter New Pin", alert());
        // Zero requests shows the empty new PIN was rejected before any call.
        assertEquals(0, server.getRequestCount());

        type(screen, R.id.edtNew, "5678");
        screen.findViewById(R.id.btnChange).performClick();
        String form = form("changePin");
        assertTrue(form, form.contains("o_pin=1234") && form.contains("npin=5678") && form.contains("token=tok1"));
        // ERROR_CODE 1 still shows the server's MESSAGE as the alert.
        assertEquals("Old PIN is wrong", alert());
    }
}
