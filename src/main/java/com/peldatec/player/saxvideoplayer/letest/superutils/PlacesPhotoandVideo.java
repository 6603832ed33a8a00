package com.peldatec.player.saxvideoplayer.letest.superutils;

import com.peldatec.player.saxvideoplayer.letest.supermodel.ListItems;

import java.util.ArrayList;

/**
 * The place screens' shared timeline of photos and videos: Header rows, each followed by its
 * ContentItem rows (and possibly an AdItem). The screens remove rows from it as they delete, move
 * or hide media.
 */
public class PlacesPhotoandVideo {
    public static ArrayList<ListItems> dDatess = new ArrayList<>();
}
