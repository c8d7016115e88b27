package com.torritra.interfaces;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torritra.models.statecall.LiveUserDatum;

import java.util.List;

/**
 * What the room's chat and member sheets ask of the open breakout room.
 */
public interface BreakoutCallback {
    void removeFragmentDelayed();

    void setChatIndicatorVisible(boolean visible);

    void onUsersUpdated(String action, List<LiveUserDatum> list, boolean forceDismiss, BottomSheetDialog bottomSheetDialog);
}
