// Stand-in for Agora RTC 3.x (io.agora.rtc), whose native video engine loads on Android only.
package io.agora.rtc.video;

import android.view.View;

/** Where a user's video is drawn; a null view unbinds it. */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public VideoCanvas(View view, int renderMode, int uid) {
    }

    public VideoCanvas(View view, int renderMode, String channelId, int uid) {
    }
}
