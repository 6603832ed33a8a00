/*
 * A mutable bean filled through setters; each field starts as null, 0 or false. The bucket id and
 * parent accessors drop the d prefix of their fields. takenMilli is held as a long while size and
 * last_modified stay text, so only the time can be used numerically without parsing.
 */
package com.peldatec.player.saxvideoplayer.letest.supermodel;

/**
 * One entry of the place item lists: a media file with its title, size, modification time and
 * selection flag. Headers, content rows and ad slots are its subclasses, so one list holds all.
 */
public class ListItems {
    private int id;
    private String title;
    private String size;
    private String last_modified;
    private String al_imagepath;
    private String dMediaBucketId;
    private String dMediaParent;
    /**
     * Stays 0 until setTakenMilli is called, so an unset row reads as the epoch.
     */
    private long takenMilli;
    /**
     * A per-row selection mark for multi-select, false by default.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public String getAl_imagepath() {
        return al_imagepath;
    }

    public void setAl_imagepath(String al_imagepath) {
        this.al_imagepath = al_imagepath;
    }

    public String getMediaBucketId() {
        return dMediaBucketId;
    }

    public void setMediaBucketId(String mediaBucketId) {
        dMediaBucketId = mediaBucketId;
    }

    public String getMediaParent() {
        return dMediaParent;
    }

    public void setMediaParent(String mediaParent) {
        dMediaParent = mediaParent;
    }

    public long getTakenMilli() {
        return takenMilli;
    }

    public void setTakenMilli(long takenMilli) {
        this.takenMilli = takenMilli;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
