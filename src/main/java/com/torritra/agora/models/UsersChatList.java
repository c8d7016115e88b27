package com.torritra.agora.models;

import android.view.SurfaceView;

/**
 * One tile of the call: a user's video surface, mute states and the details shown on it.
 */
public class UsersChatList {
    public int uid;
    public int ownUid;
    public SurfaceView surfaceView;
    public int isScreenShare;
    public String userAccountName;
    public boolean isLocalUser;
    public boolean isVideoMute;
    public boolean isAudioMute;
    public String name, company, designation, profileThumb, profileOrignal, raiseHandStatus;
}
