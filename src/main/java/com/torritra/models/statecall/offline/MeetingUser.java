/*
 * Holds one side of a meeting as a linked Realm row: the user's id, names, designation,
 * organisation and a linked ProfilePictures row. It has no primary key and only getters, so each
 * copy is stored as its own row and is filled only by deserialisation.
 */
package com.torritra.models.statecall.offline;

import io.realm.RealmObject;

/**
 * The requester or the target of a meeting.
 */
public class MeetingUser extends RealmObject {
    private String id;
    private String firstName;
    private String lastName;
    private String designation;
    private String organisationName;
    private ProfilePictures profilePictures;

    public String getId() {
        return id;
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
}
