// Stand-in for Agora RTC 3.x (io.agora.rtc), whose native video engine loads on Android only.
package io.agora.rtc.video;

import android.view.View;

/** Where a user's video is drawn; a null view unbinds it. */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public View view;
    public int renderMode;
    public String channelId;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this(view, renderMode, null, uid);
    }

    public VideoCanvas(View view, int renderMode, String channelId, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.channelId = channelId;
        this.uid = uid;
    }
}
