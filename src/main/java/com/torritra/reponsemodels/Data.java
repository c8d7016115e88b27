package com.torritra.reponsemodels;

import com.torritra.models.statecall.offline.ListCustomSection;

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

    private String isFav;
    private List<ListCustomSection> listCustomSection;

    public String getIsFav() {
        return isFav;
    }

    public List<ListCustomSection> getListCustomSection() {
        return listCustomSection;
    }
}
