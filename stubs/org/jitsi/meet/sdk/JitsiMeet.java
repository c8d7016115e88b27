// Stand-in for the Jitsi Meet Android SDK (org.jitsi.meet.sdk), which is not served from Maven Central and hosts
// its conferences on an outside server: a plain screen naming the room and the user, with no call.
package org.jitsi.meet.sdk;

/** Holds the options every conference starts from. */
public class JitsiMeet {
    private static JitsiMeetConferenceOptions defaultConferenceOptions;

    public static JitsiMeetConferenceOptions getDefaultConferenceOptions() {
        return defaultConferenceOptions;
    }

    public static void setDefaultConferenceOptions(JitsiMeetConferenceOptions options) {
        defaultConferenceOptions = options;
    }
}
