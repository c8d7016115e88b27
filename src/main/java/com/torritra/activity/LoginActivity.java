/*
 * Logs in by phone number or ID with an OTP through OtpLogin, or by email with an OTP through
 * EmailOtpLogin; both read the same OTP field. When IS_LOGGED_IN is already true, control passes
 * to handleLoginSuccess before any layout is set. After an email login, the response's profile
 * fields are saved as preferences and the flag is set before moving on.
 */
package com.torritra.activity;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torritra.api.EmailOtpLogin;
import com.torritra.api.OtpLogin;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.loginAndSignup.LoginData;

import java.util.Map;

/**
 * Logs in with a phone number or ID and an OTP, or with an email and an OTP. A user already
 * logged in goes straight to the main screen.
 */
public class LoginActivity extends AppCompatActivity {
    private GeneralHelper helper;
    private EditText otpIdInput;
    private EditText emailInput;
    private EditText otpInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(this);
        // Returning before setContentView means no views or listeners are created.
        if (helper.getBooleanPreference(Utility.IS_LOGGED_IN)) {
            helper.handleLoginSuccess(this);
            return;
        }
        setContentView(R.layout.activity_login);
        otpIdInput = findViewById(R.id.etOtpId);
        emailInput = findViewById(R.id.etEmail);
        otpInput = findViewById(R.id.etOtp);
        findViewById(R.id.btnPhoneLogin).setOnClickListener(v -> new OtpLogin(this, this, otpIdInput.getText().toString().trim(), otpInput.getText().toString().trim(), (statusCode, message) -> {
            // Any status other than "200" clears the OTP field for retyping; what follows success
            // is left to OtpLogin.
            if (!"200".equals(statusCode)) {
                otpInput.setText("");
            }
        }));
        findViewById(R.id.btnEmailLogin).setOnClickListener(v -> new EmailOtpLogin(this, this, emailInput.getText().toString().trim(), otpInput.getText().toString().trim(), (statusCode, message, loginResponse) -> {
            // The profile and the flag are stored before handleLoginSuccess runs, so the stored
            // values are already in place.
            saveProfile(loginResponse.getData());
            helper.setBooleanPreference(Utility.IS_LOGGED_IN, true);
            helper.handleLoginSuccess(this);
        }));
    }

    /**
     * Stores each profile field under its own name (the Utility keys), "" for a missing one.
     */
    private void saveProfile(LoginData data) {
        // serializeNulls keeps null fields as JsonNull, so each one still gets a "" preference
        // instead of being skipped; keys are the names Gson gives LoginData's fields.
        JsonObject profile = new GsonBuilder().serializeNulls().create().toJsonTree(data).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : profile.entrySet()) {
            // Nested objects, such as the pictures, are skipped here; the pictures are stored
            // below under their own keys.
            if (!field.getValue().isJsonObject()) {
                helper.setPreference(field.getKey(), field.getValue().isJsonNull() ? "" : field.getValue().getAsString());
            }
        }
        // A missing picture object or URL stores "", so an earlier user's picture keys are
        // overwritten.
        boolean hasPictures = data.getProfilePictures() != null;
        helper.setPreference(Utility.PROFILE_THUMB, hasPictures && data.getProfilePictures().getThumb() != null ? data.getProfilePictures().getThumb() : "");
        helper.setPreference(Utility.PROFILE_ORIGINAL, hasPictures && data.getProfilePictures().getOrignal() != null ? data.getProfilePictures().getOrignal() : "");
    }
}
