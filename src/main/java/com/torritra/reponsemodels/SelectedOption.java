package com.torritra.reponsemodels;

/**
 * An option the user picked in a poll, with its value.
 */
public class SelectedOption {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
