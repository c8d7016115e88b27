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

    private String isFav;
    private String reminder;
    private List<com.torritra.models.statecall.offline.Agenda> agendaList;

    public String getIsFav() {
        return isFav;
    }

    public String getReminder() {
        return reminder;
    }

    public List<com.torritra.models.statecall.offline.Agenda> getAgendaList() {
        return agendaList;
    }
}
