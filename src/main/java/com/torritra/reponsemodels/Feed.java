/*
 * Models one feed item that is both filled from server JSON and built in the app. Nearly every
 * field has a setter, so a post, a poll or a local list row can be assembled field by field. The
 * upload fields (uploadId, uploadStatus, uploading) track a post while it is being sent, and the
 * poll fields hold the question, its times, the options, the selections and the results. Several
 * fields can be set but have no getter here, among them url, title, description, image, video,
 * localCreatedAt, pollQuestionLang, selectedOptions and tagged.
 */
package com.torritra.reponsemodels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A post or poll of the event feed, as the server sends it, or a row of the list
 * (feedType "HEADER" for the create-post row, uploading posts with their status).
 */
public class Feed {
    private String id;
    private String feedType;
    private String info;
    private String url;
    private String title;
    private String description;
    private String mediaPath;
    /**
     * height and width are strings, so code that lays out the item must parse them first.
     */
    private String height;
    private String width;
    private String imageSubType;
    private String imageUrl;
    private String image;
    private String video;
    private String videoSubType;
    private String introType;
    private String uploadId;
    private String uploadStatus;
    /**
     * This is a primitive boolean, so a new Feed, or one read from JSON without this key, starts
     * with uploading false.
     */
    private boolean uploading;
    /**
     * likes and commentCount are strings. To add one, parse the value, increment it and set the
     * text back, so "4" becomes "5".
     */
    private String likes;
    private String commentCount;
    /**
     * isLiked and isPinned are string flags, not booleans.
     */
    private String isLiked;
    private String isPinned;
    /**
     * The author appears twice: user_id is a String id and userId is a UserId object. Either one
     * can be null, depending on which was set.
     */
    private String user_id;
    private UserId userId;
    private String localCreatedAt;
    private String pollQuestion;
    /**
     * A HashMap of strings kept next to the plain pollQuestion; it has a setter only.
     */
    private HashMap<String, String> pollQuestionLang;
    /**
     * The poll's start and end are kept as strings, and getPollStartMilli and getPollEndMilli
     * return them unparsed.
     */
    private String pollStartMilli;
    private String pollEndMilli;
    private String pollType;
    /**
     * The options exist both as one string, pollCommaSperatedOption, and as the option list.
     * Setting one does not update the other.
     */
    private String pollCommaSperatedOption;
    private String pollIsOther;
    private List<Option> option;
    private List<SelectedOption> selectedOptions;
    /**
     * option and pollResult have both getters and setters; selectedOptions can only be set.
     */
    private List<PollResult> pollResult;
    /**
     * This is declared as ArrayList rather than List, so setTagged needs that concrete type.
     */
    private ArrayList<String> tagged;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setInfo(String info) {
        this.info = info;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setImageSubType(String imageSubType) {
        this.imageSubType = imageSubType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideoSubType(String videoSubType) {
        this.videoSubType = videoSubType;
    }

    public void setIntroType(String introType) {
        this.introType = introType;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getIsPinned() {
        return isPinned;
    }

    public void setIsPinned(String isPinned) {
        this.isPinned = isPinned;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public UserId getUserId() {
        return userId;
    }

    public void setUserId(UserId userId) {
        this.userId = userId;
    }

    public void setLocalCreatedAt(String localCreatedAt) {
        this.localCreatedAt = localCreatedAt;
    }

    public String getPollQuestion() {
        return pollQuestion;
    }

    public void setPollQuestion(String pollQuestion) {
        this.pollQuestion = pollQuestion;
    }

    public void setPollQuestionLang(HashMap<String, String> pollQuestionLang) {
        this.pollQuestionLang = pollQuestionLang;
    }

    public void setPollStartMilli(String pollStartMilli) {
        this.pollStartMilli = pollStartMilli;
    }

    public void setPollEndMilli(String pollEndMilli) {
        this.pollEndMilli = pollEndMilli;
    }

    public void setPollType(String pollType) {
        this.pollType = pollType;
    }

    public void setPollCommaSperatedOption(String pollCommaSperatedOption) {
        this.pollCommaSperatedOption = pollCommaSperatedOption;
    }

    public void setPollIsOther(String pollIsOther) {
        this.pollIsOther = pollIsOther;
    }

    public List<Option> getOption() {
        return option;
    }

    public void setOption(List<Option> option) {
        this.option = option;
    }

    public void setSelectedOptions(List<SelectedOption> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    public List<PollResult> getPollResult() {
        return pollResult;
    }

    public void setPollResult(List<PollResult> pollResult) {
        this.pollResult = pollResult;
    }

    public void setTagged(ArrayList<String> tagged) {
        this.tagged = tagged;
    }

    /**
     * contestId is declared below the other accessors but is an ordinary field with a getter and a
     * setter, and it stays null unless set.
     */
    private String contestId;

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getContestId() {
        return contestId;
    }

    public String getPollCommaSperatedOption() {
        return pollCommaSperatedOption;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getPollStartMilli() {
        return pollStartMilli;
    }

    public String getPollEndMilli() {
        return pollEndMilli;
    }

    public String getPollType() {
        return pollType;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getVideoSubType() {
        return videoSubType;
    }
}
