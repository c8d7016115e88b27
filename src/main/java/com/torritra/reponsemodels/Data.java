package com.torritra.reponsemodels;

import java.util.List;

public class Data {
    private String feedCount;
    private List<UserId> recomendedList;
    private List<UserId> mutual;

    public String getFeedCount() {
        return feedCount;
    }

    public List<UserId> getRecomendedList() {
        return recomendedList;
    }

    public List<UserId> getMutual() {
        return mutual;
    }

    private String userRole;
    private CommunityFunctionality communityFunctionality;
    private List<Feed> feeds;
    private Integer totalPages;

    public String getUserRole() {
        return userRole;
    }

    public CommunityFunctionality getCommunityFunctionality() {
        return communityFunctionality;
    }

    public List<Feed> getFeeds() {
        return feeds;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    private ContestInfo contestInfo;
    private List<ContestInfo> contests;

    public ContestInfo getContestInfo() {
        return contestInfo;
    }

    public List<ContestInfo> getContests() {
        return contests;
    }

    private String image, slotid, feedType, userId, videoSubType, video, imageUrl, info, localCreatedAt, commentCount, likes;

    public String getImage() {
        return image;
    }

    public String getSlotid() {
        return slotid;
    }

    public String getFeedType() {
        return feedType;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoSubType() {
        return videoSubType;
    }

    public String getVideo() {
        return video;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInfo() {
        return info;
    }

    public String getLocalCreatedAt() {
        return localCreatedAt;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getLikes() {
        return likes;
    }
}
