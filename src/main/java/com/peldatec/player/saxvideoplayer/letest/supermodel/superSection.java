package com.peldatec.player.saxvideoplayer.letest.supermodel;

/**
 * A date section of the timeline: the header text (the date the items were taken) and the number of
 * items that follow it in the flat media list.
 */
public class superSection {

    private String dTimestamp;
    private int dItemCount;

    public superSection(String dTimestamp, int dItemCount) {
        this.dTimestamp = dTimestamp;
        this.dItemCount = dItemCount;
    }

    public String getTimestamp() {
        return dTimestamp;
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
