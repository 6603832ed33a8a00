/*
 * A mutable bean filled through setters, with every field starting as null, 0 or false. All values
 * are text except id and the selection mark. getTakenMilli is the one derived value: it turns the
 * date text into milliseconds.
 */
package com.peldatec.player.saxvideoplayer.letest.supermodel;

/**
 * One geotagged image or video of a place album: the file, its folder, the date and the area,
 * city, state and country it was taken in. Also passed between screens as JSON.
 */
public class PlacesImages {
    private int id;
    private String title;
    private String path;
    private String size;
    private String folder;
    private String folderId;
    private String folderPath;
    private String area;
    private String city;
    private String state;
    private String country;
    private String date;
    private String type;
    /**
     * A selection mark for multi-select, false until set.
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /** Seconds or milliseconds since the epoch, as text. */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** The date in milliseconds (a seconds value is scaled up). */
    public long getTakenMilli() {
        try {
            // Text shorter than 13 characters is taken as seconds and gets three zeros appended,
            // so "1500000000" becomes 1500000000000 ms. Thirteen or more digits are parsed
            // unchanged.
            String d = date.length() < 13 ? date + "000" : date;
            return Long.parseLong(d);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
