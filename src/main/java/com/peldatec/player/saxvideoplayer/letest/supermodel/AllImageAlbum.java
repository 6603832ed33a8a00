/*
 * A mutable bean with no constructor, filled entirely through setters, so every field starts as
 * null, 0 or false until it is set. Size, modification time and image count are kept as the text
 * the screens show, and nothing here parses them.
 */
package com.peldatec.player.saxvideoplayer.letest.supermodel;

/**
 * One image of a place folder as the place viewer pages through it: file, folder and the folder's
 * image count, all as the strings the screens show.
 */
public class AllImageAlbum {
    private int id;
    private String title;
    private String size;
    private String last_modified;
    private String bucket;
    /**
     * Has a setter but no getter in this class.
     */
    private String totalImages;
    private String pathOfBucket;
    private String path;
    /**
     * A selection mark for multi-select; it starts false and changes only through setChecked.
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

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setTotalImages(String totalImages) {
        this.totalImages = totalImages;
    }

    public String getPathOfBucket() {
        return pathOfBucket;
    }

    public void setPathOfBucket(String pathOfBucket) {
        this.pathOfBucket = pathOfBucket;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
