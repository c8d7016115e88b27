/*
 * Handles the email OTP login reply. It clears the consent data that was sent, passes the server's
 * flag fields to handleFlag, and records the status on the shared EmailOtpLogin. On status "200"
 * it stores the access token, then either reports the result at once or defers it to
 * EmailOtpDeviceCallback through the multiple-device prompt. The caller's callback is reached only
 * on the "200" path. Other statuses show an error dialog, and network failures only close the
 * loading dialog and log.
 */
package com.torritra.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.torritra.helper.LoadingDialog;
import com.torritra.helper.Utility;
import com.torritra.models.loginAndSignup.LoginAndSignupResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EmailOtpResponseHandler implements Callback<LoginAndSignupResponse> {
    final EmailOtpLogin otpLogin;
    final Context context;
    final Activity activity;
    final EmailOtpLogin.EmailOtpLoginCallback callback;
    final LoadingDialog loadingDialog;

    EmailOtpResponseHandler(EmailOtpLogin emailOtpLogin, Context context, Activity activity, EmailOtpLogin.EmailOtpLoginCallback callback, LoadingDialog loadingDialog) {
        this.otpLogin = emailOtpLogin;
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onResponse(Call<LoginAndSignupResponse> call, Response<LoginAndSignupResponse> response) {
        if (response != null && response.body() != null) {
            // The consent data has now been delivered, so the stored copy is cleared. The empty
            // value also keeps it out of the next request body.
            otpLogin.helper.setPreference(Utility.USER_CONSENT_DATA, "");

            // Each null field becomes an empty string, so handleFlag gets no null arguments.
            String flag = "";
            if (response.body().getFlag() != null)
                flag += response.body().getFlag();
            String title = "";
            if (response.body().getTitle() != null) title += response.body().getTitle();
            String msg = "";
            if (response.body().getMessage() != null) msg += response.body().getMessage();
            String link = "";
            if (response.body().getLink() != null)
                link += response.body().getLink();
            String button = "";
            if (response.body().getButtonTitle() != null) button += response.body().getButtonTitle();
            otpLogin.helper.handleFlag(context, flag, link, title, msg, button);
            if (response.body().getStatus() != null) {
                otpLogin.statusCode = response.body().getStatus();
                String message = response.body().getMessage();
                // Status is compared as text, ignoring case, so only "200" counts as success; for
                // example "201" takes the error-dialog branch.
                if (response.body().getStatus().equalsIgnoreCase("200")) {


                    if (response.body() != null && response.body().getData() != null && response.body().getData().getAccessToken() != null) {
                        otpLogin.helper.setPreference(Utility.ACCESS_TOKEN, response.body().getData().getAccessToken());
                    } else {
                        // The token is stored as empty rather than left alone, so a token from an
                        // earlier session is not kept after a 200 reply without one.
                        otpLogin.helper.setPreference(Utility.ACCESS_TOKEN, "");
                    }
                    if (response.body().getData() != null && response.body().getData().getMultupleDeviceLoggedIn() != null && response.body().getData().getMultupleDeviceLoggedIn().equalsIgnoreCase("YES")) {
                        // The handler itself is passed so the deferred callback can later reach
                        // callback and otpLogin.
                        otpLogin.helper.handleMultipleDeviceLogin(activity, context, new EmailOtpDeviceCallback(this,message,response));
                    } else {
                        callback.onResult(otpLogin.statusCode,message , response.body());
                    }
                    // The snackbar goes on the first child of the activity's content view and is
                    // shown on both the immediate and the deferred path.
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0);
                    otpLogin.helper.showSnackbar(viewGroup, message);
                } else {
                    otpLogin.helper.showErrorDialog(activity, context, response.body().getStatus(), response.body().getMessage());


                }
                System.out.println("Something with login otp status - " + response.body().getStatus());
            }
        }
        try {
            // This runs for every reply, including a null body, so the dialog is closed whatever
            // the body held. Exceptions from dismissing are printed and ignored.
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call<LoginAndSignupResponse> call, Throwable e) {
        try {
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
        } catch (Exception err) {
            err.printStackTrace();
        }
        System.out.println("Something with otp login error - " + e.getMessage());
    }
}
