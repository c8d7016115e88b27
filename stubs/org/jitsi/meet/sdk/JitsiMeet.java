// Stand-in for the Jitsi Meet Android SDK (org.jitsi.meet.sdk), which is not served from Maven Central and hosts
// its conferences on an outside server: a plain screen naming the room and the user, with no call.
package org.jitsi.meet.sdk;

public class JitsiMeet {
    /** The stand-in keeps no defaults: it keeps no server and no feature flags. */
    public static void setDefaultConferenceOptions(JitsiMeetConferenceOptions options) {
    }
}
