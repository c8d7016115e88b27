/*
 * Passes a deferred email OTP login result to the caller once the multiple-device prompt responds,
 * using values captured when the handler deferred it.
 */
package com.torritra.api;

import com.torritra.models.loginAndSignup.LoginAndSignupResponse;
import com.torritra.reponsemodels.MainResponse;

import retrofit2.Response;

class EmailOtpDeviceCallback implements ApiCallback {

     final  EmailOtpResponseHandler handler;
     final  String message;
     final  Response<LoginAndSignupResponse> loginResponse;
    EmailOtpDeviceCallback(EmailOtpResponseHandler handler, String message, Response<LoginAndSignupResponse> loginResponse) {
        this.handler = handler;
        this.message = message;
        this.loginResponse = loginResponse;
    }

    @Override
    public void onResponse(MainResponse mainResponse) {
        // The MainResponse argument is not read. The status code is read from the shared
        // EmailOtpLogin at call time, while the message and body were fixed at construction.
        handler.callback.onResult(handler.otpLogin.statusCode, message, loginResponse.body());
    }

    @Override
    public void onError(String err) {

    }
}
