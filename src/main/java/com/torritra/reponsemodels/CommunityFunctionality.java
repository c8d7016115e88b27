/*
 * Carries one string switch per feed feature, with field names written in upper case and getters
 * only.
 */
package com.torritra.reponsemodels;

/**
 * Which parts of the feed the event allows ("YES"/"NO").
 */
public class CommunityFunctionality {
    /**
     * Each value is text, so check it with equals. A missing key leaves the field null, and
     * "YES".equals(value) then returns false instead of throwing.
     */
    private String AGENDA;
    private String POLL;
    private String POST;
    private String VOTE;
    private String COMMENT;
    private String PHOTO;
    private String VIDEO;
    private String INTRO;

    public String getAGENDA() {
        return AGENDA;
    }

    public String getPOLL() {
        return POLL;
    }

    public String getPOST() {
        return POST;
    }

    public String getVOTE() {
        return VOTE;
    }

    public String getCOMMENT() {
        return COMMENT;
    }

    public String getPHOTO() {
        return PHOTO;
    }

    public String getVIDEO() {
        return VIDEO;
    }

    public String getINTRO() {
        return INTRO;
    }
}
