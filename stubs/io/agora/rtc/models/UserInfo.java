// Stand-in for Agora RTC 3.x (io.agora.rtc), whose native video engine loads on Android only.
package io.agora.rtc.models;

public class UserInfo {
    public String userAccount;

    public UserInfo(String userAccount) {
        this.userAccount = userAccount;
    }
}
