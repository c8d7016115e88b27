/*
 * Declares the server's POST calls for Retrofit, each body converted by Gson. The {endpoint}
 * methods reach whatever endpoint the caller names, so one post method and one multipart upload
 * method serve many requests; the upload sends form fields as a part map and files as a list of
 * parts.
 */
package com.torritra.api;

import com.torritra.models.BodyParameterClass;
import com.torritra.models.loginAndSignup.LoginAndSignupResponse;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.reponsemodels.MainResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface ApiInterface {
    @POST("otp_login")
    Call<LoginAndSignupResponse> otpLogin(@Body BodyParameterClass body);

    @POST("email_otp_login")
    Call<LoginAndSignupResponse> emailOtpLogin(@Body BodyParameterClass body);

    /**
     * The state name fills the path, so state "x" posts to state/x.
     */
    @POST("state/{state}")
    Call<StateCallResponse> getStateCall(@Path("state") String state, @Body BodyParameterClass body);

    @POST("{endpoint}")
    Call<MainResponse> post(@Path("endpoint") String endpoint, @Body BodyParameterClass body);

    @Multipart
    @POST("{endpoint}")
    Call<MainResponse> upload(@Path("endpoint") String endpoint, @PartMap Map<String, RequestBody> fields, @Part List<MultipartBody.Part> files);
}
