package com.torritra.models.statecall.offline;

import io.realm.RealmObject;

/**
 * The room a meeting takes place in.
 */
public class MeetingVenue extends RealmObject {
    private String name;

    public String getName() {
        return name;
    }
}
