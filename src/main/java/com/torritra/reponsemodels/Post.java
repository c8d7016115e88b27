package com.torritra.reponsemodels;

/**
 * A post kept on the device until the server has it (helper.FailedPostStore).
 */
public class Post {
    private String uploadId;
    private String feedType;
    private String info;
    private String videoSubType;
    private String videoId;
    private String mediaPath;
    private String imageSubType;
    private String imageHeight;
    private String imageWidth;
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

    public String getUploadId() {
        return uploadId;
    }

    public String getFeedType() {
        return feedType;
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

    public String getImageSubType() {
        return imageSubType;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public String getImageWidth() {
        return imageWidth;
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
}
