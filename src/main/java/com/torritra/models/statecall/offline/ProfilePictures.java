/*
 * Holds a thumb and an orignal picture path as a Realm object without a primary key, linked from
 * Attendee, LiveUserDatum and MeetingUser.
 */
package com.torritra.models.statecall.offline;

import io.realm.RealmObject;

public class ProfilePictures extends RealmObject {
    private String thumb;
    private String orignal;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getOrignal() {
        return orignal;
    }

    public void setOrignal(String orignal) {
        this.orignal = orignal;
    }
}
