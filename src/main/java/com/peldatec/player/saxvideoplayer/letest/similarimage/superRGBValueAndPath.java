/*
 * The sampled pixel colours of one scanned photo together with its path, resolution string and
 * date-time, as collected by superSearchSimilarDuplicatesTask before grouping.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

import java.util.List;

public class superRGBValueAndPath {

    /**
     * Sampled colours in grid order; compareRgb matches two lists index by index and rejects lists
     * of different lengths, so both must come from bitmaps of the same size.
     */
    private List<superRgbObj> listOfPixelsRgbValue;
    private String filePath;
    /**
     * Read from the file header, e.g. "1920x1080".
     */
    private String imageResolution;
    /**
     * Last-modified time of the file in milliseconds.
     */
    private long dateAndTime;

    public List<superRgbObj> getListOfPixelsRgbValue() {
        return listOfPixelsRgbValue;
    }

    public void setListOfPixelsRgbValue(List<superRgbObj> listOfPixelsRgbValue) {
        this.listOfPixelsRgbValue = listOfPixelsRgbValue;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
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
