// Stand-in for the Jitsi Meet Android SDK (org.jitsi.meet.sdk), which is not served from Maven Central and hosts
// its conferences on an outside server: a plain screen naming the room and the user, with no call.
package org.jitsi.meet.sdk;

import java.io.Serializable;

/** Who the local user is in the conference. */
public class JitsiMeetUserInfo implements Serializable {
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
