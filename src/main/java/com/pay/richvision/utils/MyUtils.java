/*
 * Input checks by regex or length, plus two device lookups: network state through
 * ConnectivityManager and the wlan0 hardware address through NetworkInterface.
 */
package com.pay.richvision.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;

/**
 * Input checks and device facts.
 */
public class MyUtils {

    /**
     * A 10-digit mobile number.
     */
    public static boolean isValidNumber(String number) {
        // matches needs the whole string to fit, so eleven digits such as "98765432101" fail; \d
        // matches only ASCII digits by default, and a null number throws NullPointerException.
        return number.matches("\\d{10}");
    }

    public static boolean isValidOtp(String otp) {
        return otp.matches("\\d{6}");
    }

    public static boolean isValidPin(String pin) {
        return pin.matches("\\d{4}");
    }

    /**
     * At least 8 characters.
     */
    public static boolean isValidPassword(String password) {
        return password.length() >= 8;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The hardware address of wlan0, or 02:00:00:00:00:00 where none can be read.
     */
    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null) {
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    // The separator goes before every byte but the first, and %02X prints a byte
                    // as two upper-case hex digits, so {0x0A, -1} gives "0A:FF"; an empty address
                    // array yields "".
                    builder.append(builder.length() == 0 ? "" : ":").append(String.format("%02X", b));
                }
                return builder.toString();
            }
        } catch (Exception ignored) {
        }
        return "02:00:00:00:00:00";
    }
}
