/*
 * Mutable record of one media item: an id, a type, the taken time as millis and text, a bucket id,
 * a parent and a path. It also carries a duration string and a checked flag that the constructors
 * never set. It has the same core fields and constructor order as PlaceModel, but it has no place
 * strings and is not parcelable.
 */
package com.peldatec.player.saxvideoplayer.letest.supermodel;

public class superCustomMedia {
    private int dMediaId;
    private String dMediaParent;
    private String dMediaPath;
    private String dMediaBucketId;
    private int dMediaType;
    private long dMediaTakenMilli;
    private String dMediaTakenTime;
    /**
     * Public, and also exposed through getDuration and setDuration. It stays null until set, since
     * neither constructor assigns it.
     */
    public String duration;
    /**
     * Package-private and false by default. Only setChecked changes it from outside the package.
     */
    boolean isChecked;


    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Leaves strings null and numbers zero; fill the fields through the setters.
     */
    public superCustomMedia() {
    }

    /**
     * Argument order is id, type, taken millis, taken text, bucket id, parent, path; type comes
     * before the time values, unlike the field order.
     */
    public superCustomMedia(int mediaId, int mediaType, long mediaTakenMilli, String mediaTakenTime, String mediaBucketId, String mediaParent, String mediaPath) {
        dMediaId = mediaId;
        dMediaType = mediaType;
        dMediaTakenMilli = mediaTakenMilli;
        dMediaTakenTime = mediaTakenTime;
        dMediaBucketId = mediaBucketId;
        dMediaParent = mediaParent;
        dMediaPath = mediaPath;
    }

    public int getMediaId() {
        return dMediaId;
    }

    public void setMediaId(int mediaId) {
        dMediaId = mediaId;
    }

    public int getMediaType() {
        return dMediaType;
    }

    public void setMediaType(int mediaType) {
        dMediaType = mediaType;
    }

    public long getMediaTakenMilli() {
        return dMediaTakenMilli;
    }

    public void setMediaTakenMilli(long mediaTakenMilli) {
        dMediaTakenMilli = mediaTakenMilli;
    }

    public String getMediaTakenTime() {
        return dMediaTakenTime;
    }

    public void setMediaTakenTime(String mediaTakenTime) {
        dMediaTakenTime = mediaTakenTime;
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

    public String getMediaPath() {
        return dMediaPath;
    }

    public void setMediaPath(String mediaPath) {
        dMediaPath = mediaPath;
    }

    /**
     * Prints only the id, parent and path. Duration, checked state, type and times are omitted.
     */
    @Override
    public String toString() {
        return "superCustomMedia{" +
                "dMediaId=" + dMediaId +
                ", dMediaParent='" + dMediaParent + '\'' +
                ", dMediaPath='" + dMediaPath + '\'' +
                '}';
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
