/*
 * Checks that the app package's launch intent resolves to LoginActivity and that the built
 * activity runs under ChatApplication. It also checks that the login layout contains the OTP ID,
 * email and OTP fields and both login buttons.
 */
package com.torritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.torritra.activity.LoginActivity;
import com.torritra.application.ChatApplication;
import com.torritra.gfc2021.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherIsTheLoginScreenWithItsFields() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.torritra.gfc2021");
        assertEquals(LoginActivity.class, AppHost.launcherClass(launch));
        Activity login = Robolectric.buildActivity(AppHost.launcherClass(launch), launch).setup().get();
        assertEquals(ChatApplication.class, login.getApplication().getClass());
        // findViewById returns null for an id that is not in the inflated layout, so each of these
        // five ids must resolve to a view.
        for (int id : new int[]{R.id.etOtpId, R.id.etEmail, R.id.etOtp, R.id.btnPhoneLogin, R.id.btnEmailLogin}) {
            assertNotNull(login.findViewById(id));
        }
    }
}
