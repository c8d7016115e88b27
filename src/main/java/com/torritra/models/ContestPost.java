package com.torritra.models;

/**
 * A contest entry kept on the device while it uploads, with the event and contest it belongs to
 * and its status ("Posting", "Failed" or "Posted").
 */
public class ContestPost {
    private String eventId;
    private String contestId;
    private String uploadId;
    private String feedType;
    private String info;
    private String videoSubType;
    private String videoId;
    private String mediaPath;
    private String pollQuestion;
    private String pollStartMilli;
    private String pollEndMilli;
    private String options;
    private String isOther;
    private String pollType;
    private String url;
    private String title;
    private String desc;
    private String status;
    private boolean uploading;

    public String getEventId() {
        return eventId;
    }

    public String getContestId() {
        return contestId;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getInfo() {
        return info;
    }

    public String getVideoSubType() {
        return videoSubType;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getPollQuestion() {
        return pollQuestion;
    }

    public String getPollStartMilli() {
        return pollStartMilli;
    }

    public String getPollEndMilli() {
        return pollEndMilli;
    }

    public String getOptions() {
        return options;
    }

    public String getIsOther() {
        return isOther;
    }

    public String getPollType() {
        return pollType;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}
