package com.peldatec.player.saxvideoplayer.letest.supermodel;

/**
 * An ad slot kept in a place item list at a fixed place between the media rows.
 */
public class AdItem extends ListItems {
}
