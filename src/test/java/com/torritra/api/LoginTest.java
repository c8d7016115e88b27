/*
 * Robolectric tests of the login screen's OTP flows against a stub backend that is started fresh
 * for each test and stopped after it. Each test fills the id and OTP fields, clicks a login button
 * and waits for the activity to finish or an alert to appear. It then checks what was written to
 * the preferences through helper and whether the side-panel activity was started. Failure paths
 * check that no login is stored and that the OTP field is cleared.
 */
package com.torritra.api;

import static com.torritra.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.torritra.TestBackend;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubBackend backend;
    private LoginActivity login;
    private GeneralHelper helper;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Unlike the profile tests, no login happens in setUp, so each test starts from the
        // screen's first state.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        helper = new GeneralHelper(login);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void enter(int field, String text) {
        ((EditText) login.findViewById(field)).setText(text);
    }

    /**
     * Consumes the next started intent, checks that it targets the side panel, and builds it to
     * confirm that its drawer is set up.
     */
    private void assertSidePanelOpened() {
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivityWithSidePanel.class.getName(), next.getComponent().getClassName());
        MainActivityWithSidePanel main = Robolectric.buildActivity(MainActivityWithSidePanel.class, next).setup().get();
        assertNotNull(main.drawerLayout);
    }

    @Test
    public void phoneOtpLogsInAndStoresTheProfile() throws Exception {
        enter(R.id.etOtpId, "+919800000001");
        enter(R.id.etOtp, "1111");
        login.findViewById(R.id.btnPhoneLogin).performClick();
        // The activity finishing marks a successful login, after which the stored fields hold u1's
        // profile as returned by the server.
        waitFor(() -> login.isFinishing());
        assertTrue(helper.getBooleanPreference(Utility.IS_LOGGED_IN));
        assertEquals("u1", helper.getPreference(Utility.USER_ID));
        assertEquals("Asha", helper.getPreference(Utility.FIRST_NAME));
        assertEquals("asha.jpg", helper.getPreference(Utility.PROFILE_THUMB));
        assertFalse(helper.getPreference(Utility.ACCESS_TOKEN).isEmpty());
        assertSidePanelOpened();
    }

    @Test
    public void emailOtpLogsInAndStoresTheProfile() throws Exception {
        enter(R.id.etEmail, "ben@example.com");
        enter(R.id.etOtp, "2222");
        login.findViewById(R.id.btnEmailLogin).performClick();
        waitFor(() -> login.isFinishing());
        assertTrue(helper.getBooleanPreference(Utility.IS_LOGGED_IN));
        assertEquals("u2", helper.getPreference(Utility.USER_ID));
        assertEquals("Okafor", helper.getPreference(Utility.LAST_NAME));
        assertFalse(helper.getPreference(Utility.ACCESS_TOKEN).isEmpty());
        assertSidePanelOpened();
    }

    @Test
    public void wrongOtpShowsTheServersMessageAndStays() throws Exception {
        enter(R.id.etOtpId, "u1");
        enter(R.id.etOtp, "9999");
        login.findViewById(R.id.btnPhoneLogin).performClick();
        // The alert shows the server's own message, and the OTP field is emptied for another try
        // while the login flag stays false.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The OTP is incorrect", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(login.isFinishing());
        assertFalse(helper.getBooleanPreference(Utility.IS_LOGGED_IN));
        assertEquals("", ((EditText) login.findViewById(R.id.etOtp)).getText().toString());
    }

    @Test
    public void secondDeviceIsAskedAndConfirmingLogsIn() throws Exception {
        // u3 is already logged in, so this login brings up the multiple-device prompt; clearing
        // IS_LOGGED_IN lets the test check that nothing is stored until the prompt is confirmed.
        TestBackend.logIn("u3", "3333");
        helper.setBooleanPreference(Utility.IS_LOGGED_IN, false);
        enter(R.id.etOtpId, "u3");
        enter(R.id.etOtp, "3333");
        login.findViewById(R.id.btnPhoneLogin).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.multiple_device_login), shadowOf(prompt).getMessage().toString());
        assertFalse(helper.getBooleanPreference(Utility.IS_LOGGED_IN));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> login.isFinishing());
        assertTrue(helper.getBooleanPreference(Utility.IS_LOGGED_IN));
        assertSidePanelOpened();
    }

    @Test
    public void loggedInUserStartsOnTheSidePanel() {
        // With the stored flag set, a newly built login screen starts the side panel during setup,
        // with no button press.
        helper.setBooleanPreference(Utility.IS_LOGGED_IN, true);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivityWithSidePanel.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerClosesTheDialogAndStoresNothing() throws Exception {
        // With the backend stopped the request fails; the wait is for the OTP field to be cleared,
        // after which the progress dialog must be closed and no token or login flag stored.
        backend.stop();
        enter(R.id.etOtpId, "u1");
        enter(R.id.etOtp, "1111");
        login.findViewById(R.id.btnPhoneLogin).performClick();
        waitFor(() -> ((EditText) login.findViewById(R.id.etOtp)).getText().toString().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", helper.getPreference(Utility.ACCESS_TOKEN));
        assertFalse(helper.getBooleanPreference(Utility.IS_LOGGED_IN));
    }
}
