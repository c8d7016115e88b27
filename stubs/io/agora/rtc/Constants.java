// Stand-in for Agora RTC 3.x (io.agora.rtc), whose native video engine loads on Android only: the constants the app passes.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int STREAM_FALLBACK_OPTION_AUDIO_ONLY = 2;
    public static final int USER_PRIORITY_HIGH = 50;
    public static final int USER_PRIORITY_NORMAL = 100;
}
