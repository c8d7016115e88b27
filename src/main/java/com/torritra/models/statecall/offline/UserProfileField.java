package com.torritra.models.statecall.offline;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One field of an attendee's profile: a label, its value, and whether others may see it.
 * Default fields (name, designation, ...) carry the id of the part they stand for.
 */
public class UserProfileField extends RealmObject {
    @PrimaryKey
    private String id;
    private String attendee_id;
    private String event_id;
    private String organiser_id;
    private String defaultFieldId;
    private String isShowToOthers;
    private String fieldName;
    private String value;

    public void setAttendee_id(String attendee_id) {
        this.attendee_id = attendee_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setOrganiser_id(String organiser_id) {
        this.organiser_id = organiser_id;
    }

    public String getDefaultFieldId() {
        return defaultFieldId;
    }

    public String getIsShowToOthers() {
        return isShowToOthers;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
