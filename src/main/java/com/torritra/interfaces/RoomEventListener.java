package com.torritra.interfaces;

import com.torritra.reponsemodels.ChannelUser;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The open breakout room's side of the room socket events: users added, changed and removed, and
 * chat events.
 */
public interface RoomEventListener {
    void onUserAdded(int localUid, Map<String, Object> userInfo, List<ChannelUser> allUsers);

    void onUserChanged(int localUid, Map<String, Object> userInfo);

    void onRoomUserRemoved(int localUid, Map<String, Object> userInfo);

    void onChatResponse(JSONObject jsonObject, String callbackFor);
}
