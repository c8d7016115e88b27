/*
 * Stores agenda sessions as Realm rows keyed by id and reads them back as the strings the server
 * sent.
 */
package com.torritra.models.statecall.offline;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A session of the event's agenda, with the user's bookmark and reminder on it.
 */
public class Agenda extends RealmObject {
    @PrimaryKey
    private String id;
    private String eventId;
    private String organiserId;
    private String name;
    /**
     * startTime and endTime hold text as sent; startTimeMilli, though a millisecond count, is also
     * a String and has to be parsed before comparing or sorting.
     */
    private String startTime;
    private String endTime;
    /** the session's start, in milliseconds */
    private String startTimeMilli;
    /**
     * isFav, reminder and duration are the only fields with setters, so they are the values
     * changed locally; on a managed row those changes need a write transaction.
     */
    private String isFav;
    private String reminder;
    private String duration;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTimeMilli() {
        return startTimeMilli;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
