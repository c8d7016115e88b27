package com.torritra.models.statecall.offline;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A meeting between two attendees as listed in one tab, kept for the meetings screen. The same
 * meeting can be listed in several tabs, so the key is the tab and the meeting id.
 */
public class MeetingList extends RealmObject {
    @PrimaryKey
    private String key;
    private String meetingTab;
    private String _id;
    private MeetingUser requestedBy;
    private MeetingUser target;
    private String message;
    private String meetingStatus;
    private String reasonForCancelation;
    private String meetingStartTimeMilli;
    private MeetingVenue venue;

    public void setMeetingTab(String meetingTab) {
        this.meetingTab = meetingTab;
        this.key = meetingTab + ":" + _id;
    }

    public String get_id() {
        return _id;
    }

    public MeetingUser getRequestedBy() {
        return requestedBy;
    }

    public MeetingUser getTarget() {
        return target;
    }

    public String getMessage() {
        return message;
    }

    public String getMeetingStatus() {
        return meetingStatus;
    }

    public void setMeetingStatus(String meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public String getReasonForCancelation() {
        return reasonForCancelation;
    }

    public void setReasonForCancelation(String reasonForCancelation) {
        this.reasonForCancelation = reasonForCancelation;
    }

    public String getMeetingStartTimeMilli() {
        return meetingStartTimeMilli;
    }

    public MeetingVenue getVenue() {
        return venue;
    }
}
