/*
 * Holds one post as plain strings: its feed type, text info, media path and image size, video and
 * image sub types, poll question with start and end millis, options, type and isOther, a link's
 * url, title and desc, and a status. The full constructor fills every field from its arguments and
 * marks the post as uploading. The empty constructor leaves every field null and uploading false.
 * After construction, only feed type, status and the uploading flag can be changed.
 */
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

    /**
     * Set to true by the full constructor and left false by the empty one; setUploading is the
     * only other way it changes.
     */
    private boolean uploading;

    public Post() {
    }

    /**
     * The argument order differs from the field order: media path, image size and the link's url,
     * title and desc come before the video id and the sub types, then the poll fields. Callers
     * must pass values in this sequence. Each value is stored as given, nulls included.
     */
    public Post(String uploadId, String feedType, String info, String mediaPath, String imageHeight, String imageWidth, String url, String title, String desc, String videoId, String videoSubType, String imageSubType, String pollQuestion, String pollStartMilli, String pollEndMilli, String options, String isOther, String pollType, String status) {
        this.uploadId = uploadId;
        this.feedType = feedType;
        this.info = info;
        this.mediaPath = mediaPath;
        this.imageHeight = imageHeight;
        this.imageWidth = imageWidth;
        this.url = url;
        this.title = title;
        this.desc = desc;
        this.videoId = videoId;
        this.videoSubType = videoSubType;
        this.imageSubType = imageSubType;
        this.pollQuestion = pollQuestion;
        this.pollStartMilli = pollStartMilli;
        this.pollEndMilli = pollEndMilli;
        this.options = options;
        this.isOther = isOther;
        this.pollType = pollType;
        this.status = status;
        this.uploading = true;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}
