package com.peldatec.player.saxvideoplayer.letest.supermodel;

/**
 * A day header of a place item list: the day ("dd MMM yy") and the place text shown beside it.
 */
public class Header extends ListItems {
    private String date;
    private String location;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
