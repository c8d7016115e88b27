// Stand-in for the Jitsi Meet Android SDK (org.jitsi.meet.sdk), which is not served from Maven Central and hosts
// its conferences on an outside server: a plain screen naming the room and the user, with no call.
package org.jitsi.meet.sdk;

import java.io.Serializable;
import java.net.URL;

/** What a conference is: room, subject and the user. Made by its Builder. */
public class JitsiMeetConferenceOptions implements Serializable {
    private String room;
    private String subject;
    private JitsiMeetUserInfo userInfo;

    public String getRoom() {
        return room;
    }

    public String getSubject() {
        return subject;
    }

    public JitsiMeetUserInfo getUserInfo() {
        return userInfo;
    }

    public static class Builder {
        private final JitsiMeetConferenceOptions options = new JitsiMeetConferenceOptions();

        /** The stand-in joins no server, so the server and the feature flags are not kept. */
        public Builder setServerURL(URL serverURL) {
            return this;
        }

        public Builder setWelcomePageEnabled(boolean enabled) {
            return this;
        }

        public Builder setRoom(String room) {
            options.room = room;
            return this;
        }

        public Builder setSubject(String subject) {
            options.subject = subject;
            return this;
        }

        public Builder setUserInfo(JitsiMeetUserInfo userInfo) {
            options.userInfo = userInfo;
            return this;
        }

        public Builder setFeatureFlag(String flag, boolean value) {
            return this;
        }

        public Builder setFeatureFlag(String flag, String value) {
            return this;
        }

        public JitsiMeetConferenceOptions build() {
            return options;
        }
    }
}
