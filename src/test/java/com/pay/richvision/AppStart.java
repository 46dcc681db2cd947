/*
 * Resolves the launcher class at run time, so a change of launcher in the manifest needs no change
 * here; the run passes unless the launch throws.
 */
package com.pay.richvision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pay.richvision.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a launcher would: the manifest's launcher activity, against
 * AppConfig.BASE_URL, and prints what its first screen shows. Not a test: run it with
 * mvn -B test -Dtest=AppStart while the stand-in in stubs/ runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, which makes the next line throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println(activity.getClass().getSimpleName() + " on " + AppConfig.BASE_URL + " shows:");
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // Button and EditText extend TextView, so they print here too; an empty one prints its
        // hint in brackets, "[null]" when it has none.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            // Depth-first in child order, so the lines follow the layout's nesting.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
