/*
 * Read-only envelope of a server reply: a status, a message, a flag, texts for a title, a link and
 * a button, the event's last update time, and the payload in data. The fields are private and
 * there are no setters or constructor, so values can only be set by reflection-based mapping;
 * anything else leaves them null.
 */
package com.torritra.models.statecall;

public class StateCallResponse {
    private String status;
    private String message;
    private String flag;
    private String title;
    private String link;
    private String buttonTitle;
    private String eventLastUpdatedAt;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getFlag() {
        return flag;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getEventLastUpdatedAt() {
        return eventLastUpdatedAt;
    }

    public Data getData() {
        return data;
    }
}
