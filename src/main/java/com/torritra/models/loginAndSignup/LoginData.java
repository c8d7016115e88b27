/*
 * Read-only profile of the logged-in user inside a login or signup reply. Most field names equal
 * Utility's profile keys, such as firstName or lookingfor, so each value can be stored under the
 * key of the same name; multupleDeviceLoggedIn and profilePictures have no such key. With no
 * setter or constructor, fields are set only reflectively and stay null when absent.
 */
package com.torritra.models.loginAndSignup;

import com.torritra.reponsemodels.ProfilePictures;

public class LoginData {
    /**
     * Once stored under Utility.ACCESS_TOKEN, this token is what BodyParameterClass's constructor
     * sends with each request.
     */
    private String accessToken;
    private String multupleDeviceLoggedIn;
    private String id;
    private String onBoardingDone;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Boxed Booleans, like the two verification flags below, are null when the reply omits them.
     * Unboxing null throws, so check them before using them as boolean.
     */
    private Boolean isBlocked;
    private String organisationName;
    private Boolean isEmailVerified;
    private Boolean isPhoneVerified;
    private String country;
    private String state;
    private String city;
    private String phoneCode;
    private String phone;
    private String designation;
    private String gender;
    /**
     * This ProfilePictures is the reponsemodels type, not the statecall.offline type used by Data,
     * so the two are not interchangeable.
     */
    private ProfilePictures profilePictures;
    private String userId;
    private String about;
    private String lookingfor;
    private String offering;
    private String industry;
    private String activityLevel;
    private String userRole;
    private String next;

    public String getAccessToken() {
        return accessToken;
    }

    public String getMultupleDeviceLoggedIn() {
        return multupleDeviceLoggedIn;
    }

    public String getId() {
        return id;
    }

    public String getOnBoardingDone() {
        return onBoardingDone;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getIsBlocked() {
        return isBlocked;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public Boolean getIsEmailVerified() {
        return isEmailVerified;
    }

    public Boolean getIsPhoneVerified() {
        return isPhoneVerified;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getDesignation() {
        return designation;
    }

    public String getGender() {
        return gender;
    }

    public ProfilePictures getProfilePictures() {
        return profilePictures;
    }

    public String getUserId() {
        return userId;
    }

    public String getAbout() {
        return about;
    }

    public String getLookingfor() {
        return lookingfor;
    }

    public String getOffering() {
        return offering;
    }

    public String getIndustry() {
        return industry;
    }

    public String getActivityLevel() {
        return activityLevel;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getNext() {
        return next;
    }
}
