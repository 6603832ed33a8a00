package com.peldatec.player.saxvideoplayer.letest.supermodel;

/**
 * One preset of the editor's filter strip: the thumbnail drawable id and the name shown under it.
 */
public class superFilter {
    int dImage;
    String dName;

    public superFilter(int image, String name) {
        this.dImage = image;
        this.dName = name;
    }

    public int getImage() {
        return dImage;
    }

    public String getName() {
        return dName;
    }
}
