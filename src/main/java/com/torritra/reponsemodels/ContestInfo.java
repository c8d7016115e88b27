/*
 * Read-only contest data: text fields for the name, content, caption, document and web link, the
 * picture's width and height, the start and end times, entry limits and attachment rules, plus
 * three Integer switches. Every field has a getter and none has a setter, so values come only from
 * deserialisation. The same shape serves Data.getContestInfo for one contest and Data.getContests
 * for a list.
 */
package com.torritra.reponsemodels;

/**
 * A contest as the server describes it: its picture and caption, its times, its document, whether
 * the winner is declared, and the limits of an entry. Also an item of the event's contest list.
 */
public class ContestInfo {
    private String id;
    private String contest_name;
    private String content;
    private String width;
    private String height;
    private String caption;
    /**
     * startMili and endMili are times carried as strings; parse them before comparing.
     */
    private String startMili;
    private String endMili;
    private String documentationFile;
    private String custom_web_link;
    private String isPosted;
    /**
     * maxChar and minChar are strings too, so a length check on an entry must parse them first;
     * Integer.parseInt(null) on a missing key throws NumberFormatException.
     */
    private String maxChar;
    private String minChar;
    private String attachmentType;
    private String videoDuration;
    private String isWinnerDeclared;
    /**
     * These three are boxed Integers. Absent keys leave them null, and unboxing null, as in
     * getIsMultipleEntries() == 1, throws a NullPointerException.
     */
    private Integer isMultipleEntries;
    private Integer isAttachmentMandatory;
    private Integer isAttendeeCanComment;

    public String getId() {
        return id;
    }

    public String getContest_name() {
        return contest_name;
    }

    public String getContent() {
        return content;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getCaption() {
        return caption;
    }

    public String getStartMili() {
        return startMili;
    }

    public String getEndMili() {
        return endMili;
    }

    public String getDocumentationFile() {
        return documentationFile;
    }

    public String getCustom_web_link() {
        return custom_web_link;
    }

    public String getIsPosted() {
        return isPosted;
    }

    public String getMaxChar() {
        return maxChar;
    }

    public String getMinChar() {
        return minChar;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getIsWinnerDeclared() {
        return isWinnerDeclared;
    }

    public Integer getIsMultipleEntries() {
        return isMultipleEntries;
    }

    public Integer getIsAttachmentMandatory() {
        return isAttachmentMandatory;
    }

    public Integer getIsAttendeeCanComment() {
        return isAttendeeCanComment;
    }
}
