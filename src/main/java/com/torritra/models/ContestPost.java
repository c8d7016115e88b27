package com.torritra.models;

import com.torritra.reponsemodels.Post;

/**
 * A contest entry kept on the device while it uploads, with the event and contest it belongs to
 * and its status ("Posting", "Failed" or "Posted").
 */
public class ContestPost extends Post {
    private String eventId;
    private String contestId;

    /** an entry starting to upload ("Posting") */
    public ContestPost(String eventId, String contestId, String uploadId, String feedType, String info, String mediaPath, String videoSubType) {
        super(uploadId, feedType, info, mediaPath, "", "", "", "", "", "", videoSubType, "", "", "", "", "", "", "", "Posting");
        this.eventId = eventId;
        this.contestId = contestId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getContestId() {
        return contestId;
    }
}
