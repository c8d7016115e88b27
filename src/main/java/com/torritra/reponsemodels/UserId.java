/*
 * Holds an attendee's short record: two separate identifiers, id and userId, first and last name,
 * designation, organisation name, and a nested ProfilePictures. Every field except designation has
 * a setter, so designation keeps whatever value the object was created or deserialised with.
 */
package com.torritra.reponsemodels;

/**
 * An attendee in short: a post's author, a recommendation or a mutual connection.
 */
public class UserId {
    private String id;
    private String userId;
    private String firstName;
    private String lastName;
    private String designation;
    private String organisationName;
    /**
     * Can be null, for example on an object built with the default constructor, so callers must
     * check it before reading the thumb or orignal.
     */
    private ProfilePictures profilePictures;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
}
