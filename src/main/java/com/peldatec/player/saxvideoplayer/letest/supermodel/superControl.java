/*
 * Mutable pairing of an int id with a name string.
 */
package com.peldatec.player.saxvideoplayer.letest.supermodel;

public class superControl {
    int dId;
    String dName;

    public superControl(int id, String name) {
        this.dId = id;
        this.dName = name;
    }

    public int getId() {
        return dId;
    }

    public void setId(int id) {
        this.dId = id;
    }

    public String getName() {
        return dName;
    }

    public void setName(String name) {
        this.dName = name;
    }
}
