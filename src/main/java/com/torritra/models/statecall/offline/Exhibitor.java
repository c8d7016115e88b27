package com.torritra.models.statecall.offline;

import java.io.Serializable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Exhibitor extends RealmObject implements Serializable {
    @PrimaryKey
    private String id;
    private String name;
    private String profileImg;

    public String getName() {
        return name;
    }

    public String getProfileImg() {
        return profileImg;
    }
}
