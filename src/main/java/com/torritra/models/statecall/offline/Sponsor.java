/*
 * Stores a sponsor as a Realm row keyed by id, with its name, image file name and a favourite
 * flag; isFav is the only field with a setter. Serializable allows Java serialization of an
 * unmanaged copy.
 */
package com.torritra.models.statecall.offline;

import java.io.Serializable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Sponsor extends RealmObject implements Serializable {
    @PrimaryKey
    private String id;
    private String name;
    private String imgFileName;
    private String isFav;

    public String getName() {
        return name;
    }

    public String getImgFileName() {
        return imgFileName;
    }

    public String getId() {
        return id;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }
}
