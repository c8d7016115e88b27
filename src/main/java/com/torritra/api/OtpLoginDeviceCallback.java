/*
 * Finishes an OTP login deferred by the multiple-device prompt. It marks the user logged in, runs
 * handleLoginSuccess, then reports the status and message stored on the shared OtpLogin.
 */
package com.torritra.api;

import com.torritra.helper.Utility;
import com.torritra.reponsemodels.MainResponse;

class OtpLoginDeviceCallback implements ApiCallback {
    final OtpLoginResponseHandler handler;

    OtpLoginDeviceCallback(OtpLoginResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(MainResponse mainResponse) {
        handler.otpLogin.helper.setBooleanPreference(Utility.IS_LOGGED_IN, true);
        handler.otpLogin.helper.handleLoginSuccess(handler.activity);
        handler.callback.onResult(handler.otpLogin.statusCode, handler.otpLogin.message);
    }

    @Override
    public void onError(String err) {

    }
}
