/*
 * Read-only holder for a login or signup reply, whose profile and token sit in a nested LoginData.
 */
package com.torritra.models.loginAndSignup;

public class LoginAndSignupResponse {
    private String status;
    private String message;
    private String flag;
    private String title;
    private String link;
    private String buttonTitle;
    /**
     * No setter or constructor sets these fields, so any that the reply omits stay null, data
     * included.
     */
    private LoginData data;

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

    public LoginData getData() {
        return data;
    }
}
