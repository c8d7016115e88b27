// Stand-in for Agora RTC 3.x (io.agora.rtc), whose native video engine loads on Android only.
package io.agora.rtc.models;

public class UserInfo {
    public int uid;
    public String userAccount;

    public UserInfo(int uid, String userAccount) {
        this.uid = uid;
        this.userAccount = userAccount;
    }
}
