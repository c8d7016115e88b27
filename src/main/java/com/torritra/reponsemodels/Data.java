package com.torritra.reponsemodels;

import com.google.gson.JsonObject;
import com.torritra.models.statecall.LiveUserDatum;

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
}
