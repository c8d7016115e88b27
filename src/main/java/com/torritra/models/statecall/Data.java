/*
 * Holds one state-call profile: name, contact and social fields as strings, Realm lists of profile
 * fields and interests, and exhibitor and sponsor data, each both as a single object and as a
 * list. No setter or constructor assigns any field, so values arrive only reflectively and
 * anything absent stays null, lists included.
 */
package com.torritra.models.statecall;

import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.ProfilePictures;
import com.torritra.models.statecall.offline.Sponsor;
import com.torritra.models.statecall.offline.UserProfileField;

import io.realm.RealmList;

public class Data {
    /**
     * RealmList is Realm's list type. A null list here means the data carried none, not an empty
     * list, so check for null before iterating.
     */
    private RealmList<UserProfileField> userProfileFields;
    private Exhibitor exhibitorDetails;
    private Sponsor sponsorDetails;
    private String firstName;
    private String lastName;
    private String designation;
    private String organisationName;
    /**
     * This is the statecall.offline ProfilePictures, a different type from the one LoginData uses.
     */
    private ProfilePictures profilePictures;
    /**
     * Counts and flags such as feedCount and isFav are Strings, so parse or compare them as text.
     */
    private String feedCount;
    private String activityLevel;
    private String about;
    private String email;
    private String phone;
    private String phoneCode;
    private String lookingfor;
    private String offering;
    private String industry;
    private String isFav;
    private String facebookUrl;
    private String twitterUrl;
    private String linkdinUrl;
    /**
     * instagram_url and whatsapp_no are snake case, unlike the camelCase fields around them.
     */
    private String instagram_url;
    private String whatsapp_no;
    private String note;
    private RealmList<String> intrests;

    public RealmList<UserProfileField> getUserProfileFields() {
        return userProfileFields;
    }

    public Exhibitor getExhibitorDetails() {
        return exhibitorDetails;
    }

    public Sponsor getSponsorDetails() {
        return sponsorDetails;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDesignation() {
        return designation;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public ProfilePictures getProfilePictures() {
        return profilePictures;
    }

    public String getFeedCount() {
        return feedCount;
    }

    public String getActivityLevel() {
        return activityLevel;
    }

    public String getAbout() {
        return about;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneCode() {
        return phoneCode;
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

    public String getIsFav() {
        return isFav;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public String getLinkdinUrl() {
        return linkdinUrl;
    }

    public String getInstagram_url() {
        return instagram_url;
    }

    public String getWhatsapp_no() {
        return whatsapp_no;
    }

    public String getNote() {
        return note;
    }

    public RealmList<String> getIntrests() {
        return intrests;
    }

    /**
     * Declared after the getters, but plain fields like the rest: exhibitors and sponsors are
     * lists held alongside the single exhibitorDetails and sponsorDetails above.
     */
    private RealmList<Exhibitor> exhibitors;
    private RealmList<Sponsor> sponsors;

    public RealmList<Exhibitor> getExhibitors() {
        return exhibitors;
    }

    public RealmList<Sponsor> getSponsors() {
        return sponsors;
    }
}
