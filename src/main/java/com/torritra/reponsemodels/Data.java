/*
 * Collects in one class the payload fields of many server replies: recommended and mutual users,
 * attendees with their profile fields, exhibitors, sponsors, surveys, agenda, custom sections,
 * meetings, breakout rooms with users and chats, feed, contests, and a single feed post. Any key a
 * reply lacks leaves its field null, so callers read only the fields that belong to the reply they
 * asked for. Fields and their getters are grouped by reply, and the class has no setters.
 */
package com.torritra.reponsemodels;

import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.Sponsor;
import com.torritra.models.statecall.offline.UserProfileField;

import com.torritra.models.statecall.offline.ListCustomSection;

import com.torritra.models.statecall.offline.MeetingList;

import com.google.gson.JsonObject;
import com.torritra.models.statecall.LiveUserDatum;

import java.util.List;

public class Data {
    private String feedCount;
    /**
     * recomendedList and mutual hold UserId items, the same type Feed uses for a post's author.
     */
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

    /**
     * These lists hold Realm model classes. As deserialised they are unmanaged objects that live
     * only in memory until copied into Realm.
     */
    private List<Attendee> attendees;
    private List<UserProfileField> userProfileFields;
    private List<Exhibitor> exhibitors;
    private List<Sponsor> sponsors;
    private String eventLastUpdatedAt;

    public List<Attendee> getAttendees() {
        return attendees;
    }

    public List<UserProfileField> getUserProfileFields() {
        return userProfileFields;
    }

    public List<Exhibitor> getExhibitors() {
        return exhibitors;
    }

    public List<Sponsor> getSponsors() {
        return sponsors;
    }

    public String getEventLastUpdatedAt() {
        return eventLastUpdatedAt;
    }

    private List<SurveyList> surveys;
    /**
     * Every survey flag here, such as isTimed and isQuotaExceed, arrives as a String rather than a
     * boolean.
     */
    private String messageOnSubmit, surveyStatus, isMultiResponse, screenMessage, responseId, isQuotaExceed, isTimed;
    /**
     * timerMinutes and timerSeconds stay null when absent, and unboxing a null throws, so check
     * for null first.
     */
    private Integer timerMinutes, timerSeconds;
    private List<SurveyQuestionList> surveyQuestionList;

    public List<SurveyList> getSurveys() {
        return surveys;
    }

    public String getMessageOnSubmit() {
        return messageOnSubmit;
    }

    public String getSurveyStatus() {
        return surveyStatus;
    }

    public String getIsMultiResponse() {
        return isMultiResponse;
    }

    public String getScreenMessage() {
        return screenMessage;
    }

    public String getResponseId() {
        return responseId;
    }

    public String getIsQuotaExceed() {
        return isQuotaExceed;
    }

    public String getIsTimed() {
        return isTimed;
    }

    public Integer getTimerMinutes() {
        return timerMinutes;
    }

    public Integer getTimerSeconds() {
        return timerSeconds;
    }

    public List<SurveyQuestionList> getSurveyQuestionList() {
        return surveyQuestionList;
    }

    /**
     * isFav and reminder here are the reply's top-level values, separate from the same-named
     * fields of each Agenda in agendaList.
     */
    private String isFav;
    private String reminder;
    private List<Agenda> agendaList;

    public String getIsFav() {
        return isFav;
    }

    public String getReminder() {
        return reminder;
    }

    public List<Agenda> getAgendaList() {
        return agendaList;
    }

    private List<ListCustomSection> listCustomSection;

    public List<ListCustomSection> getListCustomSection() {
        return listCustomSection;
    }

    private String autoRoomAllocation, allowOverBooking;
    private List<MeetingList> meetings;
    /**
     * nextPage is a String, so a paging check compares or parses text, not an int.
     */
    private String nextPage;

    public String getAutoRoomAllocation() {
        return autoRoomAllocation;
    }

    public String getAllowOverBooking() {
        return allowOverBooking;
    }

    public List<MeetingList> getMeetings() {
        return meetings;
    }

    public String getNextPage() {
        return nextPage;
    }

    /**
     * rooms, room and chats stay raw Gson JsonObjects that are read key by key, while roomUsers is
     * mapped straight to LiveUserDatum, ready to be copied into Realm.
     */
    private List<JsonObject> rooms;
    private JsonObject room;
    private List<LiveUserDatum> roomUsers;
    private List<JsonObject> chats;

    public List<JsonObject> getRooms() {
        return rooms;
    }

    public JsonObject getRoom() {
        return room;
    }

    public List<LiveUserDatum> getRoomUsers() {
        return roomUsers;
    }

    public List<JsonObject> getChats() {
        return chats;
    }

    private String userRole;
    private CommunityFunctionality communityFunctionality;
    private List<Feed> feeds;
    /**
     * totalPages is boxed and is null when a reply leaves it out.
     */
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
    /**
     * contestInfo carries one contest; contests carries a list of the same type.
     */
    private List<ContestInfo> contests;

    public ContestInfo getContestInfo() {
        return contestInfo;
    }

    public List<ContestInfo> getContests() {
        return contests;
    }

    /**
     * These fields repeat a single feed post's keys at the top level. Here userId is a plain
     * String, whereas in Feed userId is a UserId object and user_id is the String.
     */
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
