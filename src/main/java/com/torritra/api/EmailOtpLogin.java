/*
 * Starts an email OTP login. The constructor shows a non-cancelable loading dialog, builds the
 * request body from the email, the OTP and stored preferences, and enqueues the request with an
 * EmailOtpResponseHandler. The handler later writes statusCode and uses helper, so this instance
 * holds the shared state for the asynchronous result.
 */
package com.torritra.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonParser;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LoadingDialog;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.loginAndSignup.LoginAndSignupResponse;

public class EmailOtpLogin {
    /**
     * Written by EmailOtpResponseHandler from the server status; it stays empty until a reply with
     * a status arrives.
     */
    String statusCode = "";
    GeneralHelper helper;

    public interface EmailOtpLoginCallback {
        void onResult(String statusCode, String message, LoginAndSignupResponse loginResponse);
    }

    public EmailOtpLogin(Activity activity, Context context, String email, String otp, EmailOtpLoginCallback callback) {
        this.helper = new GeneralHelper(activity);
        LoadingDialog loadingDialog = new LoadingDialog(activity, false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        BodyParameterClass body = new BodyParameterClass(helper);
        body.email = email;
        body.otp_password = otp;
        body.otp_id_type = helper.getPreference(Utility.OTP_ID_TYPE);
        body.otp_type = helper.getPreference(Utility.OTP_TYPE);
        body.is_otp_login = helper.getPreference(Utility.IS_OTP_LOGIN);
        // Consent data is sent only when a non-empty string is stored, and that string must parse
        // as a JSON array because getAsJsonArray throws otherwise.
        if (!helper.getPreference(Utility.USER_CONSENT_DATA).isEmpty()) {
            body.user_consent_data = new JsonParser().parse(helper.getPreference(Utility.USER_CONSENT_DATA)).getAsJsonArray();

        }
        // The request runs asynchronously, so the constructor returns at once and the handler
        // closes the dialog.
        ApiClient.getClient().create(ApiInterface.class).emailOtpLogin(body).enqueue(new EmailOtpResponseHandler(this, context, activity, callback, loadingDialog));
    }


}
