package com.torritra.reponsemodels;

import com.torritra.models.statecall.offline.MeetingList;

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

    private String autoRoomAllocation, allowOverBooking;
    private List<MeetingList> meetings;
    private String nextPage;
    private String agoraJoinId, roomExipryMilli, activeAVCount;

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

    public String getAgoraJoinId() {
        return agoraJoinId;
    }

    public String getRoomExipryMilli() {
        return roomExipryMilli;
    }

    public String getActiveAVCount() {
        return activeAVCount;
    }
}
