/*
 * onBind returns null, so clients cannot bind to it; it runs only when started.
 */
package com.pay.richvision.helpers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The session's service; LoginActivity stops it.
 */
public class SessionService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
