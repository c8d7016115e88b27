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

    private List<SurveyList> surveys;
    private String messageOnSubmit, surveyStatus, isMultiResponse, screenMessage, responseId, isQuotaExceed;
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

    public List<SurveyQuestionList> getSurveyQuestionList() {
        return surveyQuestionList;
    }
}
