package com.peldatec.player.saxvideoplayer.letest.supermodel;

/**
 * A media row of a place item list, listed under the Header of its day.
 */
public class ContentItem extends ListItems {
}
