package com.torritra.reponsemodels;

/**
 * A survey in the survey lists; an answered one carries the response it stands for.
 */
public class SurveyList {
    private String id;
    private String title;
    private String responseId;
    private String responseEndedAtMilli;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseEndedAtMilli() {
        return responseEndedAtMilli;
    }

    public void setResponseEndedAtMilli(String responseEndedAtMilli) {
        this.responseEndedAtMilli = responseEndedAtMilli;
    }
}
