package com.torritra.models;

import com.torritra.reponsemodels.Post;

/**
 * A contest entry kept on the device while it uploads, with the event and contest it belongs to
 * and its status ("Posting", "Failed" or "Posted").
 */
public class ContestPost extends Post {
    private String eventId;
    private String contestId;

    public String getEventId() {
        return eventId;
    }

    public String getContestId() {
        return contestId;
    }
}
