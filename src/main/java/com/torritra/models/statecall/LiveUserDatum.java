/*
 * Keeps one breakout-room user as a Realm row that is also mapped from JSON, so a server list of
 * room users (Data.getRoomUsers) can be stored as it arrives. Rows are keyed by roomChannelUserId,
 * and the profile picture is a linked ProfilePictures row. Several fields have only setters here,
 * among them the channel tokens, the join id, isActive, isScreenShare and the channel times, so
 * this class writes them but never reads them back.
 */
package com.torritra.models.statecall;

import com.google.gson.annotations.SerializedName;
import com.torritra.models.statecall.offline.ProfilePictures;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A user in a breakout room, as the room's users are stored on the device. Field names are the
 * backend's JSON keys.
 */
public class LiveUserDatum extends RealmObject {
    /**
     * Every value is a String, including the millisecond times and the isActive and isScreenShare
     * flags, so callers parse them before comparing or doing arithmetic. With no SerializedName,
     * each field takes its own name as its JSON key, spelling included.
     */
    private String avStatus, raiseHandStatus, channelUserToken, channelUserScreenShareToken, channelUserTokenExpiryMilli, isActive, isScreenShare, roomId, userId, agoraJoinId, roomChannelId, userJoinAs, firstName, lastName, designation, channelStartMilli, channelExipryMilli;
    /**
     * The annotation maps the snake-case key organisation_name onto the camel-case field.
     */
    @SerializedName("organisation_name")
    private String organisationName;
    /**
     * Realm keeps at most one row per roomChannelUserId; the field has a setter but no getter.
     */
    @PrimaryKey
    private String roomChannelUserId;
    private ProfilePictures profilePictures;

    public String getAvStatus() {
        return avStatus;
    }

    /**
     * As with every setter here, calling it on a managed object needs an open Realm write
     * transaction.
     */
    public void setAvStatus(String avStatus) {
        this.avStatus = avStatus;
    }

    public String getRaiseHandStatus() {
        return raiseHandStatus;
    }

    public void setRaiseHandStatus(String raiseHandStatus) {
        this.raiseHandStatus = raiseHandStatus;
    }

    public void setChannelUserToken(String channelUserToken) {
        this.channelUserToken = channelUserToken;
    }

    public void setChannelUserScreenShareToken(String channelUserScreenShareToken) {
        this.channelUserScreenShareToken = channelUserScreenShareToken;
    }

    public void setChannelUserTokenExpiryMilli(String channelUserTokenExpiryMilli) {
        this.channelUserTokenExpiryMilli = channelUserTokenExpiryMilli;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setIsScreenShare(String isScreenShare) {
        this.isScreenShare = isScreenShare;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAgoraJoinId(String agoraJoinId) {
        this.agoraJoinId = agoraJoinId;
    }

    public String getRoomChannelId() {
        return roomChannelId;
    }

    public void setRoomChannelId(String roomChannelId) {
        this.roomChannelId = roomChannelId;
    }

    public String getUserJoinAs() {
        return userJoinAs;
    }

    public void setUserJoinAs(String userJoinAs) {
        this.userJoinAs = userJoinAs;
    }

    /**
     * Set the key before the object is copied into Realm, because Realm does not let the primary
     * key of a managed object change.
     */
    public void setRoomChannelUserId(String roomChannelUserId) {
        this.roomChannelUserId = roomChannelUserId;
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

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setChannelStartMilli(String channelStartMilli) {
        this.channelStartMilli = channelStartMilli;
    }

    public void setChannelExipryMilli(String channelExipryMilli) {
        this.channelExipryMilli = channelExipryMilli;
    }

    public ProfilePictures getProfilePictures() {
        return profilePictures;
    }

    public void setProfilePictures(ProfilePictures profilePictures) {
        this.profilePictures = profilePictures;
    }
}
