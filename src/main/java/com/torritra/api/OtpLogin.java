/*
 * Starts an OTP login by OTP id. The constructor shows a non-cancelable loading dialog, sends the
 * OTP id, the password and stored OTP preferences, and hands the reply to OtpLoginResponseHandler.
 * That handler and OtpLoginDeviceCallback read and write statusCode, message and multipleDevices
 * on this instance. multipleDevices decides whether the caller's callback is invoked directly or
 * deferred.
 */
package com.torritra.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonParser;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LoadingDialog;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;

public class OtpLogin {


    String statusCode = "";
    /**
     * Starts empty. The handler appends the server message to it before replacing it with the raw
     * server value.
     */
    String message = "";

    GeneralHelper helper;
    /**
     * Set to true when the server reports another logged-in device; the handler then leaves the
     * callback to OtpLoginDeviceCallback.
     */
    boolean multipleDevices;

    public interface OtpLoginCallback {
        void onResult(String statusCode, String message);


    }

    public OtpLogin(Activity activity, Context context, String otp_id, String otp_password, OtpLoginCallback callback) {
        helper = new GeneralHelper(activity);
        multipleDevices = false;
        message = "";
        LoadingDialog loadingDialog = new LoadingDialog(activity, false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        BodyParameterClass body = new BodyParameterClass(helper);
        body.otp_id = otp_id;
        body.otp_password = otp_password;
        body.otp_id_type = helper.getPreference(Utility.OTP_ID_TYPE);
        body.otp_type = helper.getPreference(Utility.OTP_TYPE);
        body.is_otp_login = helper.getPreference(Utility.IS_OTP_LOGIN);
        if (!helper.getPreference(Utility.USER_CONSENT_DATA).isEmpty()) {
            body.user_consent_data = new JsonParser().parse(helper.getPreference(Utility.USER_CONSENT_DATA)).getAsJsonArray();

        }

        ApiClient.getClient().create(ApiInterface.class).otpLogin(body).enqueue(new OtpLoginResponseHandler(this, context, activity, callback, loadingDialog));
    }
}
