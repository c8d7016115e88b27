/*
 * Read-only reply envelope whose status is an Integer, unlike the String status of
 * StateCallResponse. A missing status therefore reads as null, and unboxing it throws.
 */
package com.torritra.reponsemodels;

public class MainResponse {
    private Integer status;
    private String message;
    private String is_moderated;
    private Data data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getIs_moderated() {
        return is_moderated;
    }

    public Data getData() {
        return data;
    }
}
