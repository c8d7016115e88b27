/*
 * Stores an exhibitor as a Realm row keyed by id, with its name, profile image, stall number and a
 * favourite flag; isFav is the only field with a setter. Implementing Serializable allows Java
 * serialization of an unmanaged instance.
 */
package com.torritra.models.statecall.offline;

import java.io.Serializable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Exhibitor extends RealmObject implements Serializable {
    @PrimaryKey
    private String id;
    private String name;
    private String profileImg;
    private String stallNo;
    private String isFav;

    public String getName() {
        return name;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public String getId() {
        return id;
    }

    public String getStallNo() {
        return stallNo;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }
}
