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

    private ContestInfo contestInfo;
    private List<ContestInfo> contests;

    public ContestInfo getContestInfo() {
        return contestInfo;
    }

    public List<ContestInfo> getContests() {
        return contests;
    }
}
