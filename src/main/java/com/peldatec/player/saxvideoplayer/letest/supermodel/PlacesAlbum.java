package com.peldatec.player.saxvideoplayer.letest.supermodel;

/**
 * A city album of the place grid: the city, its media, a cover path and the selection mark.
 */
public class PlacesAlbum extends PlacesAlbums {
    private String cover;
    private boolean checked;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
