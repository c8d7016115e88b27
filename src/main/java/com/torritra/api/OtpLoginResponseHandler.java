/*
 * Processes the OTP login reply. It clears the consent data that was sent, forwards the server's
 * flag fields, and records status and message on the shared OtpLogin. On status "200" it copies
 * the profile fields into preferences before finishing the login. When the server reports another
 * logged-in device, finishing the login and calling the caller's callback move to
 * OtpLoginDeviceCallback. Otherwise the login is marked done here and the callback fires at the
 * end of onResponse. Unlike the email variant, the callback also fires for non-200 statuses, a
 * null body and network failures.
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

class OtpLoginResponseHandler implements Callback<LoginAndSignupResponse> {
    /**
     * Shared with OtpLoginDeviceCallback, which reads helper, statusCode and message through it.
     */
    final OtpLogin otpLogin;
    final  Context context;
    /**
     * Used for the snackbar, the multiple-device prompt, the error dialog and handleLoginSuccess.
     */
    final  Activity activity;
    /**
     * Invoked at the end of onResponse unless multipleDevices is set, and from onFailure.
     */
    final  OtpLogin.OtpLoginCallback callback;
    final LoadingDialog loadingDialog;

     OtpLoginResponseHandler(OtpLogin otpLogin, Context context, Activity activity, OtpLogin.OtpLoginCallback callback, LoadingDialog loadingDialog) {
        this.otpLogin = otpLogin;
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onResponse(Call<LoginAndSignupResponse> call, Response<LoginAndSignupResponse> response) {
        // A missing body skips all preference writes and UI, but the dialog is still closed and
        // the callback still fires below.
        if (response != null && response.body() != null) {
            // The consent data went out with this request, so it is cleared. OtpLogin leaves the
            // field out while the stored value is empty.
            otpLogin.helper.setPreference(Utility.USER_CONSENT_DATA, "");
            String flag = "";
            if (response.body().getFlag() != null) flag += response.body().getFlag();
            String title = "";
            if (response.body().getTitle() != null) title += response.body().getTitle();
            // The text is appended to a message that OtpLogin set to empty, so handleFlag receives
            // either the server message or an empty string.
            if (response.body().getMessage() != null) otpLogin.message += response.body().getMessage();
            String link = "";
            if (response.body().getLink() != null) link += response.body().getLink();
            String button = "";
            if (response.body().getButtonTitle() != null) button += response.body().getButtonTitle();
            otpLogin.helper.handleFlag(context, flag, link, title, otpLogin.message, button);

            if (response.body().getStatus() != null) {
                // From here statusCode and message hold the raw server values. message becomes
                // null if the body has a status but no message.
                otpLogin.statusCode = response.body().getStatus();
                otpLogin.message = response.body().getMessage();
                // Only the text "200", ignoring case, counts as success. Any other status shows
                // the error dialog instead.
                if (response.body().getStatus().equalsIgnoreCase("200")) {

                    // The snackbar is shown before the profile is stored and before the
                    // multiple-device decision, so it appears on both paths.
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    otpLogin.helper.showSnackbar(viewGroup, otpLogin.message);


                    // Each profile field below is written even when it is absent, as an empty
                    // string, so values kept from an earlier stored account are overwritten.
                    if (response.body().getData().getId() != null)
                        otpLogin.helper.setPreference(Utility.ID, response.body().getData().getId());
                    else otpLogin.helper.setPreference(Utility.ID, "");
                    if (response.body().getData().getOnBoardingDone() != null)
                        otpLogin.helper.setPreference(Utility.ONBOARDING_DONE, response.body().getData().getOnBoardingDone());
                    else otpLogin.helper.setPreference(Utility.ONBOARDING_DONE, "");
                    if (response.body().getData().getFirstName() != null)
                        otpLogin.helper.setPreference(Utility.FIRST_NAME, response.body().getData().getFirstName());
                    else otpLogin.helper.setPreference(Utility.FIRST_NAME, "");

                    // enter last name
                    if (response.body().getData().getLastName() != null)
                        otpLogin.helper.setPreference(Utility.LAST_NAME, response.body().getData().getLastName());
                    else otpLogin.helper.setPreference(Utility.LAST_NAME, "");
                    // email
                    if (response.body().getData().getEmail() != null)
                        otpLogin.helper.setPreference(Utility.EMAIL, response.body().getData().getEmail());
                    else otpLogin.helper.setPreference(Utility.EMAIL, "");
                    // blocked?
                    if (response.body().getData().getIsBlocked() != null && response.body().getData().getIsBlocked()) {
                        // Flags are stored as the strings "true" or "false", and a null flag
                        // counts as false.
                        otpLogin.helper.setPreference(Utility.IS_BLOCKED, "true");
                    } else {
                        otpLogin.helper.setPreference(Utility.IS_BLOCKED, "false");
                    }
                    // organisationName
                    if (response.body().getData().getOrganisationName() != null)
                        otpLogin.helper.setPreference(Utility.ORGANISATION_NAME, response.body().getData().getOrganisationName());
                    else otpLogin.helper.setPreference(Utility.ORGANISATION_NAME, "");
                    // email verified?
                    if (response.body().getData().getIsEmailVerified() != null && response.body().getData().getIsEmailVerified()) {
                        otpLogin.helper.setPreference(Utility.IS_EMAIL_VERIFIED, "true");
                    } else {
                        otpLogin.helper.setPreference(Utility.IS_EMAIL_VERIFIED, "false");
                    }
                    // phone verified?
                    if (response.body().getData().getIsPhoneVerified() != null && response.body().getData().getIsPhoneVerified()) {
                        otpLogin.helper.setPreference(Utility.IS_PHONE_VERIFIED, "true");
                    } else {
                        otpLogin.helper.setPreference(Utility.IS_PHONE_VERIFIED, "false");
                    }
                    // country
                    if (response.body().getData().getCountry() != null)
                        otpLogin.helper.setPreference(Utility.COUNTRY, response.body().getData().getCountry());
                    else otpLogin.helper.setPreference(Utility.COUNTRY, "");
                    // state
                    if (response.body().getData().getState() != null)
                        otpLogin.helper.setPreference(Utility.STATE, response.body().getData().getState());
                    else otpLogin.helper.setPreference(Utility.STATE, "");
                    // city
                    if (response.body().getData().getCity() != null)
                        otpLogin.helper.setPreference(Utility.CITY, response.body().getData().getCity());
                    else otpLogin.helper.setPreference(Utility.CITY, "");
                    // phonecode
                    if (response.body().getData().getPhoneCode() != null)
                        otpLogin.helper.setPreference(Utility.PHONE_CODE, response.body().getData().getPhoneCode());
                    else otpLogin.helper.setPreference(Utility.PHONE_CODE, "");
                    // phone
                    if (response.body().getData().getPhone() != null)
                        otpLogin.helper.setPreference(Utility.PHONE, response.body().getData().getPhone());
                    else otpLogin.helper.setPreference(Utility.PHONE, "");
                    // designation
                    if (response.body().getData().getDesignation() != null)
                        otpLogin.helper.setPreference(Utility.DESIGNATION, response.body().getData().getDesignation());
                    else otpLogin.helper.setPreference(Utility.DESIGNATION, "");
                    // gender
                    if (response.body().getData().getGender() != null)
                        otpLogin.helper.setPreference(Utility.GENDER, response.body().getData().getGender());
                    else otpLogin.helper.setPreference(Utility.GENDER, "");
                    // profilepic
                    if (response.body().getData().getProfilePictures() != null) {
                        // Thumb and original are set separately, so one may be stored while the
                        // other is cleared.
                        if (response.body().getData().getProfilePictures().getThumb() != null) {
                            otpLogin.helper.setPreference(Utility.PROFILE_THUMB, response.body().getData().getProfilePictures().getThumb());
                        } else otpLogin.helper.setPreference(Utility.PROFILE_THUMB, "");
                        if (response.body().getData().getProfilePictures().getOrignal() != null) {
                            otpLogin.helper.setPreference(Utility.PROFILE_ORIGINAL, response.body().getData().getProfilePictures().getOrignal());
                        } else otpLogin.helper.setPreference(Utility.PROFILE_ORIGINAL, "");
                    } else {
                        // When there is no pictures object, both picture keys are cleared.
                        otpLogin.helper.setPreference(Utility.PROFILE_ORIGINAL, "");
                        otpLogin.helper.setPreference(Utility.PROFILE_THUMB, "");
                    }

                    if (response.body().getData().getUserId() != null)
                        otpLogin.helper.setPreference(Utility.USER_ID, response.body().getData().getUserId());
                    else otpLogin.helper.setPreference(Utility.USER_ID, "");

                    //about
                    if (response.body().getData().getAbout() != null)
                        otpLogin.helper.setPreference(Utility.ABOUT, response.body().getData().getAbout());
                    else otpLogin.helper.setPreference(Utility.ABOUT, "");
                    //look for
                    if (response.body().getData().getLookingfor() != null)
                        otpLogin.helper.setPreference(Utility.LOOKING_FOR, response.body().getData().getLookingfor());
                    else otpLogin.helper.setPreference(Utility.LOOKING_FOR, "");
                    //offering
                    if (response.body().getData().getOffering() != null)
                        otpLogin.helper.setPreference(Utility.OFFERING, response.body().getData().getOffering());
                    else otpLogin.helper.setPreference(Utility.OFFERING, "");
                    //industry
                    if (response.body().getData().getIndustry() != null)
                        otpLogin.helper.setPreference(Utility.INDUSTRY, response.body().getData().getIndustry());
                    else otpLogin.helper.setPreference(Utility.INDUSTRY, "");
                    //level
                    if (response.body().getData().getActivityLevel() != null)
                        otpLogin.helper.setPreference(Utility.ACTIVITY_LEVEL, response.body().getData().getActivityLevel());
                    else otpLogin.helper.setPreference(Utility.ACTIVITY_LEVEL, "");


                    // The token is cleared when absent, so no earlier token survives a 200 reply
                    // without one.
                    if (response.body().getData().getAccessToken() != null) {
                        otpLogin.helper.setPreference(Utility.ACCESS_TOKEN, response.body().getData().getAccessToken());
                    }else {
                        otpLogin.helper.setPreference(Utility.ACCESS_TOKEN, "");
                    }

                    otpLogin.helper.setPreference(Utility.USER_ROLE, "");

                    // A non-empty role is stored trimmed; for example " admin " becomes "admin". A
                    // whitespace-only role passes the check and is stored as an empty string after
                    // trimming.
                    if (response.body().getData().getUserRole() != null && !response.body().getData().getUserRole().equalsIgnoreCase(""))
                        otpLogin.helper.setPreference(Utility.USER_ROLE, response.body().getData().getUserRole().trim());
                    else otpLogin.helper.setPreference(Utility.USER_ROLE, "");
                    if (response.body().getData().getNext() != null)
                        otpLogin.helper.setPreference(Utility.NEXT, response.body().getData().getNext());
                    else otpLogin.helper.setPreference(Utility.NEXT, "");


                    // When the server reports another logged-in device ("YES", in any case), the
                    // login is not completed here. Setting IS_LOGGED_IN, calling
                    // handleLoginSuccess and invoking the callback all wait for
                    // OtpLoginDeviceCallback.onResponse.
                    if (response.body().getData().getMultupleDeviceLoggedIn() != null && response.body().getData().getMultupleDeviceLoggedIn().equalsIgnoreCase("YES")) {
                        // Setting this flag stops the final callback at the end of onResponse from
                        // firing, leaving it to OtpLoginDeviceCallback.
                        otpLogin.multipleDevices = true;
                        otpLogin.helper.handleMultipleDeviceLogin(activity, context, new OtpLoginDeviceCallback(this));
                    } else {
                        // The flag is reset explicitly because it lives on the shared OtpLogin. On
                        // this path the login completes here and the callback fires below.
                        otpLogin.multipleDevices = false;
                        // Logged-in state is stored before handleLoginSuccess runs, the same order
                        // OtpLoginDeviceCallback uses.
                        otpLogin.helper.setBooleanPreference(Utility.IS_LOGGED_IN, true);
                        otpLogin.helper.handleLoginSuccess(activity);
                    }
                } else {
                    // No profile data is stored for a non-200 status, but the callback still fires
                    // below with that status and message.
                    otpLogin.helper.showErrorDialog(activity, context, response.body().getStatus(), response.body().getMessage());


                }
                // Logged for any reply that carries a status, whether it succeeded or not.
                System.out.println("Something with login otp status - " + response.body().getStatus());
            }
        }
        // The dialog is closed before the callback runs, whether or not the body was usable.
        // Failures while dismissing are printed and ignored.
        try {
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a null body the caller receives two empty strings. A body with a message but no
        // status gives an empty status and that message.
        if (!otpLogin.multipleDevices) {
            callback.onResult(otpLogin.statusCode, otpLogin.message);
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
        // Network or parsing failures still reach the caller after the dialog closes, with the
        // values OtpLogin holds; for a fresh OtpLogin these are two empty strings.
        callback.onResult(otpLogin.statusCode, otpLogin.message);
    }
}
