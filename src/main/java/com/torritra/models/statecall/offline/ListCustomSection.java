package com.torritra.models.statecall.offline;

/**
 * One image of a custom section. The list's loader row is an item whose viewType is "LOAD_MORE".
 */
public class ListCustomSection {
    private String name;
    private String imgFileName;
    private String viewType;

    public String getName() {
        return name;
    }

    public String getImgFileName() {
        return imgFileName;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
}
