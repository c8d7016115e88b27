/*
 * Runs as a Robolectric test that asks the package manager for the app's launch intent, loads the
 * activity class the intent names, and builds it through the full setup lifecycle. It then walks
 * the window's view tree and prints each visible non-empty text to standard output. An empty edit
 * text prints its hint in square brackets, so a blank form still lists its fields. StartTest
 * reuses launcherClass.
 */
package com.torritra;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: launches the launcher activity that the manifest
 * declares, through ChatApplication, and prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.torritra.gfc2021");
        Activity activity = Robolectric.buildActivity(launcherClass(launch), launch).setup().get();
        print(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> launcherClass(Intent launch) {
        try {
            // Throws NullPointerException before the class lookup if the package has no launch
            // intent or the intent has no component.
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, so nothing inside a hidden or gone view is
        // printed, however it is set itself.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Example: an empty EditText with hint "Email" prints "[Email]"; an empty one with no
            // hint prints "[null]".
            String shown = text.getText().length() == 0 && view instanceof EditText ? "[" + text.getHint() + "]" : text.getText().toString();
            if (!shown.isEmpty()) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
