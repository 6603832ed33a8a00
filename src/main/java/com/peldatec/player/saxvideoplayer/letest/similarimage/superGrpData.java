/*
 * Holds one group of duplicate images: the images, a group-level checkbox flag that
 * superFragDuplicate sets to the select-all state, and an integer tag.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

import java.util.List;

public class superGrpData {

    private boolean groupSetCheckBox = false;
    /**
     * Null until set; superFragDuplicate reads it and then replaces it with a rebuilt list holding
     * the same items.
     */
    private List<superImageItem> individualGrpOfDupes;
    private int groupTag;


    public int getGroupTag() {
        return groupTag;
    }

    public List<superImageItem> getIndividualGrpOfDupes() {
        return individualGrpOfDupes;
    }

    public boolean isGroupSetCheckBox() {
        return groupSetCheckBox;
    }

    public void setGroupSetCheckBox(boolean groupSetCheckBox) {
        this.groupSetCheckBox = groupSetCheckBox;
    }

    public void setGroupTag(int groupTag) {
        this.groupTag = groupTag;
    }

    public void setIndividualGrpOfDupes(List<superImageItem> individualGrpOfDupes) {
        this.individualGrpOfDupes = individualGrpOfDupes;
    }


}
