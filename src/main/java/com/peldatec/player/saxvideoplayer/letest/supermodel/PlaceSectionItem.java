/*
 * Holds a location, a timestamp string and an item count. The location has a getter but no setter,
 * so it is fixed once constructed.
 */
package com.peldatec.player.saxvideoplayer.letest.supermodel;

public class PlaceSectionItem {

    private String dTimestamp;
    private int dItemCount;
    private String dLocation;


    /**
     * Location comes first, ahead of the timestamp.
     */
    public PlaceSectionItem(String dLocation,String dTimestamp, int dItemCount) {
        this.dLocation = dLocation;
        this.dTimestamp = dTimestamp;
        this.dItemCount = dItemCount;
    }

    public String getTimestamp() {
        return dTimestamp;
    }

    public String getLocation() {
        return dLocation;
    }

    public void setTimestamp(String timestamp) {
        dTimestamp = timestamp;
    }

    public int getItemCount() {
        return dItemCount;
    }

    public void setItemCount(int itemCount) {
        dItemCount = itemCount;
    }
}
