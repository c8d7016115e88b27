/*
 * Stores each attendee as a Realm row keyed by id, with the event and organiser it belongs to, a
 * linked ProfilePictures row and a list of interest strings. The profile texts have getters and
 * setters, so a saved row can be refreshed field by field; id, event_id and organiser_id can be
 * set but are never read through this class.
 */
package com.torritra.models.statecall.offline;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An attendee's profile as last seen online, kept for viewing offline.
 */
public class Attendee extends RealmObject {
    /**
     * Realm allows one row per id. Call setId before the object is managed, because a managed
     * row's primary key cannot change.
     */
    @PrimaryKey
    private String id;
    /**
     * event_id and organiser_id keep their snake-case names and have setters only, so they are
     * filled in before storing and never read back here.
     */
    private String event_id;
    private String organiser_id;
    /**
     * is_deactive is a primitive int, so a missing value reads as 0; the class gives it no getter
     * and no setter.
     */
    private int is_deactive;
    private String note;
    private String firstName;
    private String lastName;
    private String designation;
    private String organisationName;
    private ProfilePictures profilePictures;
    /**
     * feedCount is a String, so counting or comparing needs parsing first.
     */
    private String feedCount;
    private String activity_level;
    private String about;
    private String lookingFor;
    private String offering;
    private String industry;
    /**
     * isFav is a String, not a boolean, so its states are whatever texts are stored.
     */
    private String isFav;
    /**
     * A RealmList of plain strings. On a managed row it is live, and calling setIntrests inside a
     * transaction replaces the stored list.
     */
    private RealmList<String> intrests;

    public void setId(String id) {
        this.id = id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setOrganiser_id(String organiser_id) {
        this.organiser_id = organiser_id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public ProfilePictures getProfilePictures() {
        return profilePictures;
    }

    public void setProfilePictures(ProfilePictures profilePictures) {
        this.profilePictures = profilePictures;
    }

    public String getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(String feedCount) {
        this.feedCount = feedCount;
    }

    public String getActivity_level() {
        return activity_level;
    }

    public void setActivity_level(String activity_level) {
        this.activity_level = activity_level;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getLookingFor() {
        return lookingFor;
    }

    public void setLookingFor(String lookingFor) {
        this.lookingFor = lookingFor;
    }

    public String getOffering() {
        return offering;
    }

    public void setOffering(String offering) {
        this.offering = offering;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public RealmList<String> getIntrests() {
        return intrests;
    }

    public void setIntrests(RealmList<String> intrests) {
        this.intrests = intrests;
    }
}
