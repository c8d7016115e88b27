// Stand-in for the Jitsi Meet Android SDK (org.jitsi.meet.sdk), which is not served from Maven Central and hosts
// its conferences on an outside server: a plain screen naming the room and the user, with no call.
package org.jitsi.meet.sdk;

import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;

/** What a conference is: server, room, subject, the user and feature flags. Made by its Builder. */
public class JitsiMeetConferenceOptions implements Serializable {
    private URL serverURL;
    private String room;
    private String subject;
    private JitsiMeetUserInfo userInfo;
    private final HashMap<String, Object> featureFlags = new HashMap<>();

    public String getRoom() {
        return room;
    }

    public String getSubject() {
        return subject;
    }

    public JitsiMeetUserInfo getUserInfo() {
        return userInfo;
    }

    /** These options with what they leave unset taken from the defaults. */
    JitsiMeetConferenceOptions withDefaults(JitsiMeetConferenceOptions defaults) {
        if (defaults != null) {
            serverURL = serverURL != null ? serverURL : defaults.serverURL;
            room = room != null ? room : defaults.room;
            subject = subject != null ? subject : defaults.subject;
            userInfo = userInfo != null ? userInfo : defaults.userInfo;
            defaults.featureFlags.forEach(featureFlags::putIfAbsent);
        }
        return this;
    }

    public static class Builder {
        private final JitsiMeetConferenceOptions options = new JitsiMeetConferenceOptions();

        public Builder setServerURL(URL serverURL) {
            options.serverURL = serverURL;
            return this;
        }

        public Builder setWelcomePageEnabled(boolean enabled) {
            return setFeatureFlag("welcomepage.enabled", enabled);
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
            options.featureFlags.put(flag, value);
            return this;
        }

        public Builder setFeatureFlag(String flag, String value) {
            options.featureFlags.put(flag, value);
            return this;
        }

        public JitsiMeetConferenceOptions build() {
            return options;
        }
    }
}
