package com.peldatec.player.saxvideoplayer.letest.supermodel;

import java.util.ArrayList;

/**
 * An entry of the place grid: either a city album (PlacesAlbum) or an app tile (AdLocation).
 */
public class PlacesAlbums {
    protected String dCity;
    protected ArrayList<PlacesImages> placesImages = new ArrayList<>();
    protected String packageName;

    public String getdCity() {
        return dCity;
    }

    public void setdCity(String dCity) {
        this.dCity = dCity;
    }

    public ArrayList<PlacesImages> getPlacesImages() {
        return placesImages;
    }

    public void setPlacesImages(ArrayList<PlacesImages> placesImages) {
        this.placesImages = placesImages;
    }

    public String getPackageName() {
        return packageName;
    }
}
