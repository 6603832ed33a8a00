/*
 * One photo inside a duplicate group: its path, whether it is marked for deletion, its position
 * and group tag from the scan, its file size, resolution string and date-time.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

public class superImageItem {

    /**
     * Path of the photo; items rebuilt from the locked-photos preference carry only this field.
     */
    private String image;
    /**
     * True when the photo is marked for deletion; the exact scan creates every item unmarked.
     */
    private boolean imageCheckBox;
    /**
     * Index inside its group; 0 is the first photo, the one the exact scan does not count as a
     * duplicate.
     */
    private int position;
    /**
     * Number of the group the photo belongs to, counted from 1 and equal to that group's tag.
     */
    private int imageItemGrpTag;
    /**
     * Size in bytes from File.length, which gives 0 for a missing file.
     */
    private long sizeOfTheFile;
    /**
     * Width and height as "WIDTHxHEIGHT", read from the file header.
     */
    private String imageResolution;
    /**
     * Last-modified time in milliseconds since the epoch.
     */
    private long dateAndTime;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isImageCheckBox() {
        return imageCheckBox;
    }

    public void setImageCheckBox(boolean imageCheckBox) {
        this.imageCheckBox = imageCheckBox;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getImageItemGrpTag() {
        return imageItemGrpTag;
    }

    public void setImageItemGrpTag(int imageItemGrpTag) {
        this.imageItemGrpTag = imageItemGrpTag;
    }

    public long getSizeOfTheFile() {
        return sizeOfTheFile;
    }

    public void setSizeOfTheFile(long sizeOfTheFile) {
        this.sizeOfTheFile = sizeOfTheFile;
    }

    public String getImageResolution() {
        return imageResolution;
    }

    public void setImageResolution(String imageResolution) {
        this.imageResolution = imageResolution;
    }

    public long getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(long dateAndTime) {
        this.dateAndTime = dateAndTime;
    }
}
