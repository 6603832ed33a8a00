/*
 * Mutable record for one bucket: an id, a name, a path, an int count and a media type. It takes
 * all five in the constructor and has no validation or defaults. toString joins the five values
 * with single spaces inside "Album{ ... }".
 */
package com.peldatec.player.saxvideoplayer.letest.supermodel;

public class superAlbum {
    private String dMediaBucketId;
    private String dMediaBucketName;
    private String dMediaPath;
    private int dCount;
    private int dMediaType;


    /**
     * Arguments follow the field order: bucket id, bucket name, path, count, type.
     */
    public superAlbum(String mediaBucketId, String mediaBucketName, String mediaPath, int count, int mediaType) {
        this.dMediaBucketId = mediaBucketId;
        this.dMediaBucketName = mediaBucketName;
        this.dMediaPath = mediaPath;
        this.dCount = count;
        this.dMediaType = mediaType;
    }

    public String getMediaBucketId() {
        return dMediaBucketId;
    }

    public void setMediaBucketId(String mediaBucketId) {
        dMediaBucketId = mediaBucketId;
    }

    public String getMediaBucketName() {
        return dMediaBucketName;
    }

    public void setMediaBucketName(String mediaBucketName) {
        dMediaBucketName = mediaBucketName;
    }

    public String getMediaPath() {
        return dMediaPath;
    }

    public void setMediaPath(String mediaPath) {
        dMediaPath = mediaPath;
    }

    public int getCount() {
        return dCount;
    }

    /**
     * No range check, so any int, including a negative one, is stored as given.
     */
    public void setCount(int count) {
        dCount = count;
    }

    public int getMediaType() {
        return dMediaType;
    }

    public void setMediaType(int mediaType) {
        dMediaType = mediaType;
    }

    @Override
    public String toString() {
        return "Album{ " + dMediaBucketId + " " + dMediaBucketName+" "+dMediaPath+" "+dCount +" "+dMediaType +" }";
    }
}
