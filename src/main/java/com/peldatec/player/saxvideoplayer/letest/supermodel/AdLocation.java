package com.peldatec.player.saxvideoplayer.letest.supermodel;

/**
 * An app tile among the place albums; a tap opens the store page of its package name.
 */
public class AdLocation extends PlacesAlbums {
    private String title;

    public AdLocation(String title, String packageName) {
        this.title = title;
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }
}
