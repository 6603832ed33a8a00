/*
 * A mutable bean whose accessors drop the d prefix of their fields; every field starts as null, 0
 * or false until it is set. The taken time is held as text, not a number.
 */
package com.peldatec.player.saxvideoplayer.letest.supermodel;

/**
 * One row of the hide table: the media's original path and the path of its hidden copy.
 */
public class superCustomMediaPrivate {
    private int dMediaId;
    private String dMediaBucketId;
    private String dMediaPath;
    private String dMediaNewPath;
    private String dMediaTakenTime;
    /**
     * Unlike the other fields, this one has package access, so classes in the supermodel package
     * can read or write it without going through the accessors.
     */
    boolean isChecked;

    public int getMediaId() {
        return dMediaId;
    }

    public void setMediaId(int mediaId) {
        dMediaId = mediaId;
    }

    public String getMediaBucketId() {
        return dMediaBucketId;
    }

    public void setMediaBucketId(String mediaBucketId) {
        dMediaBucketId = mediaBucketId;
    }

    public String getMediaPath() {
        return dMediaPath;
    }

    public void setMediaPath(String mediaPath) {
        dMediaPath = mediaPath;
    }

    public String getMediaNewPath() {
        return dMediaNewPath;
    }

    public void setMediaNewPath(String mediaNewPath) {
        dMediaNewPath = mediaNewPath;
    }

    public String getMediaTakenTime() {
        return dMediaTakenTime;
    }

    public void setMediaTakenTime(String mediaTakenTime) {
        dMediaTakenTime = mediaTakenTime;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
