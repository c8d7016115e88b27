package com.torritra.reponsemodels;

/**
 * The share of the votes one option of a poll has.
 */
public class PollResult {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
